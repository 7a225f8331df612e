/*
 * Maps each TabInfoItem to a fragment type in getItem and tracks live pages by position in a
 * SparseArray, which instantiateItem fills and destroyItem empties. setTabs only stores the list;
 * the pager sees it once notifyDataSetChanged runs. getItemPosition then returns POSITION_NONE for
 * every page, so all are placed again. FragmentPagerAdapter finds existing fragments by getItemId,
 * so a tab with an unchanged id gets its old fragment back, while a new id gets a fresh one from
 * getItem.
 */
package com.briterex.video.home.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.briterex.video.base.TtkBaseFragment;
import com.briterex.video.follow.ui.FollowMainFragment;
import com.briterex.video.home.entity.TabInfo;
import com.briterex.video.home.ui.fragment.NewBaseHomeFragment;
import com.briterex.video.home.ui.fragment.PinterestFeedFragment;
import com.briterex.video.tinyvideo.ui.TinyVideoFragmentV2;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab's pages, one per channel tab, chosen by the tab's style: a two-column feed for
 * "pinterest", the short-video feed for "tinyvideo", the follow feed for "follow", and a card feed
 * otherwise. A page is kept per tab id, so a changed tab list gets new pages.
 */
public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<TabInfo.TabInfoItem> tabs;
    /** The pages alive now, by position. */
    private final SparseArray<TtkBaseFragment> fragments = new SparseArray<>();

    public HomeFragmentPagerAdapter(FragmentManager fm, List<TabInfo.TabInfoItem> tabs) {
        super(fm);
        setTabs(tabs);
    }

    public List<TabInfo.TabInfoItem> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabInfo.TabInfoItem> tabs) {
        // The list is copied, so later edits to the caller's list don't reach the pager until
        // setTabs runs again; null becomes an empty list, giving zero pages.
        this.tabs = tabs == null ? new ArrayList<TabInfo.TabInfoItem>() : new ArrayList<>(tabs);
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo.TabInfoItem tab = tabs.get(position);
        // Each style is compared with the constant first, so a null tabstyle falls through to the
        // card feed.
        if (TabInfo.PINTEREST_STYLE.equals(tab.tabstyle)) {
            return PinterestFeedFragment.newInstance(tab);
        } else if (TabInfo.TINY_VIDEO_STYLE.equals(tab.tabstyle)) {
            return TinyVideoFragmentV2.newInstance(tab, tab.name);
        } else if (TabInfo.FOLLOW_STYLE.equals(tab.tabstyle)) {
            return FollowMainFragment.newInstance();
        }
        return NewBaseHomeFragment.newInstance(tab);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // Only TtkBaseFragment pages are tracked; getFragment answers null for any other page
        // type.
        if (item instanceof TtkBaseFragment) {
            fragments.put(position, (TtkBaseFragment) item);
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed only if it is the page being destroyed, so a page placed at the
        // same position in the meantime stays tracked.
        if (fragments.get(position) == object) {
            fragments.remove(position);
        }
        super.destroyItem(container, position, object);
    }

    /**
     * Pages are told apart by their tab's id, so a page is reused only for the same tab.
     */
    @Override
    public long getItemId(int position) {
        String id = tabs.get(position).id;
        // A tab with no id falls back to its position, so the tab at position 2 gets id 2.
        return id == null ? position : id.hashCode();
    }

    /**
     * Every page is placed again after a change of tabs.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).name;
    }

    public String getTabId(int position) {
        return tabs.get(position).id;
    }

    /**
     * The page at position, or null when it is not alive.
     */
    public TtkBaseFragment getFragment(int position) {
        return fragments.get(position);
    }
}
