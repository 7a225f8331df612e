/*
 * Fetches daily-access data: fetchEverydayAccess builds a new request against ApiUrls.accessUrl,
 * and its parseData turns the response body into an EveryDayAccessEntity.
 */
package com.briterex.video.home.api;

import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.home.entity.EveryDayAccessEntity;

public class EverydayAccessApi {
    public class EverydayAccessRequest extends BaseRequest {


        @Override
        public String getUrl() {
            return ApiUrls.accessUrl;
        }

        @Override
        public Object parseData(String data) {
            return Json.fromJson(data, EveryDayAccessEntity.class);
        }
    }
    public void fetchEverydayAccess(ResultCallback callback){
        // No headers or parameters are added to this request.
        new EverydayAccessRequest().request(callback);
    }
}
