/*
 * Holds its own copy of the tab list and builds a fresh ClipPagerTitleView for an index whenever
 * the navigator asks, taking both colors from resources. Each title's tap sets the pager to the
 * same index, so this tab list must match the order of the pager's pages. setTabs only stores the
 * list; refreshTabs makes the navigator rebuild the titles.
 */
package com.briterex.video.home.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.briterex.video.R;
import com.briterex.video.home.entity.TabInfo;
import com.briterex.video.home.view.ClipPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel tab strip's titles: one ClipPagerTitleView per tab, which turns the pager to its
 * page when tapped. The growing selected title marks the current tab, so there is no indicator.
 */
public class TabAdapter extends CommonNavigatorAdapter {

    private final ViewPager pager;
    private List<TabInfo.TabInfoItem> tabs = new ArrayList<>();

    public TabAdapter(ViewPager pager) {
        this.pager = pager;
    }

    public void setTabs(List<TabInfo.TabInfoItem> tabs) {
        // Because of the copy, later edits to the caller's list show only after another setTabs
        // and refreshTabs; null gives no titles.
        this.tabs = tabs == null ? new ArrayList<TabInfo.TabInfoItem>() : new ArrayList<>(tabs);
    }

    public List<TabInfo.TabInfoItem> getTabs() {
        return tabs;
    }

    /**
     * Builds the titles again from the tabs.
     */
    public void refreshTabs() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ClipPagerTitleView titleView = new ClipPagerTitleView(context);
        titleView.setText(tabs.get(index).name);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.home_tab_text));
        titleView.setClipColor(ContextCompat.getColor(context, R.color.home_tab_text_selected));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Returning null leaves the navigator with no indicator to draw.
        return null;
    }
}
