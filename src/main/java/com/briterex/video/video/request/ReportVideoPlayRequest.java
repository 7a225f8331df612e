/*
 * Sends to the same display URL as GetVideoBatchRequest, but through EntityRequest's form params
 * and login data rather than headers.
 */
package com.briterex.video.video.request;

import com.briterex.video.common.http.ApiUrls;

/**
 * Reports that a video was shown (params vid, plfrom).
 */
public class ReportVideoPlayRequest extends EntityRequest {

    public static ReportVideoPlayRequest create() {
        return new ReportVideoPlayRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.videoDisplayUrl;
    }
}
