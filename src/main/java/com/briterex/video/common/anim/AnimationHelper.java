/*
 * Both public methods play the same scale animation on X and Y together, from 1 up or down to a
 * peak and back to 1. They differ only in the peak and the length, and a null view is ignored.
 */
package com.briterex.video.common.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Short feedback animations on tapped icons.
 */
public final class AnimationHelper {

    private AnimationHelper() {
    }

    /**
     * The like "pop": the icon grows to 1.3 times its size and springs back.
     */
    public static void playPraiseAnimation(Context context, View view) {
        playScale(view, 1.3f, 400L);
    }

    /**
     * A press on a button-like image: it shrinks a little and comes back.
     */
    public static void playClickAnimation(Context context, View view) {
        playScale(view, 0.85f, 200L);
    }

    private static void playScale(View view, float peak, long duration) {
        if (view == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, peak, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, peak, 1f));
        // The overshoot interpolator lets the scale run past its end value before settling, which
        // gives the springy feel. The duration covers the whole 1 to peak to 1 path.
        set.setInterpolator(new OvershootInterpolator());
        set.setDuration(duration);
        set.start();
    }
}
