/*
 * Built like GetUsersInfoRequest: a BaseRequest returned as RxApiRequest, whose parseData override
 * turns the data string into a List of CommentSum through Json.fromJsonList. CommentSum is the
 * element type that CommentCountEvent carries.
 */
package com.briterex.video.video.request;

import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.video.entity.CommentSum;

/**
 * The comment counts of several videos (header vids: vids joined by commas), as a list of
 * CommentSum (vid, count).
 */
public class GetVideosByIdsRequest extends BaseRequest {

    public static RxApiRequest create() {
        return new GetVideosByIdsRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.getCommentCountUrl;
    }

    @Override
    public Object parseData(String data) {
        return Json.fromJsonList(data, CommentSum.class);
    }
}
