/*
 * Targets the video-unlike URL through BaseRequest. create returns a new instance typed as
 * RxApiRequest, and the answer goes through the base class's parsing because parseData is not
 * overridden.
 */
package com.briterex.video.video.request;

import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.RxApiRequest;

/**
 * Takes back the like of a video (headers vid, plfrom).
 */
public class GetVideoDetailRequest extends BaseRequest {

    public static RxApiRequest create() {
        return new GetVideoDetailRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.deleteVideoLikeUrl;
    }
}
