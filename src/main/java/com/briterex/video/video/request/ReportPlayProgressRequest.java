/*
 * A plain BaseRequest to the play-end URL, created through create as an RxApiRequest. It has no
 * parseData override, so the answer goes through BaseRequest's own handling.
 */
package com.briterex.video.video.request;

import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.RxApiRequest;

/**
 * Reports how long a video was watched (headers vid, watchtime, seq, plfrom).
 */
public class ReportPlayProgressRequest extends BaseRequest {

    public static RxApiRequest create() {
        return new ReportPlayProgressRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.videoPlayEndUrl;
    }
}
