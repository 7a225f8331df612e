package com.briterex.video.home.http;

import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.home.entity.NiceVideoList;

/**
 * The recommended feed: one page of videos from the "offset" header on.
 */
public class FeedRequestFactory {

    static class FeedRequest extends BaseRequest {
        @Override
        public String getUrl() {
            return ApiUrls.recommendTaggedVideosUrl;
        }

        @Override
        public Object parseData(String data) {
            NiceVideoList list = Json.fromJson(data, NiceVideoList.class);
            return list.transform(list);
        }
    }

    /**
     * A new request on every call, so one caller's headers never reach another.
     */
    public static RxApiRequest create() {
        return new FeedRequest();
    }
}
