/*
 * A second singleton with the same forwarding pattern as PlaybackController, but with its own
 * static instance and current item, so setting an item on one does not affect the other. It also
 * adds resume, which forwards to onHide, and isCurrentFullscreen, which only a VideoViewHolder can
 * answer. Every forwarding method is a no-op until setCurrent has stored an item.
 */
package com.briterex.video.home.action;

import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.ui.videoItem.PlayableItem;
import com.briterex.video.home.ui.videoItem.VideoViewHolder;
import com.briterex.video.user.UserManager;

public class ViewHolderPlaybackController {
    private int playIndex = -1;
    private PlayableItem currentItem;
    private static volatile ViewHolderPlaybackController instance;

    public boolean isCurrent(PlayableItem playableItem) {
        return playableItem!=null && currentItem == playableItem;
    }

    public boolean isCurrentId(String vid) {
        // Returns false with no item set; otherwise it is true only when the item's getVideoId()
        // equals vid.
        return currentItem==null?false:currentItem.getVideoId().equals(vid)?true:false;
    }

    public static ViewHolderPlaybackController getInstance(){
        if (instance ==null) {
            // Shares the UserManager.class lock with KeyValueCache and PlaybackController.
            synchronized (UserManager.class) {
                if (instance ==null) {
                    instance =new ViewHolderPlaybackController();
                }
            }
        }
        return instance;
    }

    public boolean isCurrentFullscreen(){
        // Any other PlayableItem, or no item at all, gives false; for a VideoViewHolder the result
        // is whatever showDetailGuideIfNeeded returns.
        if (this.currentItem != null && this.currentItem instanceof VideoViewHolder) {
            return ((VideoViewHolder) this.currentItem).showDetailGuideIfNeeded();
        }
        return false;
    }

    public void play(NiceVideo video) {
        if(currentItem!=null){
            currentItem.updateThumbUp(video);
        }
    }

    public void release() {
        if(currentItem!=null){
            currentItem.onPlayStart();
        }
    }
    public void stop() {
        this.stopPlayback(true);
    }
    public boolean isStopped() {
        // Reports stopped when no item is set; otherwise it returns the item's onBackPressed
        // result.
        return currentItem==null?true:currentItem.onBackPressed();
    }

    public void pause() {
        if(currentItem!=null){
            currentItem.onShow();
        }
    }
    public void resume() {
        if(currentItem!=null){
            // Forwards to the current item's onHide; it does nothing when no item is set.
            currentItem.onHide();
        }
    }

    public void stopPlayback(boolean resetPosition) {
        if(currentItem!=null){
            // Calls releaseResources before onVisibilityChanged, then hands the flag on; stop()
            // passes true.
            currentItem.releaseResources();
            currentItem.onVisibilityChanged(resetPosition);
        }
    }

    public void setCurrent(PlayableItem playableItem) {
        currentItem=playableItem;
    }

    public void clearCurrent() {
        currentItem=null;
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
