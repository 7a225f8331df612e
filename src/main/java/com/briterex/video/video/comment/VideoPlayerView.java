/*
 * Contract for a player view: attach a URL or surface with component info, control playback, seek
 * in milliseconds, and report playing state.
 */
package com.briterex.video.video.comment;

import android.view.Surface;

import com.briterex.video.home.presenter.ComponentManager.ComponentInfro;

public interface VideoPlayerView {

    void attachComponent(String videoUrl, ComponentInfro componentInfo);

    void attachSurface(Surface surface, ComponentInfro componentInfo);

    void play();

    void pause();

    void loadAndPlay();

    void resetPlayer();

    void replay();

    boolean isPlaying();

    void seekTo(long positionMs);
}
