/*
 * A BaseRequest for the search URL. create() gives a new instance typed as RxApiRequest, and
 * parseResponse reads the body as one CommenterSet.
 */
package com.briterex.video.follow.request;

import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.video.entity.CommenterSet;

/**
 * Users whose nick or id matches the text in the KEYWORD_KEY form param (a header can't carry
 * the user's text); the answer is a CommenterSet.
 */
public class UserSearchRequest extends BaseRequest {
    public static RxApiRequest create() {
        return new UserSearchRequest();
    }

    public static class Params {
        /**
         * The form parameter name; callers put the search text under this key in the request's
         * params.
         */
        public static final String KEYWORD_KEY = "keyword";
    }

    @Override
    public String getUrl() {
        return ApiUrls.searchUrl;
    }

    @Override
    public Object parseResponse(String body) {
        return Json.fromJson(body, CommenterSet.class);
    }
}
