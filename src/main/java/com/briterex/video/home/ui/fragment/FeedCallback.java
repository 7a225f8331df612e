/*
 * Lets a feed report page changes, toggle refreshing, and request refreshes.
 */
package com.briterex.video.home.ui.fragment;

public interface FeedCallback {
    void onPageChanged(final int position);

    void setRefreshing(boolean running);

    void onRefreshRequested();
}
