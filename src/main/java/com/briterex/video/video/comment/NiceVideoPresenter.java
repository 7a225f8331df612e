package com.briterex.video.video.comment;

import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.video.auxiliary.AuxiliaryVideoManager;

public class NiceVideoPresenter extends VideoController {

    public NiceVideoPresenter(NiceVideo video) {
        super(video, null, null);
    }

    /**
     * The listener is told before the video is released from AuxiliaryVideoManager by vid.
     */
    @Override
    public void onCompletion() {
        if (listener != null) {
            listener.onReset();
        }
        AuxiliaryVideoManager.getInstance().release((video.getVid()));
    }


    /**
     * Toggles: pausePlayback when this is the player's current video, otherwise loadAndPlay.
     */
    @Override
    public void play() {
        if (isCurrentVideo()) {
            pausePlayback();
        } else {
            loadAndPlay();
        }
    }
}
