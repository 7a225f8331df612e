package com.briterex.video.home.http;

import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.home.entity.NiceVideoList;

/**
 * The local-area feed: one page of the videos of the "area" header from the "offset" header on.
 */
public class TabAreaRequestFactory {

    static class TabAreaRequest extends BaseRequest {
        @Override
        public String getUrl() {
            return ApiUrls.recommendLocalVideosUrl;
        }

        @Override
        public Object parseData(String data) {
            NiceVideoList list = Json.fromJson(data, NiceVideoList.class);
            return list.transform(list);
        }
    }

    public static RxApiRequest create() {
        return new TabAreaRequest();
    }
}
