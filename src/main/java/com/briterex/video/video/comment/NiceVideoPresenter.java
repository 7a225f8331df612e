package com.briterex.video.video.comment;

import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.video.auxiliary.AuxiliaryVideoManager;

public class NiceVideoPresenter extends VideoController {

    public NiceVideoPresenter(NiceVideo video) {
        super(video, null, null);
    }

    /**
     * Pending listener callbacks are cleared before the video is released from
     * AuxiliaryVideoManager by vid.
     */
    @Override
    public void onCompletion2() {
        if (listener != null) {
            listener.clearCallbacks();
        }
        AuxiliaryVideoManager.getInstance().release((video.getVid()));
    }


    /**
     * Never starts playback: stopPlayback when this is the player's current video, stop otherwise.
     */
    @Override
    public void play() {
        if (player.isCurrentVideo()) {
            stopPlayback();
        } else {
            stop();
        }
    }
}
