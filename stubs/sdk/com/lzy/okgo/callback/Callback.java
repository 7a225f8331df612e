// Stand-in for OkGo 3 (com.lzy.okgo.callback.Callback): what a request reports to while it runs.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    /** On the calling thread, before the request is sent. */
    void onStart(Request<T, ? extends Request> request);

    /** On the OkHttp thread: turns the HTTP response into the body handed to onSuccess. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    /** On the main thread. */
    void onSuccess(Response<T> response);

    /** On the main thread; response.getException() says what went wrong. */
    void onError(Response<T> response);

    /** On the main thread, after onSuccess or onError. */
    void onFinish();
}
