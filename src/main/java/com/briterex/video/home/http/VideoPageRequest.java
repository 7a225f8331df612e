/*
 * Shared base of the feed page requests: subclasses supply only the URL, and parseData turns the
 * JSON reply into list items through NiceVideoList.transform.
 */
package com.briterex.video.home.http;

import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.home.entity.NiceVideoList;
import com.briterex.video.home.entity.TabInfo;

/**
 * A page of videos. Each video is wrapped for the list, and tagged with tabItem when one is set.
 */
abstract class VideoPageRequest extends BaseRequest {
    /**
     * Package-private so the factories can set it on their anonymous subclasses; it stays null
     * unless set.
     */
    TabInfo.TabInfoItem tabItem;

    @Override
    public Object parseData(String data) {
        NiceVideoList list = Json.fromJson(data, NiceVideoList.class);
        return list.transform(list, tabItem);
    }
}
