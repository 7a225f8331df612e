/*
 * One stateless helper that starts a scale pulse and forgets it. The animation is not returned to
 * the caller.
 */
package com.briterex.video.base.ui.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Attention animations on views.
 */
public final class AnimationUtils {

    private AnimationUtils() {
    }

    /**
     * Pulses the view between the two scales: each swing takes duration ms, and it swings
     * repeatCount more times, back and forth.
     */
    public static void playScaleAnimation(View view, float fromScale, float toScale, float repeatCount, long duration) {
        if (view == null) {
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, fromScale, toScale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, fromScale, toScale);
        for (ObjectAnimator animator : new ObjectAnimator[]{scaleX, scaleY}) {
            // Fractions of repeatCount are dropped, and reverse mode makes each repeat run
            // backwards. For example, repeatCount 3 with duration 200 gives four 200 ms swings,
            // from-to-from-to-from, ending at fromScale.
            animator.setRepeatCount((int) repeatCount);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        // The set's duration overrides each animator's own duration.
        set.setDuration(duration);
        set.start();
    }
}
