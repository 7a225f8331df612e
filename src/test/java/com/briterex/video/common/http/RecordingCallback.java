/*
 * Keeps what a ResultCallback last received, either the success payload or the failure code and
 * message, and sets done on either outcome, so a test can wait on done before reading the other
 * fields.
 */
package com.briterex.video.common.http;

/**
 * Records what a request tells its ResultCallback.
 */
public class RecordingCallback implements ResultCallback<Object> {
    public Object data;
    public int errorCode;
    public String message;
    /**
     * Set last in both callbacks, after the result fields, so a test that waits for done then
     * finds those fields already filled in.
     */
    public boolean done;

    @Override
    public void onSuccess(Object response) {
        data = response;
        done = true;
    }

    @Override
    public void onFailure(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
        done = true;
    }
}
