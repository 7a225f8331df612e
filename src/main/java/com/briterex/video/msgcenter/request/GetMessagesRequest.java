/*
 * Request for getMyMsgUrl. create() is a plain constructor call, and params such as offset are
 * added by the caller.
 */
package com.briterex.video.msgcenter.request;

import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.video.request.EntityRequest;

/**
 * One page of the user's messages (param offset).
 */
public class GetMessagesRequest extends EntityRequest {

    public static GetMessagesRequest create() {
        return new GetMessagesRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.getMyMsgUrl;
    }
}
