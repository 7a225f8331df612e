/*
 * Supplies the play-info URL to EntityRequest's authenticated send path; create returns a new
 * instance on each call.
 */
package com.briterex.video.video.request;

import com.briterex.video.common.http.ApiUrls;

/**
 * Loads a video's details by vid (params vid, plfrom); the answer's data is the video.
 */
public class ReportPlayRequest extends EntityRequest {

    public static ReportPlayRequest create() {
        return new ReportPlayRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.playInfoUrl;
    }
}
