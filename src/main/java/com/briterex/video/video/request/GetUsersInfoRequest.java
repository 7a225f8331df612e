/*
 * Extends BaseRequest rather than EntityRequest, so it is sent through the RxApiRequest type that
 * create returns. Its parseData override turns the answer's data string into a List of Commenter
 * through Json.fromJsonList.
 */
package com.briterex.video.video.request;

import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.video.entity.Commenter;

/**
 * The profiles of several users (header ouids: uids joined by commas), as a list of Commenter.
 */
public class GetUsersInfoRequest extends BaseRequest {

    public static RxApiRequest create() {
        return new GetUsersInfoRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.usersInfoUrl;
    }

    @Override
    public Object parseData(String data) {
        return Json.fromJsonList(data, Commenter.class);
    }
}
