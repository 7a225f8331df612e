package com.briterex.video.home.ui.videoItem;

import com.briterex.video.home.entity.NiceVideo;

/**
 * One playable card in a list, as PlaybackController and ViewHolderPlaybackController drive it.
 */
public interface PlayableItem {

    /**
     * The vid of the bound video, or "" when none is bound.
     */
    String getVideoId();

    void updateThumbUp(NiceVideo video);

    /**
     * Shows the view that matches the player's state (cover, playing or play-over).
     */
    void onPlayStart();

    /**
     * The card became the current one of its controller.
     */
    void onAttachToPage();

    void releaseResources();

    void onVisibilityChanged(boolean resetPosition);

    /**
     * @return true when back is not needed by the card (it is not in full screen)
     */
    boolean onBackPressed();

    void onShow();

    void onHide();

    void refreshFollow();
}
