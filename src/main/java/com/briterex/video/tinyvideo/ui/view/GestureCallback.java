/*
 * Turns a GestureDetector's tap callbacks into two abstract hooks. onSingleTap fires only after
 * the double-tap timeout passes without a second tap, and onDoubleTapped fires on the second
 * touch-down.
 */
package com.briterex.video.tinyvideo.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that tells a confirmed single tap from a double tap. onDown answers true, or
 * the detector would never see the taps that follow.
 */
public abstract class GestureCallback extends GestureDetector.SimpleOnGestureListener {

    public abstract void onSingleTap(MotionEvent e);

    public abstract void onDoubleTapped(MotionEvent e);

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        onSingleTap(e);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        onDoubleTapped(e);
        return true;
    }
}
