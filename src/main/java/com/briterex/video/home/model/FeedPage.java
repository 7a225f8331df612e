package com.briterex.video.home.model;

import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.entity.NiceVideoList;
import com.briterex.video.home.entity.TabInfo;

import java.util.List;

/**
 * One loaded page of a tab's feed with the pages requested so far and the position of the current
 * video.
 */
public class FeedPage {
    public TabInfo.TabInfoItem tab;
    public List<NiceVideo> videos;
    public NiceVideoList videoList;
    public int requestPosition=0;
    public int position=0;

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show up here.
     */
    public FeedPage(List<NiceVideo> videos, NiceVideoList videoList, int requestPosition, TabInfo.TabInfoItem tab, int position) {
        this.videos = videos;
        this.videoList = videoList;
        this.requestPosition = requestPosition;
        this.tab = tab;
        this.position=position;
    }
}
