// Stand-in for OkGo 3 (com.lzy.okgo.request.base.Request): the base of a request, collecting its
// headers, params and tag, then sending it on OkGo's OkHttp client and reporting to a Callback.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    /**
     * Sets the header, replacing an earlier value of the same name. A null value sends no header.
     * A name or value that HTTP cannot carry throws IllegalArgumentException here.
     */
    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        if (value != null) {
            headers.set(key, value);
        }
        return (R) this;
    }

    /** Sets the param, replacing an earlier value of the same name. A null value sends nothing. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        if (value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    /** OkGo.getInstance().cancelTag(tag) cancels the request while it has not been delivered. */
    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Builds the OkHttp request from the builder, which already holds the url, headers and tag. */
    protected abstract okhttp3.Request generateRequest(okhttp3.Request.Builder builder);

    /**
     * Calls onStart here, sends the request asynchronously and runs convertResponse on the OkHttp
     * thread. onSuccess or onError, then onFinish, run on the main thread. A bad url, a network
     * failure, a cancel or an exception from convertResponse goes to onError.
     */
    public void execute(final Callback<T> callback) {
        // Called at once on the caller's thread, unlike OkGo, which posts onStart to the main
        // thread before it sends the request.
        callback.onStart(this);

        final Object callTag = tag;
        okhttp3.Request okRequest;
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                    .url(url)
                    .headers(headers.build());
            if (callTag != null) {
                builder.tag(callTag);
            }
            okRequest = generateRequest(builder);
        } catch (RuntimeException e) {
            deliver(callback, null, callTag, Response.<T>error(e, null));
            return;
        }

        final Call call = OkGo.getInstance().getOkHttpClient().newCall(okRequest);
        OkGo.getInstance().addCall(callTag, call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(callback, call, callTag, Response.<T>error(e, null));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                Response<T> result;
                try {
                    T body = callback.convertResponse(response);
                    result = Response.success(body, response);
                } catch (Throwable t) {
                    result = Response.error(t, response);
                } finally {
                    response.close();
                }
                deliver(callback, call, callTag, result);
            }
        });
    }

    private void deliver(final Callback<T> callback, final Call call, final Object callTag,
                         final Response<T> result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Response<T> response = result;
                if (call != null) {
                    OkGo.getInstance().removeCall(callTag, call);
                    // A cancelled call always ends in this error, even when the cancel came
                    // after its response arrived.
                    if (call.isCanceled()) {
                        response = Response.error(new IOException("Canceled"), null);
                    }
                }
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
