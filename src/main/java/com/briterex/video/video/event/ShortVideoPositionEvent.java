/*
 * Carries a target page index in a public, mutable field that has no getter.
 */
package com.briterex.video.video.event;

/**
 * Asks the short-video screen to show one of its horizontal pages (0 the videos, 1 the author).
 */
public class ShortVideoPositionEvent {
    public int position;

    public ShortVideoPositionEvent(int position) {
        this.position = position;
    }
}
