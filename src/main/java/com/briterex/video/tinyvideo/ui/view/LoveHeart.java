/*
 * Adds a new ImageView for every tap, so quick taps stack several hearts at once, each animated on
 * its own and removed when its own animation ends.
 */
package com.briterex.video.tinyvideo.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.briterex.video.R;

/**
 * Layer over a video that shows a heart where it was tapped; the heart grows, rises and fades
 * out, then goes away.
 */
public class LoveHeart extends FrameLayout {
    private static final long HEART_DURATION = 600L;

    public LoveHeart(Context context) {
        super(context);
    }

    public LoveHeart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoveHeart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showHeart(MotionEvent e) {
        int size = getResources().getDimensionPixelSize(R.dimen.love_heart_size);
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.love_heart);
        LayoutParams lp = new LayoutParams(size, size);
        // The margins center the heart on the touch point, so the event's coordinates must be
        // relative to this layer. For example, a tap at (300, 500) with size 120 puts the heart's
        // top-left corner at (240, 440).
        lp.leftMargin = (int) e.getX() - size / 2;
        lp.topMargin = (int) e.getY() - size / 2;
        addView(heart, lp);
        heart.animate()
                .scaleX(1.5f).scaleY(1.5f)
                .translationY(-size)
                .alpha(0f)
                .setDuration(HEART_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removing the view when its animation ends keeps finished, fully
                        // transparent hearts from piling up as children of the layer.
                        removeView(heart);
                    }
                });
    }
}
