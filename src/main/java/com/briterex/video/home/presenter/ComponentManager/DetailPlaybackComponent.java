package com.briterex.video.home.presenter.ComponentManager;

import android.view.View;

import com.briterex.video.home.ui.videoItem.PlayOverView;
import com.briterex.video.video.comment.VideoController;

/**
 * Detail type component that releases its playing view after showing it and shows a back button on
 * play-over.
 */
public class DetailPlaybackComponent extends PlaybackComponent {

    @Override
    protected VideoController showPlayingView() {
        VideoController videoController = super.showPlayingView();
        releasePlayingView();
        return videoController;
    }

    @Override
    public ComponentInfro getComponentInfo() {
        return new ComponentInfro(hashCode(), ComponentInfro.ComponentType.detail);
    }

    @Override
    protected void showBeforeView() {
        // Resets the cover view after the base binds and pauses it.
        super.showBeforeView();
        beforeView.reset();
    }

    @Override
    protected PlayOverView showPlayOver() {
        PlayOverView playOverView = super.showPlayOver();
        playOverView.setBackBtnVisible(View.VISIBLE);
        return playOverView;
    }

    public void releasePlayingView() {
        if (playingView !=null){
            playingView.release();
        }
    }
}
