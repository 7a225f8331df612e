package com.briterex.video.home.http;

import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.home.entity.NiceVideoList;
import com.briterex.video.home.entity.TabInfo;

/**
 * One page of a tab's videos; each video is tagged with the tab it was loaded for.
 */
public class TabVideoRequestFactory {

    static class TabVideoRequest extends BaseRequest {
        private TabInfo.TabInfoItem tabItem;

        @Override
        public String getUrl() {
            return ApiUrls.myTabVideosUrl;
        }

        @Override
        public Object parseData(String data) {
            NiceVideoList list = Json.fromJson(data, NiceVideoList.class);
            return list.transform(list, tabItem);
        }
    }

    public static RxApiRequest create(TabInfo.TabInfoItem tabItem) {
        TabVideoRequest request = new TabVideoRequest();
        request.tabItem = tabItem;
        return request;
    }
}
