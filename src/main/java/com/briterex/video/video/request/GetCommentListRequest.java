/*
 * Reuses EntityRequest's authenticated send and only supplies the reply-list URL; create gives a
 * new instance on every call.
 */
package com.briterex.video.video.request;

import com.briterex.video.common.http.ApiUrls;

/**
 * One page of the replies to a comment (params vid, cid, offset).
 */
public class GetCommentListRequest extends EntityRequest {

    public static GetCommentListRequest create() {
        return new GetCommentListRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.getReplyUrl;
    }
}
