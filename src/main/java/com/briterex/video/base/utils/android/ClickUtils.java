/*
 * Keeps each view's last tap time in that view's tag and compares the next tap with it.
 */
package com.briterex.video.base.utils.android;

import android.view.View;

import com.briterex.video.R;

/**
 * Guards against double taps on the same view.
 */
public final class ClickUtils {

    private static final long MIN_INTERVAL = 500L;

    private ClickUtils() {
    }

    /**
     * True when this view was tapped less than 500 ms ago; the tap time is kept on the view.
     */
    public static boolean isFastClick(View view) {
        long now = System.currentTimeMillis();
        Object last = view.getTag(R.id.tag_last_click_time);
        // The time is stored on every call, fast or not: taps at 0, 400 and 1000 ms return false,
        // true, false.
        view.setTag(R.id.tag_last_click_time, now);
        return last instanceof Long && now - (Long) last < MIN_INTERVAL;
    }
}
