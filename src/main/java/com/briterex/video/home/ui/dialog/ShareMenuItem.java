package com.briterex.video.home.ui.dialog;

import android.view.View;

/**
 * One cell of a share sheet: its title, its icon and what a tap does.
 */
public class ShareMenuItem {
    final int titleRes;
    final int iconRes;
    final View.OnClickListener listener;

    public ShareMenuItem(int titleRes, int iconRes, View.OnClickListener listener) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.listener = listener;
    }
}
