/*
 * Only supplies the comment-page URL to EntityRequest's authenticated send; create returns a new
 * instance on each call.
 */
package com.briterex.video.video.request;

import com.briterex.video.common.http.ApiUrls;

/**
 * One page of a video's comments (params vid, offset, mcid).
 */
public class GetVideoListRequest extends EntityRequest {

    public static GetVideoListRequest create() {
        return new GetVideoListRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.getCommentsV3Url;
    }
}
