/*
 * A BaseRequest for the interest tags URL. create() hands out a new instance typed as
 * RxApiRequest, and parseResponse turns the JSON body into a List of FollowTag through
 * Json.fromJsonList.
 */
package com.briterex.video.follow.request;

import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.follow.model.FollowTag;

/**
 * The interest tags with their recommended authors; the answer is a list of FollowTag.
 */
public class FollowTagRequest extends BaseRequest {
    public static RxApiRequest create() {
        return new FollowTagRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.interestTagsUrl;
    }

    @Override
    public Object parseResponse(String body) {
        return Json.fromJsonList(body, FollowTag.class);
    }
}
