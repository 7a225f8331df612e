/*
 * Reads sizes straight from system resources and the window service. Nothing is cached, so each
 * call looks them up again.
 */
package com.briterex.video.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen and system bar sizes.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * The status bar height from the system dimension, or 0 when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework's own dimension by name. getIdentifier returns 0 when no such
        // resource exists, hence the 0 fallback.
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    /**
     * The height of the display in pixels.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
