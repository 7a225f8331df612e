/*
 * Callbacks a feed presenter makes on its page: a page loaded, refreshed or failed, one video
 * changed (isAdd, with its vid, userId and index), and a range of items to redraw. getVideoData
 * hands the presenter the list the page shows.
 */
package com.briterex.video.home.ui.view;

import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.entity.NiceVideoList;

import java.util.List;

/**
 * A two-column feed page as FeedPresenter drives it.
 */
public interface FeedView {
    /** The next page arrived. */
    void onVideoListLoaded(NiceVideoList videoList);

    /** A page failed to load. */
    void onLoadError();

    /** The first page arrived again after a refresh. */
    void onRefreshLoaded(NiceVideoList videoList);

    void onVideoUpdated(boolean isAdd, NiceVideo video, String vid, String userId, int index);

    void notifyItemsChanged(int start, int end);

    List<NiceVideo> getVideoData();
}
