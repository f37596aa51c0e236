// Stand-in for OkGo's com.lzy.okgo.request.base.Request (not served): one request being built; execute
// sends it through OkHttp and reports to the Callback on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();

    /**
     * A new request here starts with empty headers and params. OkGo's constructor copies in its
     * global common headers and params, along with its retry count and cache mode, and this stub
     * applies none of them.
     */
    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Adds the fields and files of the given params to this request's. */
    public R params(HttpParams params) {
        if (params != null) {
            this.params.urlParamsMap.putAll(params.urlParamsMap);
            for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
                this.params.putFileParams(e.getKey(), e.getValue());
            }
        }
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        if (headers != null) this.headers.headersMap.putAll(headers.headersMap);
        return (R) this;
    }

    /** The OkHttp request: the url, the headers, and what the subclass adds (method, body). */
    protected abstract okhttp3.Request generateRequest(okhttp3.Request.Builder builder);

    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        okGo.runOnUiThread(() -> callback.onStart(this));
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        okhttp3.Request request;
        try {
            request = generateRequest(builder);
        } catch (RuntimeException e) { // a bad url
            okGo.runOnUiThread(() -> {
                callback.onError(com.lzy.okgo.model.Response.error(-1, e));
                callback.onFinish();
            });
            return;
        }
        okGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(com.lzy.okgo.model.Response.error(-1, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                com.lzy.okgo.model.Response<T> result;
                try (okhttp3.Response r = response) {
                    // Here every non-2xx code becomes an error and convertResponse is never called
                    // for it. OkGo sends only 404 and 5xx straight to onError and passes other
                    // codes, such as 401, to the converter.
                    if (!r.isSuccessful()) {
                        result = com.lzy.okgo.model.Response.error(r.code(), new IOException("HTTP " + r.code()));
                    } else {
                        result = com.lzy.okgo.model.Response.success(callback.convertResponse(r), r.code());
                    }
                } catch (Throwable t) {
                    result = com.lzy.okgo.model.Response.error(response.code(), t);
                }
                deliver(result);
            }

            private void deliver(com.lzy.okgo.model.Response<T> result) {
                okGo.runOnUiThread(() -> {
                    if (result.isSuccessful()) callback.onSuccess(result);
                    else callback.onError(result);
                    callback.onFinish();
                });
            }
        });
    }
}
