/*
 * Targets the video-like URL through BaseRequest. It pairs with GetVideoDetailRequest, which sends
 * the same headers to the unlike URL.
 */
package com.briterex.video.video.request;

import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.RxApiRequest;

/**
 * Likes a video (headers vid, plfrom).
 */
public class GetVideoInfoRequest extends BaseRequest {

    public static RxApiRequest create() {
        return new GetVideoInfoRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.likeVideoUrl;
    }
}
