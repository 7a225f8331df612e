/*
 * Loads the two-column feed's pages through HomeApiImpl.loadTabVideos and hands each reply to the
 * FeedView: next pages go to onVideoListLoaded and refreshes to onRefreshLoaded. It remembers the
 * last tab so reportVisibleRange can tag the shown videos. It also keeps a page count that the
 * short-video screen reads and writes back through the position accessors.
 */
package com.briterex.video.home.presenter;

import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.home.api.HomeApiImpl;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.entity.NiceVideoList;
import com.briterex.video.home.entity.TabInfo;
import com.briterex.video.home.ui.view.FeedView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a two-column feed tab for a FeedView, one page per call from the given offset (empty for
 * the first page), and counts the pages requested so the short-video screen can go on from there.
 */
public class FeedPresenter {
    /**
     * Sent as the direction of the request: 1 asks for a refresh, 0 for the next page.
     */
    private static final int DIRECTION_REFRESH = 1;
    private static final int DIRECTION_MORE = 0;

    private final FeedView view;
    private final HomeApiImpl api = new HomeApiImpl();
    private final VisibleVideoReporter visibleReporter = new VisibleVideoReporter();
    /** The tab of the last load. */
    private TabInfo.TabInfoItem tab;
    /** Pages requested so far. */
    private int requestPosition = 0;
    /** A page load is running; another one waits for it. */
    private boolean loading = false;

    public FeedPresenter(FeedView view) {
        this.view = view;
    }

    /**
     * Loads the page from offset; it is added to the list. Nothing happens while one is loading.
     */
    public void loadVideos(TabInfo.TabInfoItem tab, String offset) {
        if (loading) {
            return;
        }
        loading = true;
        this.tab = tab;
        // Counted when the request goes out, so a failed page still raises the count.
        requestPosition++;
        api.loadTabVideos(tab, DIRECTION_MORE, offset, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                loading = false;
                // A reply that is not a NiceVideoList reaches the view as null rather than as an
                // error.
                view.onVideoListLoaded(response instanceof NiceVideoList ? (NiceVideoList) response : null);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                loading = false;
                view.onLoadError();
            }
        });
    }

    /**
     * Loads the page from offset again; it replaces the list.
     */
    public void refreshVideos(TabInfo.TabInfoItem tab, String offset) {
        // A refresh neither checks nor sets loading, so it may run while a next page is still
        // loading.
        this.tab = tab;
        // Resets the count, since the refreshed page is page 1.
        requestPosition = 1;
        api.loadTabVideos(tab, DIRECTION_REFRESH, offset, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                view.onRefreshLoaded(response instanceof NiceVideoList ? (NiceVideoList) response : null);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                view.onLoadError();
            }
        });
    }

    /**
     * Lets the feed take over the count that the short-video screen reached.
     */
    public void setRequestPosition(int requestPosition) {
        this.requestPosition = requestPosition;
    }

    public int getRequestPosition() {
        return requestPosition;
    }

    /**
     * Reports the videos shown between first and last (adapter positions, inclusive).
     */
    public void reportVisibleRange(List<NiceVideo> videos, int first, int last) {
        List<NiceVideo> shown = new ArrayList<>();
        if (videos != null) {
            // Clamps to the list. For example, first -1 and last 9 with 5 videos reports indices 0
            // to 4.
            for (int i = Math.max(0, first); i <= last && i < videos.size(); i++) {
                shown.add(videos.get(i));
            }
        }
        visibleReporter.report(shown, tab == null ? "" : tab.id);
    }
}
