/*
 * Hosts the follow tab: the "more" button set up in onCreateView opens FollowRecommendActivity,
 * and initView places a FollowListFragment into the container as a child fragment. The home screen
 * then drives the tab through onPageShown, onReselect, pauseContent and refreshContent. Each of
 * these forwards either to that child's onRefresh or to the shared PlaybackController. The child
 * calls do nothing until initView has set listFragment.
 */
package com.briterex.video.follow.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briterex.video.FollowRecommendActivity;
import com.briterex.video.R;
import com.briterex.video.base.TtkBaseFragment;
import com.briterex.video.home.action.PlaybackController;

/**
 * The follow tab: a title bar with a link to more recommended authors over the followed
 * authors' videos (FollowListFragment).
 */
public class FollowMainFragment extends TtkBaseFragment {
    private FollowListFragment listFragment;

    public static FollowMainFragment newInstance() {
        return new FollowMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_main, container, false);
        view.findViewById(R.id.follow_main_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowRecommendActivity.start(getActivity());
            }
        });
        return view;
    }

    @Override
    protected void initView() {
        // If the fragment manager restored a child after recreation, that child is reused, so the
        // container never gets a second list.
        listFragment = (FollowListFragment) getChildFragmentManager().findFragmentById(R.id.follow_main_container);
        if (listFragment == null) {
            listFragment = FollowListFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.follow_main_container, listFragment).commit();
        }
    }

    /**
     * Shown as a page of the home pager: loads the feed if nothing has been loaded yet.
     */
    public void onPageShown() {
        // A load starts only when the child reports page 0; any other page leaves the shown
        // content in place.
        if (listFragment != null && listFragment.getCurrentPage() == 0) {
            listFragment.onRefresh();
        }
    }

    /**
     * The tab tapped again while shown: with refresh, back to the top and reload.
     */
    public void onReselect(boolean refresh) {
        if (refresh) {
            refreshContent();
        }
    }

    /**
     * The tab is left: the card that plays stops.
     */
    public void pauseContent() {
        // The controller is a process-wide singleton, so this stops whichever card it is currently
        // playing.
        PlaybackController.getInstance().stop();
    }

    /**
     * The tab is shown again: the feed reloads, as follows may have changed meanwhile.
     */
    public void refreshContent() {
        if (listFragment != null) {
            listFragment.onRefresh();
        }
    }
}
