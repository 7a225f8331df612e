/*
 * Supplies the play-URL endpoint to EntityRequest's authenticated send path; create returns a new
 * instance on each call.
 */
package com.briterex.video.video.request;

import com.briterex.video.common.http.ApiUrls;

/**
 * Asks for the play URL of a video (params vid, plfrom, pltgt); the answer's data is the URL.
 */
public class ReportVideoRequest extends EntityRequest {

    public static ReportVideoRequest create() {
        return new ReportVideoRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.playUrl;
    }
}
