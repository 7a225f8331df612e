/*
 * Holds a settings row's view id together with the click listener meant for it, both given to the
 * constructor and returned by the getters.
 */
package com.briterex.video.my.ui;

import android.view.View;

public class SettingItem {
    int itemId;
    View.OnClickListener clickListener;

    public SettingItem(int itemId, View.OnClickListener clickListener) {
        super();
        this.itemId = itemId;
        this.clickListener = clickListener;
    }

    public int getItemId() {
        return itemId;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
