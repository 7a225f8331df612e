/*
 * Owns a copy of the video list: setItems replaces it, and updateItems appends videos not yet
 * present, both calling notifyDataSetChanged. getItem builds each page from a deep copy of its
 * video, made by a JSON round trip, and registers the page with the activity. instantiateItem and
 * destroyItem maintain the SparseArray of live pages, and setPrimaryItem records the shown page
 * for getCurrentFragment.
 */
package com.briterex.video.home.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.base.utils.json.Json;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.video.ui.DetailPageVideoActivity;
import com.briterex.video.video.ui.VideoDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the detail pager: one VideoDetailFragment per video of the list it was opened on. It
 * keeps the pages that exist and the one shown, which the activity hands its lifecycle to.
 */
public class VideoDetailPagerAdapter extends FragmentStatePagerAdapter {
    private final DetailPageVideoActivity activity;
    private final List<InKeHolderModel> items = new ArrayList<>();
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    private VideoDetailFragment currentFragment;

    public VideoDetailPagerAdapter(DetailPageVideoActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /**
     * The given list is copied; null clears it, leaving zero pages.
     */
    public void setItems(List<InKeHolderModel> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<InKeHolderModel> getItems() {
        return items;
    }

    /**
     * More videos of the list (its next page): those not shown yet are added after the others.
     */
    public void updateItems(List<InKeHolderModel> newItems) {
        // Each new item's data is cast to NiceVideo and compared with NiceVideo.equals, so a video
        // already listed keeps its position and page.
        for (InKeHolderModel item : newItems) {
            if (!contains((NiceVideo) item.getData())) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A linear scan, so one update costs the number of new items times the number of current
     * items.
     */
    private boolean contains(NiceVideo video) {
        for (InKeHolderModel item : items) {
            if (video.equals(item.getData())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Fragment getItem(int position) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        // The page holds its own copy: its likes reach the list's video as events.
        args.putSerializable(VideoDetailFragment.NICE_VIDEO_ARG_KEY, Json.fromJson(Json.toJson(items.get(position).getData()), NiceVideo.class));
        fragment.setArguments(args);
        // Each newly created page is handed to the activity before the pager attaches it.
        activity.registerFragment(fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // A page placed at a position replaces any earlier entry stored there.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed by position, whichever object is being destroyed.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast holds because getItem only makes VideoDetailFragment pages; the pager calls
        // this again as it settles, so the field follows the latest primary page.
        currentFragment = (VideoDetailFragment) object;
    }

    /**
     * The page at position, or null while it is not created.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    /**
     * The page shown.
     */
    public VideoDetailFragment getCurrentFragment() {
        return currentFragment;
    }
}
