/*
 * Builds the request that reports a video share to the share endpoint and parses the reply into a
 * SpreadShareInfo; the caller adds the vid header before sending.
 */
package com.briterex.video.home.http;

import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.home.entity.SpreadShareInfo;

/**
 * Reports the share of the video in the "vid" header; the answer is the share reward.
 */
public class VideoShareRequestFactory {

    static class VideoShareRequest extends BaseRequest {
        @Override
        public String getUrl() {
            return ApiUrls.shareWeixinUrl;
        }

        @Override
        public Object parseData(String data) {
            return Json.fromJson(data, SpreadShareInfo.class);
        }
    }

    public static RxApiRequest create() {
        // A new request on each call, so headers added by one caller never carry over to another.
        return new VideoShareRequest();
    }
}
