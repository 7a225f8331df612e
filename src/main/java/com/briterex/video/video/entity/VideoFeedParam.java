/*
 * Bundles a video list with the current and request positions, a source note, the tab and an
 * author id, together with the key constant VIDEO_FEED_PARAM_KEY.
 */
package com.briterex.video.video.entity;

import com.briterex.video.home.entity.NiceVideoList;
import com.briterex.video.home.entity.TabInfo;

import java.io.Serializable;

public class VideoFeedParam implements Serializable {

    public static final String VIDEO_FEED_PARAM_KEY = "video_feed";

    public int reqposition;

    /**
     * 当前播放视频位置
     */
    public int curposition;

    /**
     * 来源说明
     */
    public String from;

    /**
     * 视频列表
     */
    public NiceVideoList niceVideoList;

    public TabInfo.TabInfoItem tabInfoItem;

    public String authorId;
}
