/*
 * Builds the request for one page of a tab's videos, a VideoPageRequest pointed at the tab
 * endpoint.
 */
package com.briterex.video.home.http;

import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.home.entity.TabInfo;

/**
 * One page of a tab's videos; each video is tagged with the tab it was loaded for.
 */
public class TabVideoRequestFactory {

    public static RxApiRequest create(TabInfo.TabInfoItem tabItem) {
        VideoPageRequest request = new VideoPageRequest() {
            @Override
            public String getUrl() {
                return ApiUrls.myTabVideosUrl;
            }
        };
        // parseData reads this field when the reply arrives, so it is set before the request is
        // returned.
        request.tabItem = tabItem;
        return request;
    }
}
