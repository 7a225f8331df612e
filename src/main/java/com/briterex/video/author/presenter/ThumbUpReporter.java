/*
 * A thin pass-through: each reporter owns one ThumbUpPresenter and forwards the video id and the
 * source tag to its thumbUp.
 */
package com.briterex.video.author.presenter;

import com.briterex.video.author.ui.VideoClickListener;
import com.briterex.video.home.presenter.ThumbUpPresenter;

/**
 * Reports the like of a grid video. The cell has already shown the like; the request and its
 * failure handling are the feed cards' (ThumbUpPresenter).
 */
public class ThumbUpReporter {
    private final ThumbUpPresenter presenter = new ThumbUpPresenter(null);

    /**
     * The cell passes itself; the report needs nothing back from it.
     */
    public ThumbUpReporter(VideoClickListener listener) {
    }

    /**
     * Both values pass through unchanged, and nothing is checked here.
     */
    public void reportThumbUp(String vid, String plfrom) {
        presenter.thumbUp(vid, plfrom);
    }
}
