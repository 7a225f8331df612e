/*
 * Provides two share lookups. fetchVideoShare takes its request from VideoShareRequestFactory and
 * adds the share id. fetchSpreadShare builds the inner SpreadShareRequest, adds stype and
 * schannel, and parses the body from ApiUrls.spreadShareUrl into a SpreadShareInfo.
 */
package com.briterex.video.home.api;

import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.home.entity.SpreadShareInfo;
import com.briterex.video.home.http.VideoShareRequestFactory;

public class SpreadShareApi {

    class SpreadShareRequest extends BaseRequest {

        @Override
        public String getUrl() {
            return ApiUrls.spreadShareUrl;
        }

        @Override
        public Object parseData(String data) {
            return Json.fromJson(data, SpreadShareInfo.class);
        }
    }

    public void fetchVideoShare(String shareId,ResultCallback callback){
        RxApiRequest videoShareRequest = VideoShareRequestFactory.create();
        // The share id is added under the name vid.
        videoShareRequest.addHeader("vid",shareId);
        videoShareRequest.request(callback);
    }
    public void fetchSpreadShare(String stype,String schannel,ResultCallback callback){
        SpreadShareRequest request=new SpreadShareRequest();
        // stype and schannel are each added as headers under their own names.
        request.addHeader("stype",stype);
        request.addHeader("schannel",schannel);
        request.request(callback);
    }
}
