package com.briterex.video.home.presenter.ComponentManager;

import android.view.View;

import com.briterex.video.home.ui.videoItem.PlayOverView;
import com.briterex.video.video.comment.VideoController;

/**
 * Detail type component that hides its playing view's title after showing it and shows a back
 * button on play-over.
 */
public class DetailPlaybackComponent extends PlaybackComponent {

    @Override
    protected VideoController showPlayingView() {
        VideoController videoController = super.showPlayingView();
        hidePlayingTitle();
        return videoController;
    }

    @Override
    public ComponentInfro getComponentInfo() {
        return new ComponentInfro(hashCode(), ComponentInfro.ComponentType.detail);
    }

    @Override
    protected void showBeforeView() {
        // Asks the cover view to play after the base binds it and hides its warning.
        super.showBeforeView();
        beforeView.requestPlay();
    }

    @Override
    protected PlayOverView showPlayOver() {
        PlayOverView playOverView = super.showPlayOver();
        playOverView.setBackBtnVisible(View.VISIBLE);
        return playOverView;
    }

    public void hidePlayingTitle() {
        if (playingView !=null){
            playingView.hideTitle();
        }
    }
}
