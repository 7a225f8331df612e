/*
 * Each method returns the same instance, so a chain such as withVideo(v).finish() configures and
 * yields one object. Only withVideo changes state; the other builder calls leave the event exactly
 * as it was. Reusing one instance for two videos overwrites the first, because withVideo simply
 * replaces the field.
 */
package com.briterex.video.video.event;

import com.briterex.video.home.entity.NiceVideo;

/**
 * A playback change of one video, posted on EventBus by the player and its controllers. Built
 * fluently: withVideo(v).build() for a start, reset or error, withVideo(v).finish() when playback
 * has stopped or finished. Only the video is kept. The operation (0 praise, 1 comment, 2 share)
 * is always NO_OPERATION for these, so subscribers that act on operations leave them alone.
 */
public class VideoEvent {
    public static final int NO_OPERATION = -1;

    /**
     * Null until withVideo runs; each later withVideo call replaces it.
     */
    private NiceVideo video;

    public VideoEvent withVideo(NiceVideo video) {
        this.video = video;
        return this;
    }

    /**
     * The position is not kept.
     */
    public VideoEvent withPosition(long position) {
        return this;
    }

    public VideoEvent build() {
        return this;
    }

    /**
     * Called when the playback has stopped or finished; the event keeps no mark of it.
     */
    public VideoEvent finish() {
        return this;
    }

    public NiceVideo getVideo() {
        return video;
    }

    public int getOperation() {
        return NO_OPERATION;
    }
}
