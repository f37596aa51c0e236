// Stand-in for OkGo's com.lzy.okgo.callback.Callback (not served): what a request reports, all on
// the main thread except convertResponse, which runs on OkHttp's thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {
    /** Before the request is sent. */
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    /** Never called here: this stand-in keeps no cache. */
    void onCacheSuccess(Response<T> response);

    /** No answer, an HTTP error code, or a body that could not be converted. */
    void onError(Response<T> response);

    /** After onSuccess or onError. */
    void onFinish();

    void downloadProgress(Progress progress);

    /** Turns the raw answer into T (on OkHttp's thread). */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
