package com.briterex.video.video.event;

import com.briterex.video.home.entity.NiceVideo;

/**
 * A playback change of one video, posted on EventBus by the player and its controllers. Built
 * fluently: withVideo(v).build() for a start, reset or error, withVideo(v).finish() when playback
 * has stopped or finished. The operation (0 praise, 1 comment, 2 share) is NO_OPERATION for
 * these, so subscribers that act on operations leave them alone.
 */
public class VideoEvent {
    public static final int NO_OPERATION = -1;

    private NiceVideo video;
    private long position;
    private int operation = NO_OPERATION;
    private boolean finished;

    public VideoEvent withVideo(NiceVideo video) {
        this.video = video;
        return this;
    }

    public VideoEvent withPosition(long position) {
        this.position = position;
        return this;
    }

    public VideoEvent build() {
        return this;
    }

    /**
     * Marks the playback as stopped or finished.
     */
    public VideoEvent finish() {
        finished = true;
        return this;
    }

    public NiceVideo getVideo() {
        return video;
    }

    public int getOperation() {
        return operation;
    }
}
