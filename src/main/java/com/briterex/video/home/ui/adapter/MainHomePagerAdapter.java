/*
 * Serves a fixed two-page pager. Position 1 builds the author fragment, and any other position a
 * new MainHomeFragment. instantiateItem keeps the main page so callers can reach it through
 * getMainHomeFragment; the author page is not kept.
 */
package com.briterex.video.home.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.briterex.video.author.fragment.TinyVideoAuthorFragment;
import com.briterex.video.home.ui.MainHomeFragment;

/**
 * The home screen's two pages: the tabbed main page, and the author page of the short video being
 * watched, reached by swiping left.
 */
public class MainHomePagerAdapter extends FragmentPagerAdapter {
    private static final int PAGE_HOME = 0;
    private static final int PAGE_AUTHOR = 1;

    private MainHomeFragment mainHomeFragment;

    public MainHomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == PAGE_AUTHOR) {
            return TinyVideoAuthorFragment.newInstance();
        }
        return new MainHomeFragment();
    }

    /**
     * Also catches a main page the FragmentManager restored, which getItem never sees.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        if (position == PAGE_HOME) {
            // The cast holds because position 0 is filled either by getItem's MainHomeFragment or
            // by the instance the FragmentManager restored for it.
            mainHomeFragment = (MainHomeFragment) fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * Null until the pager has made its first page.
     */
    public MainHomeFragment getMainHomeFragment() {
        return mainHomeFragment;
    }
}
