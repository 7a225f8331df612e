/*
 * Declares the home feed loading calls; each takes an offset string and a ResultCallback, and
 * loadTabVideos also takes a tab item and an int direction.
 */
package com.briterex.video.home.api;

import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.home.entity.TabInfo;

public interface HomeApi {
    void loadMore(ResultCallback callback, String offset);
    void loadArea(String areaId, String offset, ResultCallback callback);
    void loadTabVideos(TabInfo.TabInfoItem tabItem, int direction, String offset, ResultCallback callback);
    void loadTab(String tab, String offset, ResultCallback callback);
}
