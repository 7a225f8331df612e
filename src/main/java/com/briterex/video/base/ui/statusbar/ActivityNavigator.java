/*
 * Static helper that lets an activity's content extend under the status bar. It picks window flags
 * by API level, then adds layout flags to the decor view.
 */
package com.briterex.video.base.ui.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Immersive status bar: the page is laid out under a transparent status bar.
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    /**
     * titleBar is not used: every caller passes null.
     */
    public static void applyStatusBar(Activity activity, View titleBar) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor takes effect only when translucent status is off and system bar
            // backgrounds are drawn, so both flag changes come before the transparent colour.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        View decor = window.getDecorView();
        // OR-ing keeps the flags already set. LAYOUT_FULLSCREEN puts content under the status bar,
        // and LAYOUT_STABLE keeps the insets steady when bars hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
