package com.briterex.video.home.ui.view;

import android.content.Context;

import com.briterex.video.home.entity.TabInfo;
import com.briterex.video.home.ui.adapter.TabAdapter;

/**
 * The home tab strip: MagicIndicator's navigator over the channel tabs of a TabAdapter.
 */
public class CommonNavigator extends net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator {

    private TabAdapter tabAdapter;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(TabAdapter adapter) {
        tabAdapter = adapter;
        super.setAdapter(adapter);
    }

    /**
     * The tabs' first load is over: no tab shows as refreshing any more.
     */
    public void stopRefresh() {
        if (tabAdapter == null) {
            return;
        }
        boolean changed = false;
        for (TabInfo.TabInfoItem tab : tabAdapter.getTabs()) {
            if (tab != null && tab.isRunning) {
                tab.isRunning = false;
                changed = true;
            }
        }
        if (changed) {
            tabAdapter.refreshTabs();
        }
    }

    /**
     * Lets go of the tabs when the home screen's views go.
     */
    public void destroy() {
        tabAdapter = null;
        super.setAdapter(null);
    }
}
