/*
 * Only supplies the reply-like URL to EntityRequest's authenticated send; create returns a new
 * instance on each call.
 */
package com.briterex.video.video.request;

import com.briterex.video.common.http.ApiUrls;

/**
 * Likes a reply (params vid, cid, replycid).
 */
public class GetReplyListRequest extends EntityRequest {

    public static GetReplyListRequest create() {
        return new GetReplyListRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.likeReplyUrl;
    }
}
