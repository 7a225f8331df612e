/*
 * Only supplies the comment-report URL to EntityRequest's authenticated send; create returns a new
 * instance on every call.
 */
package com.briterex.video.video.request;

import com.briterex.video.common.http.ApiUrls;

/**
 * Reports a comment or reply as abusive (params vid, cid, replycid).
 */
public class LikeCommentRequest extends EntityRequest {

    public static LikeCommentRequest create() {
        return new LikeCommentRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.reportCommentUrl;
    }
}
