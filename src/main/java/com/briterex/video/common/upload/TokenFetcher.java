/*
 * A BaseRequest bound to the upload token URL, whose parseResponse reads the answer as an
 * UpTokenInfo. fetch passes the caller's callback to the inherited request.
 */
package com.briterex.video.common.upload;

import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.ResultCallback;

/**
 * Asks the server for a new upload token (uploadTokenUrl) for the logged-in user.
 */
public class TokenFetcher extends BaseRequest {

    @Override
    public String getUrl() {
        return ApiUrls.uploadTokenUrl;
    }

    @Override
    public Object parseResponse(String data) {
        return Json.fromJson(data, UpTokenInfo.class);
    }

    public void fetch(ResultCallback<UpTokenInfo> callback) {
        request(callback);
    }
}
