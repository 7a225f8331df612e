package com.briterex.video.video.ui;

import android.os.Bundle;

import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.common.event.EventBusHelper;
import com.briterex.video.home.entity.TabInfo;
import com.briterex.video.home.model.FeedPage;
import com.briterex.video.video.entity.VideoFeedParam;

/**
 * Paging here depends on tabInfo and pageCursor; until a page sets the cursor, refresh and load-more
 * do nothing.
 */
public class ShortVideoFragment extends BaseShortVideoFragment {

    /**
     * Tab info and source go under fixed argument keys, and anything reading the arguments must
     * use the same keys.
     */
    public static ShortVideoFragment newInstanceWithTabInfo(TabInfo.TabInfoItem tabInfo, String sourceFrom) {
        ShortVideoFragment fragment = new ShortVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab_info", tabInfo);
        bundle.putString("source_from", sourceFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ShortVideoFragment newInstanceWithFeedParam(VideoFeedParam videoFeedParam) {
        ShortVideoFragment fragment = new ShortVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_feed", videoFeedParam);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null bundle leaves the fragment with no arguments, not with an empty Bundle.
     */
    public static ShortVideoFragment newInstance(Bundle bundle) {
        ShortVideoFragment fragment = new ShortVideoFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected void loadFirstPage() {
        presenter.setVideoId(videoId);
        // With no tab info, no feed is requested, so a fragment built only from a feed parameter
        // loads nothing here.
        if (tabInfo != null) {
            presenter.loadFeed(tabInfo, "");
        }
    }


    @Override
    protected void refreshFeed() {
        // Refresh needs the cursor from an earlier load; before the first page arrives this is a
        // no-op.
        if (presenter == null || pageCursor == null) {
            return;
        }
        presenter.refresh(pageCursor);
    }

    @Override
    protected void loadNextPage() {
        if (tabInfo == null || pageCursor == null) {
            return;
        }
        // The next page continues from the cursor's offset.
        presenter.loadMore(tabInfo, pageCursor.getOffset());
    }

    @Override
    protected void onPageLeave() {
        super.onPageLeave();
        // Nothing is posted when the adapter is missing or its list is empty. Otherwise playback is
        // released before the list, cursor, request position, tab and position are posted.
        if (pageAdapter != null && !ListUtils.isEmpty(pageAdapter.getVideos())) {
            pageAdapter.release();

            if (presenter != null) {
                EventBusHelper.post(new FeedPage(pageAdapter.getVideos(),
                        pageCursor,
                        presenter.getRequestPosition(),
                        tabInfo,
                        position));
            }
        }
    }

}
