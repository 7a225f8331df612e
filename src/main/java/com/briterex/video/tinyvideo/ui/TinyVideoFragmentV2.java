/*
 * Plays a feed of short videos for one tab and lets it play only while this fragment is the
 * visible tab or pager page. Paging goes through the inherited presenter and pageCursor. The first
 * page loads with an empty cursor, a refresh reuses the cursor when there is one, and later pages
 * continue from the cursor's offset. The host must call onTabShown, onTabSelected or
 * setCurrentTab(true) before canPlay can return true, and onTabHidden pauses the current video as
 * it clears the flag.
 */
package com.briterex.video.tinyvideo.ui;

import android.os.Bundle;

import com.briterex.video.author.event.TinyToAuthorPageEvent;
import com.briterex.video.common.event.EventBusHelper;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.entity.TabInfo;
import com.briterex.video.video.ui.BaseShortVideoFragment;

/**
 * The short-video tab: the vertical list of a tab's short videos (the recommended ones without a
 * tab), on the main screen's bottom bar or as a page of the home feed's pager. It plays only while
 * it is the current tab or page.
 */
public class TinyVideoFragmentV2 extends BaseShortVideoFragment {

    /** Whether this is the tab or page the user is on. */
    private boolean currentTab = false;

    /**
     * The arguments go in a Bundle, so they survive when the system recreates the fragment.
     */
    public static TinyVideoFragmentV2 newInstance(TabInfo.TabInfoItem tabInfo, String sourceFrom) {
        TinyVideoFragmentV2 fragment = new TinyVideoFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TabInfo.TAB_INFO_KEY, tabInfo);
        bundle.putString(SOURCE_FROM, sourceFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadFirstPage() {
        presenter.loadFeed(tabInfo, "");
    }

    @Override
    protected void refreshFeed() {
        // No cursor yet means no page has loaded, so a refresh falls back to a first-page load.
        if (pageCursor == null) {
            loadFirstPage();
        } else {
            presenter.refresh(pageCursor);
        }
    }

    @Override
    protected void loadNextPage() {
        // Without a cursor there is no offset to continue from, so the call does nothing until the
        // first page has arrived.
        if (pageCursor != null) {
            presenter.loadMore(tabInfo, pageCursor.getOffset());
        }
    }

    @Override
    protected boolean canPlay() {
        // Both the tab flag and the base class's own conditions must hold, so a hidden tab never
        // plays.
        return currentTab && super.canPlay();
    }

    /**
     * The main screen's second page shows the author.
     */
    @Override
    public void onAuthorClick(NiceVideo video) {
        EventBusHelper.post(new TinyToAuthorPageEvent());
    }

    public void setCurrentTab(boolean currentTab) {
        this.currentTab = currentTab;
    }

    public void onTabShown() {
        currentTab = true;
    }

    public void onTabHidden() {
        currentTab = false;
        // Clearing the flag alone would not stop a video that is already playing, so the current
        // one is also paused here.
        pauseCurrent();
    }

    /**
     * Selected as the home feed's page.
     */
    public void onTabSelected() {
        currentTab = true;
    }

    public void startPlay() {
        playCurrent();
    }

    public void pauseVideo() {
        pauseCurrent();
    }

    public void stopPlay() {
        if (pageAdapter != null) {
            pageAdapter.stop();
        }
    }

    public void releasePlayer() {
        if (pageAdapter != null) {
            pageAdapter.release();
        }
    }

    /**
     * The first page again; it plays from its start.
     */
    public void refreshVideo() {
        // With a null presenter nothing can load yet, so an early call does nothing.
        if (presenter != null) {
            refreshFeed();
        }
    }

    /**
     * A volume key was pressed: the video plays at full volume again.
     */
    public void onVolumeKey() {
        if (pageAdapter != null) {
            pageAdapter.setFullVolume();
        }
    }
}
