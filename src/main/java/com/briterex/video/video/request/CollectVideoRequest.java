/*
 * Points EntityRequest's authenticated send path at the comment-like URL; create returns a new
 * instance on every call.
 */
package com.briterex.video.video.request;

import com.briterex.video.common.http.ApiUrls;

/**
 * Likes a comment (params vid, cid); the answer is the reward text.
 */
public class CollectVideoRequest extends EntityRequest {

    public static CollectVideoRequest create() {
        return new CollectVideoRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.likeCommentUrl;
    }
}
