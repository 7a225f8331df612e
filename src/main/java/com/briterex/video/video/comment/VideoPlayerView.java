package com.briterex.video.video.comment;

import android.view.Surface;

import com.briterex.video.home.presenter.ComponentManager.ComponentInfro;

public interface VideoPlayerView {

    void attachComponent(String vid, ComponentInfro period);

    void attachSurface(Surface mSurface, ComponentInfro nextPeriod);

    void play();

    void pause();

    void stop();

    void resetPlayer();

    void releasePlayer();

    boolean isPlaying();

    /**
     * The position is in milliseconds.
     */
    void seekTo(long positionMs);
}
