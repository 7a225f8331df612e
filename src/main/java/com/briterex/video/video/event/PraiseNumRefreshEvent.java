/*
 * Immutable notice of one like change, fixed at construction: the vid, and whether the count goes
 * up (add true) or down.
 */
package com.briterex.video.video.event;

/**
 * A video was liked (add) or unliked, for the lists showing it.
 */
public class PraiseNumRefreshEvent {
    private final String vid;
    private final boolean add;

    public PraiseNumRefreshEvent(String vid, boolean add) {
        this.vid = vid;
        this.add = add;
    }

    public String getVid() {
        return vid;
    }

    public boolean isAdd() {
        return add;
    }
}
