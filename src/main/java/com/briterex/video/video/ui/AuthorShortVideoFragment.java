/*
 * Fills in BaseShortVideoFragment's abstract paging hooks. A pull-to-refresh and the first load
 * both run loadFirstPage, which also tells the presenter which video to open on; later pages reuse
 * the last cursor's offset. Every hook branches on authorId: the author's uploads when there is
 * one, the tab feed otherwise.
 */
package com.briterex.video.video.ui;

import android.os.Bundle;

import com.briterex.video.author.ui.AuthorActivity;
import com.briterex.video.home.entity.NiceVideo;

/**
 * The vertical list of one author's short videos (the feed parameter's authorId), opened on the
 * video the user picked; further pages come from the author's uploads.
 */
public class AuthorShortVideoFragment extends BaseShortVideoFragment {

    /**
     * The arguments are the screen's extras ("video_feed" or "tab_info"); null leaves none.
     */
    public static AuthorShortVideoFragment newInstance(Bundle bundle) {
        AuthorShortVideoFragment fragment = new AuthorShortVideoFragment();
        // Null leaves the fragment with no arguments, so onCreate in the base class finds no tab
        // and no feed.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private String authorId() {
        // Null when there is no feed parameter, which sends every load to the tab-feed branch.
        return feedParam == null ? null : feedParam.authorId;
    }

    /**
     * Without an author the tab's videos are shown.
     */
    @Override
    protected void loadFirstPage() {
        // Runs before every first-page load, refreshes included, so each reload passes the picked
        // video again.
        presenter.setVideoId(videoId);
        if (authorId() != null) {
            // An empty offset asks for the first page.
            presenter.loadAuthorVideos(authorId(), "");
        } else {
            presenter.loadFeed(tabInfo, "");
        }
    }

    @Override
    protected void refreshFeed() {
        loadFirstPage();
    }

    @Override
    protected void loadNextPage() {
        // No page has arrived yet, so there is no offset to continue from and the call does
        // nothing.
        if (pageCursor == null) {
            return;
        }
        if (authorId() != null) {
            presenter.loadAuthorVideos(authorId(), pageCursor.getOffset());
        } else {
            presenter.loadMore(tabInfo, pageCursor.getOffset());
        }
    }

    /**
     * The author's own page.
     */
    @Override
    public void onAuthorClick(NiceVideo video) {
        // Overrides the base version, which posts a tab switch, and instead opens a separate
        // author screen for the video's creator uid.
        AuthorActivity.start(getActivity(), video.getCrtuid());
    }
}
