/*
 * Static helpers with no state: isSupported checks the platform, apply changes the window's status
 * bar flags, and shouldBlurCover reads the fullscreen flag.
 */
package com.briterex.video.base.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window styling of activities: a translucent status bar with light or dark icons.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * A transparent status bar needs Android 5.0.
     */
    public static boolean isSupported(Activity activity) {
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Lays the page out under a transparent status bar when translucent is set; darkIcons asks
     * for dark status bar icons (Android 6.0 and later) so they show on a light page.
     */
    public static void apply(Activity activity, boolean translucent, boolean darkIcons) {
        // Callers check isSupported first, because setStatusBarColor needs Android 5.0 and the
        // activity must not be null.
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // Starts from the current flags and only ORs bits in, so flags set elsewhere survive and
        // nothing is ever cleared.
        int flags = decor.getSystemUiVisibility();
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN draws the page under the status bar, and LAYOUT_STABLE keeps the
            // layout from jumping as bars show and hide.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Full-screen hosts (the video pages) always show a blurred cover behind the player.
     */
    public static boolean shouldBlurCover(Activity activity) {
        // Tests the FLAG_FULLSCREEN bit of the window's attributes; a null activity gives false.
        return activity != null && (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
