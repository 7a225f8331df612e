/*
 * Posts to popupPlayTaskUrl with the user id as a header, parses the answer as WatchVideoGoldInfo
 * and hands the callback plycnt as a Double.
 */
package com.briterex.video.login.model;

import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.home.entity.WatchVideoGoldInfo;
import com.briterex.video.login.request.BasePostRequest;

/**
 * A user's progress in the watch-and-withdraw task: the minutes of video watched
 * (popupPlayTaskUrl), as a Double.
 */
public class ProgressModel {

    static class ProgressRequest extends BasePostRequest {
        @Override
        public String getUrl() {
            return ApiUrls.popupPlayTaskUrl;
        }

        @Override
        public Object parseResponse(String data) {
            WatchVideoGoldInfo info = Json.fromJson(data, WatchVideoGoldInfo.class);
            // plycnt goes through Double.valueOf. When Json yields no object, the result is null
            // instead of throwing.
            return info == null ? null : Double.valueOf(info.plycnt);
        }
    }

    public void requestProgress(String userId, ResultCallback callback) {
        ProgressRequest request = new ProgressRequest();
        // uid is sent as a request header, not as a form param like the other requests of this
        // package.
        request.addHeader("uid", userId);
        request.execute(callback);
    }
}
