/*
 * List item component that reports the detail type, skips the state switch to build a playing view
 * and start playback, and ignores forward.
 */
package com.briterex.video.home.presenter.ComponentManager;

/**
 * 列表item组件
 */
public class ItemPlaybackComponent extends DetailPlaybackComponent {

    @Override
    public void changeState(int playerState) {
        updateVideoSize();
        player = showPlayingView();
        player.loadAndPlay();
    }

    @Override
    public void notifyForward() {
        // do nothing
    }
}
