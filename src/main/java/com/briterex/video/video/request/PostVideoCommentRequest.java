/*
 * Supplies the video-comment URL to EntityRequest's authenticated send path; create returns a new
 * instance each time it is called.
 */
package com.briterex.video.video.request;

import com.briterex.video.common.http.ApiUrls;

/**
 * Posts a comment on a video (params vid, content); the answer is the comment as published.
 */
public class PostVideoCommentRequest extends EntityRequest {

    public static PostVideoCommentRequest create() {
        return new PostVideoCommentRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.postCommentV2Url;
    }
}
