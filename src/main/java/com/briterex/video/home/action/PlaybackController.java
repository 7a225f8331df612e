/*
 * A singleton that tracks one PlayableItem as the current item and forwards commands to it. Every
 * forwarding method does nothing while no item is set, so setCurrent must be called before play,
 * pause, stop, release or recycle have any effect. clearCurrent or reset drops the item. isCurrent
 * compares by reference, while isCurrentId compares video ids with equals.
 */
package com.briterex.video.home.action;

import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.ui.videoItem.PlayableItem;
import com.briterex.video.user.UserManager;

public class PlaybackController {
    private PlayableItem currentItem;
    private static volatile PlaybackController instance;

    public boolean isCurrent(PlayableItem playableItem) {
        return playableItem!=null && currentItem == playableItem;
    }

    public boolean isCurrentId(String vid) {
        // With no current item the result is false; otherwise it is true only when the item's
        // getVideoId() equals vid.
        return currentItem==null?false:currentItem.getVideoId().equals(vid)?true:false;
    }

    public static PlaybackController getInstance(){
        if (instance ==null) {
            // Uses the same UserManager.class lock as the other singletons here.
            synchronized (UserManager.class) {
                if (instance ==null) {
                    instance =new PlaybackController();
                }
            }
        }
        return instance;
    }

    /**
     * Passes the video to the current item's updateThumbUp; with no current item, the video is
     * ignored.
     */
    public void play(NiceVideo video) {
        if(currentItem!=null){
            currentItem.updateThumbUp(video);
        }
    }

    public void stop() {
        // Passing true means the item receives onVisibilityChanged(true) after its resources are
        // released.
        this.stopPlayback(true);
    }

    public void release() {
        if(currentItem!=null){
            currentItem.onPlayStart();
        }
    }

    public void stopPlayback(boolean resetPosition) {
        if(currentItem!=null){
            // Resources are released first, and only then is the flag reported through
            // onVisibilityChanged.
            currentItem.releaseResources();
            currentItem.onVisibilityChanged(resetPosition);
        }
    }

    public boolean isStopped() {
        // With no item this reports stopped; otherwise the result is whatever the item's
        // onBackPressed returns.
        return currentItem==null?true:currentItem.onBackPressed();
    }

    public void pause() {
        if(currentItem!=null){
            currentItem.onShow();
        }
    }

    public void setCurrent(PlayableItem playableItem) {
        currentItem=playableItem;
    }

    public void clearCurrent() {
        currentItem=null;
    }

    /**
     * Forgets the current item.
     */
    public void reset() {
        clearCurrent();
    }

    public void recycle(){
        if(currentItem!=null){
            currentItem.refreshFollow();
        }
    }

    public boolean isEmpty() {
        return currentItem==null?true:false;
    }
}
