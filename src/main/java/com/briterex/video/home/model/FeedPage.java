package com.briterex.video.home.model;

import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.entity.NiceVideoList;
import com.briterex.video.home.entity.TabInfo;

import java.util.List;

/**
 * One loaded page of a tab's feed with its position and page number.
 */
public class FeedPage {
    public TabInfo.TabInfoItem tab;
    public List<NiceVideo> videos;
    public NiceVideoList videoList;
    public int tabPosition=0;
    public int page=0;

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show up here.
     */
    public FeedPage(List<NiceVideo> videos, NiceVideoList videoList, int tabPosition, TabInfo.TabInfoItem tab, int page) {
        this.videos = videos;
        this.videoList = videoList;
        this.tabPosition = tabPosition;
        this.tab = tab;
        this.page=page;
    }
}
