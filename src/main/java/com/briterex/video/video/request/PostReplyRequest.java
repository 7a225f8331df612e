/*
 * Supplies the reply-post URL to EntityRequest's authenticated send path; create returns a new
 * instance each time it is called.
 */
package com.briterex.video.video.request;

import com.briterex.video.common.http.ApiUrls;

/**
 * Posts a reply to a comment (params vid, cid, replycid, content); the answer is the reply as published.
 */
public class PostReplyRequest extends EntityRequest {

    public static PostReplyRequest create() {
        return new PostReplyRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.postReplyUrl;
    }
}
