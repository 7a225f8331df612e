/*
 * Points EntityRequest's authenticated send path at the reply-delete URL; create returns a new
 * instance on every call.
 */
package com.briterex.video.video.request;

import com.briterex.video.common.http.ApiUrls;

/**
 * Deletes one of the user's replies (params vid, cid, replycid).
 */
public class DislikeCommentRequest extends EntityRequest {

    public static DislikeCommentRequest create() {
        return new DislikeCommentRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.deleteReplyUrl;
    }
}
