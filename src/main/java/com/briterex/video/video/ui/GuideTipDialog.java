/*
 * Shows a full-screen tip that closes on a tap and records in preferences that it has been shown.
 */
package com.briterex.video.video.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.briterex.video.R;
import com.briterex.video.base.utils.prefs.PreferenceUtils;

/**
 * One-time tip over the detail pager: swipe up for the next video. A tap closes it, and it is not
 * shown again.
 */
public class GuideTipDialog extends Dialog {
    /**
     * The dialog only writes this flag and never reads it, so whoever shows the tip must check it
     * first.
     */
    public static final String PREF_GUIDE_SHOWN = "detail_video_guide_tip";

    public GuideTipDialog(Activity activity) {
        // The translucent full-screen theme lets the tip cover the whole page while the page stays
        // visible behind it.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_detail_guide_tip);
        findViewById(R.id.lay_guide_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The flag is set as soon as the tip appears, not when it is tapped away. A tip that was
        // seen but never dismissed still counts as shown.
        PreferenceUtils.put(PREF_GUIDE_SHOWN, true);
    }
}
