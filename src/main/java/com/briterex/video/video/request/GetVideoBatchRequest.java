/*
 * A plain BaseRequest with no factory and no parseData override. It only names the display-report
 * URL, which ReportVideoPlayRequest also uses.
 */
package com.briterex.video.video.request;

import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;

/**
 * Reports the videos a list showed (header videos: "vid|plfrom" items joined by commas).
 */
public class GetVideoBatchRequest extends BaseRequest {

    @Override
    public String getUrl() {
        return ApiUrls.videoDisplayUrl;
    }
}
