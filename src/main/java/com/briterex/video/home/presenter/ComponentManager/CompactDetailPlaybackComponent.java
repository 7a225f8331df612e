package com.briterex.video.home.presenter.ComponentManager;

import android.view.View;

import com.briterex.video.home.ui.videoItem.PlayOverView;
import com.briterex.video.video.comment.VideoController;

/**
 * Like the detail component, but its cover view is not asked to play after being shown.
 */
public class CompactDetailPlaybackComponent extends PlaybackComponent {

    @Override
    protected VideoController showPlayingView() {
        // The title of the playing view created by the base call is hidden right away.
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
        super.showBeforeView();
    }

    @Override
    protected PlayOverView showPlayOver() {
        PlayOverView playOverView = super.showPlayOver();
        playOverView.setBackBtnVisible(View.VISIBLE);
        return playOverView;
    }

    public void hidePlayingTitle() {
        if (playingView != null) {
            playingView.hideTitle();
        }
    }

}
