/*
 * Callback interface for LoadMoreHelper. Only onLoadMore must be implemented; the other methods
 * default to doing nothing.
 */
package com.briterex.video.base.ui.recycleview.other;

import android.support.v7.widget.RecyclerView;

/**
 * What a LoadMoreHelper reports about its list: the request for the next page, the loading
 * state and the scrolling.
 */
public interface LoadCallback {

    /**
     * The list was scrolled near its end while more pages exist: load the next page, then tell
     * the helper finishLoading or failLoading.
     */
    void onLoadMore(int pageSize, int pageIndex);

    /**
     * True when a page starts loading, false when it has finished or failed.
     */
    default void onLoadStateChanged(boolean loading) {
    }

    /**
     * Called for every scroll state change, before the helper's own idle handling.
     */
    default void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    /**
     * On each scroll step: direction 1 down the list, -1 up, 0 none.
     */
    default void onScrolled(RecyclerScrollHelper helper, int direction, int firstPosition) {
    }

    /**
     * Receives the raw vertical step in pixels on each scroll, before the direction is worked out.
     */
    default void onRecyclerScrolled(RecyclerView recyclerView, int dy) {
    }

    /**
     * The list came to rest.
     */
    default void onScrollIdle() {
    }

    /**
     * The scroll direction changed: 1 down the list, -1 up.
     */
    default void onScrollDirection(int direction) {
    }
}
