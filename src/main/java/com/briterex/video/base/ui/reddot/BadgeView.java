/*
 * A TextView styled as a red rounded badge in its constructor, with show and hide methods that
 * handle a running fade.
 */
package com.briterex.video.base.ui.reddot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.briterex.video.R;

/**
 * Red badge: a dot when it has no text, a red pill with its count or text otherwise.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, R.color.base_badge_red));
        // The corner radius equals the minimum size, which is at least half of any side. A square
        // badge therefore draws as a circle and a wider one as a pill.
        background.setCornerRadius(context.getResources().getDimension(R.dimen.base_badge_size));
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setMinWidth(getResources().getDimensionPixelSize(R.dimen.base_badge_size));
        setMinHeight(getResources().getDimensionPixelSize(R.dimen.base_badge_size));
    }

    public void show() {
        // Cancelling first stops a fade started by hide. Alpha and visibility are set afterwards,
        // so a badge shown in the middle of a fade ends up opaque and visible.
        animate().cancel();
        setAlpha(1f);
        setVisibility(VISIBLE);
    }

    /**
     * Hides the badge, fading it out first when animate is set.
     */
    public void hide(boolean animate) {
        animate().cancel();
        // Without animation, or when the badge is not visible, it goes straight to GONE; an
        // INVISIBLE badge becomes GONE too.
        if (!animate || getVisibility() != VISIBLE) {
            setVisibility(GONE);
            return;
        }
        animate().alpha(0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener stays on the view's animator after this run, so it is cleared here.
                // Alpha goes back to 1 so the next show starts opaque.
                animate().setListener(null);
                setVisibility(GONE);
                setAlpha(1f);
            }
        });
    }
}
