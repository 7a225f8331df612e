/*
 * Gives BaseRequest subclasses a public execute that only calls request with the callback.
 * Subclasses supply getUrl and may override parseResponse.
 */
package com.briterex.video.login.request;

import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.ResultCallback;

/**
 * A POST of the params and headers to getUrl(), whose data parseResponse reads. The URL is read
 * when the request runs, so a subclass may set it after construction.
 */
public abstract class BasePostRequest extends BaseRequest {

    public void execute(ResultCallback callback) {
        request(callback);
    }
}
