package com.wt.weiutils.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP through OkHttp. Each reply is handed to the caller's Handler as a Message whose what is the
 * caller's code and whose obj is the response body as a String. A request that fails (no
 * connection, or an HTTP error status) is answered the same way with a JSON body
 * {"code":-1,"msg":...}, so the callers' JSON parsing shows the message instead of waiting forever.
 */
public class HttpUtil {

    private static final String TAG = "HttpUtil";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String FAILURE = "{\"code\":-1,\"msg\":\"网络连接失败，请稍后重试\"}";

    private static volatile HttpUtil instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    private HttpUtil() {
    }

    public static HttpUtil getInstance() {
        if (instance == null) {
            synchronized (HttpUtil.class) {
                if (instance == null) {
                    instance = new HttpUtil();
                }
            }
        }
        return instance;
    }

    /** POSTs jsonString as an application/json body; tag marks the call (it may be empty). */
    public void postJson(String url, String jsonString, int what, String tag, Handler handler) {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url)
                    .post(RequestBody.create(JSON, jsonString == null ? "" : jsonString));
        } catch (IllegalArgumentException e) {
            fail(what, handler, url, e);
            return;
        }
        if (tag != null && !tag.isEmpty()) {
            builder.tag(tag);
        }
        enqueue(builder.build(), what, handler);
    }

    /** GETs url, with params (may be null) added to its query. */
    public void get(String url, Map<String, String> params, int what, Handler handler) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            fail(what, handler, url, null);
            return;
        }
        if (params != null) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            httpUrl = urlBuilder.build();
        }
        enqueue(new Request.Builder().url(httpUrl).get().build(), what, handler);
    }

    /** Uploads the file at filePath as one multipart part named fieldName. */
    public void postImageOneNoProgress(String url, String filePath, int what, Handler handler, String fieldName) {
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            fail(what, handler, url + " (file " + filePath + ")", null);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody fileBody = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(fieldName, file.getName(), fileBody)
                .build();
        Request request;
        try {
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            fail(what, handler, url, e);
            return;
        }
        enqueue(request, what, handler);
    }

    private void enqueue(final Request request, final int what, final Handler handler) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(what, handler, request.url().toString(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        deliver(what, handler, body);
                    } else {
                        Log.e(TAG, request.url() + " -> HTTP " + response.code() + " " + body);
                        deliver(what, handler, FAILURE);
                    }
                } catch (IOException e) {
                    fail(what, handler, request.url().toString(), e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(int what, Handler handler, String url, Exception e) {
        Log.e(TAG, "request failed: " + url, e);
        deliver(what, handler, FAILURE);
    }

    /** Sends the body to the handler; it runs on the handler's (the caller's main) thread. */
    private static void deliver(int what, Handler handler, String body) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, body));
        }
    }
}
