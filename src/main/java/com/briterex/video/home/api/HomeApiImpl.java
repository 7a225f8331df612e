/*
 * Implements HomeApi by obtaining a request from a factory or from HomeFeedRequest.create, adding
 * headers, and then calling request with the caller's callback. In every method all headers are
 * added before request is called. fetchTabs uses the inner TabItemRequest, which parses a list of
 * TabInfoItem from ApiUrls.videoTabsUrl.
 */
package com.briterex.video.home.api;

import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.home.HomeFeedRequest;
import com.briterex.video.home.entity.TabInfo;
import com.briterex.video.home.http.FeedRequestFactory;
import com.briterex.video.home.http.TabAreaRequestFactory;
import com.briterex.video.home.http.TabVideoRequestFactory;

public class HomeApiImpl implements HomeApi {
    class TabItemRequest extends BaseRequest {

        @Override
        public String getUrl() {
            return ApiUrls.videoTabsUrl;
        }

        @Override
        public Object parseData(String data) {
            return Json.fromJsonList(data,TabInfo.TabInfoItem.class);
        }
    }
    @Override
    public void loadMore(ResultCallback callback, String offset) {
        RxApiRequest feedRequest = FeedRequestFactory.create();
        // The offset string is sent as-is under the name offset.
        feedRequest.addHeader("offset",offset);
        feedRequest.request(callback);
    }

    @Override
    public void loadArea(String areaId, String offset, ResultCallback callback) {
        RxApiRequest request= TabAreaRequestFactory.create();
        // loadArea is the only path that fills the area header with a real id; the tab paths send
        // it empty.
        request.addHeader(HomeFeedRequest.Params.AREA,areaId);
        request.addHeader("offset",offset);
        request.request(callback);
    }

    @Override
    public void loadTabVideos(TabInfo.TabInfoItem tabItem, int direction, String offset, ResultCallback callback) {
        RxApiRequest request= TabVideoRequestFactory.create(tabItem);
        request.addHeader(HomeFeedRequest.Params.AREA,"");
        request.addHeader("offset",offset);
        // tabItem must be non-null, because its id is read here after the factory has already
        // received it.
        request.addHeader(HomeFeedRequest.Params.TAB_ID,tabItem.id);
        // The direction is sent as decimal text; for example, 1 becomes "1".
        request.addHeader("direc",Integer.toString(direction));
        request.request(callback);
    }

    @Override
    public void loadTab(String tab, String offset, ResultCallback callback) {
        // Unlike loadTabVideos, this path sends no direc header and takes the tab id as a plain
        // string.
        RxApiRequest feedRequest = HomeFeedRequest.create();
        feedRequest.addHeader(HomeFeedRequest.Params.AREA,"");
        feedRequest.addHeader(HomeFeedRequest.Params.TAB_ID,tab);
        feedRequest.addHeader("offset",offset);
        feedRequest.request(callback);
    }
    public void fetchTabs(ResultCallback callback) {
        new TabItemRequest().request(callback);
    }
}
