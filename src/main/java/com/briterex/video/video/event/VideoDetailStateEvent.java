/*
 * Immutable expand or collapse notice tied to one vid. isSameVideo returns false for a null or
 * empty argument, so a page without a vid never matches, even when this.vid is empty too.
 */
package com.briterex.video.video.event;

import android.text.TextUtils;

/**
 * The detail pages' share bar was expanded or collapsed on the page of vid; the other pages follow.
 */
public class VideoDetailStateEvent {
    private final boolean state;
    private final String vid;

    public VideoDetailStateEvent(boolean state, String vid) {
        this.state = state;
        this.vid = vid;
    }

    public boolean getState() {
        return state;
    }

    public boolean isSameVideo(String vid) {
        return !TextUtils.isEmpty(vid) && vid.equals(this.vid);
    }
}
