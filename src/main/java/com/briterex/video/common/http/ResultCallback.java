/*
 * Receives either the parsed result or an error code and message from a request.
 */
package com.briterex.video.common.http;

public interface ResultCallback<T> {
    public void onSuccess(T response);
    public void onFailure(int errorCode, String message);
}
