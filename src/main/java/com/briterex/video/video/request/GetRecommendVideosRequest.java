/*
 * Has no create factory, so callers construct it directly. It only supplies the related-videos URL
 * to EntityRequest.
 */
package com.briterex.video.video.request;

import com.briterex.video.common.http.ApiUrls;

/**
 * One page of the videos related to a video (params vid, offset, tactics).
 */
public class GetRecommendVideosRequest extends EntityRequest {

    @Override
    public String getUrl() {
        return ApiUrls.correlatedVideosUrl;
    }
}
