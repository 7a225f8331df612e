// Stand-in for OkGo 3 (com.lzy.okgo.callback.AbsCallback): a Callback whose start, error and
// finish steps do nothing unless overridden.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    @Override
    public abstract void onSuccess(Response<T> response);

    /**
     * Does nothing here, unlike OkGo, which prints the exception's stack trace.
     */
    @Override
    public void onError(Response<T> response) {
    }

    @Override
    public void onFinish() {
    }
}
