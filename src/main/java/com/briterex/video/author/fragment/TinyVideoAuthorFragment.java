/*
 * Subclass of AuthorMainFragment whose author is not fixed in its arguments; it comes from two
 * static fields that the short-video lists set through setCurrentVideo. loadAuthor compares that
 * author with the one shown, then skips, retries or resets. It runs when the page becomes the
 * visible pager page and when a RequestRightNowEvent arrives, in both cases only once a presenter
 * exists.
 */
package com.briterex.video.author.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.briterex.video.author.event.RequestRightNowEvent;
import com.briterex.video.author.ui.AuthorMainFragment;
import com.briterex.video.home.entity.NiceVideo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The author page beside a short-video list (page 1 of the short-video screen and of the main
 * screen): it shows the author of the short video being watched, loading them when the page is
 * shown or about to be.
 */
public class TinyVideoAuthorFragment extends AuthorMainFragment {

    /** The short video being watched, set by the short-video lists; null before any. */
    private static String currentAuthorId;
    /**
     * These fields are static, so every instance shares one current video.
     */
    private static String currentVideoId;

    public static TinyVideoAuthorFragment newInstance() {
        TinyVideoAuthorFragment fragment = new TinyVideoAuthorFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * The short video now in view; its author is what this page shows next.
     */
    public static void setCurrentVideo(NiceVideo video) {
        // Only remembers the video; nothing loads until loadAuthor runs.
        currentAuthorId = video.getCrtuid();
        currentVideoId = video.getVid();
    }

    /**
     * Loads the current video's author, unless that author is already shown.
     */
    @Override
    public void loadAuthor() {
        if (TextUtils.isEmpty(currentAuthorId)) {
            return;
        }
        // If the same author is already loaded, the call is skipped. If the author is the same but
        // author is still null, as after a failed load, the call falls through and asks again
        // without resetting.
        if (currentAuthorId.equals(authorUid) && author != null) {
            return;
        }
        if (!currentAuthorId.equals(authorUid)) {
            // A new author swaps in both ids and clears the old author and state before the base
            // load runs.
            authorUid = currentAuthorId;
            videoId = currentVideoId;
            author = null;
            resetState();
        }
        super.loadAuthor();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isFragmentActive and presenter checks stop a hint that arrives before the views or
        // the presenter exist from starting a load.
        if (isVisibleToUser && isFragmentActive() && presenter != null) {
            loadAuthor();
        }
    }

    /**
     * The home pager is moving towards this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(RequestRightNowEvent event) {
        if (presenter != null) {
            loadAuthor();
        }
    }
}
