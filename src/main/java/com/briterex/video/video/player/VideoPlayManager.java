/*
 * Creates the single player lazily on the first getInstance call, stores it in the inherited
 * instance field, and exposes the base class's operations under names that suit a card or a page.
 * of and forVideo ignore their argument and return that same object, so per-video checks happen
 * only in isPlaying, which combines the base class's isSameVideo with isPlaying. stop and
 * resetPlayback both end in the same reset.
 */
package com.briterex.video.video.player;

import com.briterex.video.home.entity.NiceVideo;

/**
 * The app's one video player. Every card and page plays through it, so the video given to of or
 * forVideo only names the caller's video; the player it returns is the same for all.
 */
public class VideoPlayManager extends VideoPlayerBase {

    /**
     * Private, so getInstance is the only way to create one.
     */
    private VideoPlayManager() {
    }

    public static VideoPlayManager getInstance() {
        // The outer check skips the lock once the player exists. The inner check stops two threads
        // that both saw null from each creating a player.
        if (instance == null) {
            synchronized (VideoPlayerBase.class) {
                if (instance == null) {
                    instance = new VideoPlayManager();
                }
            }
        }
        // The cast assumes instance holds a VideoPlayManager. If another subclass had been stored
        // there first, this throws ClassCastException.
        return (VideoPlayManager) instance;
    }

    public static VideoPlayManager of(NiceVideo video) {
        return getInstance();
    }

    public static VideoPlayManager forVideo(NiceVideo video) {
        return getInstance();
    }

    /**
     * Whether a list card owns the player now.
     */
    public boolean isActive() {
        return isComponentActive();
    }

    /**
     * The player state (STATE_*), which a card turns into the view it shows.
     */
    public int getPlayMode() {
        return getState();
    }

    public boolean isPlaying(NiceVideo video) {
        return isSameVideo(video) && isPlaying();
    }

    /**
     * Stops what is playing and lets the media go; the position is kept for the next play.
     */
    public void stop() {
        reset();
    }

    public void resetPlayback() {
        reset();
    }

    /**
     * The page went to the background: pause, so that its component's notifyActive resumes
     * playback when the page is back.
     */
    public void onActivityStop() {
        pause();
    }

    /**
     * The app or page is closing: stop, and drop the controller that gets the callbacks.
     */
    public void release() {
        detach();
    }
}
