/*
 * Loads a home tab's pages through load, which picks the recommended feed or the tab feed. Each
 * reply's cursor is recorded by takeOffset, so hasMore can stop loadMore after the last page.
 * refresh and loadMore share that cursor, and loadTop adds the banner separately. saveItems and
 * restoreItems keep a copy of the list so a re-created view can be filled without a request.
 */
package com.briterex.video.home.presenter;

import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.home.api.HomeApiImpl;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.entity.NiceVideoList;
import com.briterex.video.home.entity.TabInfo;
import com.briterex.video.home.ui.videoItem.VideoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one home tab's feed page by page for a VideoListView: a refresh replaces the list, a load
 * adds the next page, and the top banner comes first. Without a tab it loads the recommended feed.
 * An empty first page shows the no-result view (showProgress), a failed one the fail view
 * (hideProgress).
 */
public class HomeFeedPresenter {
    /** Direction header of a pull-to-refresh and of a next-page load. */
    private static final int DIRECTION_REFRESH = 1;
    private static final int DIRECTION_MORE = 0;

    private final VideoListView view;
    private final TabInfo.TabInfoItem tab;
    private final HomeApiImpl api = new HomeApiImpl();
    /** Offset the next page starts from; empty for the first page. */
    private String offset = "";
    /** Set once a reply's offset is empty or "-1": the last page is in. */
    private boolean noMore = false;
    /** A next-page load is running; another one waits for it. */
    private boolean loadingMore = false;
    /**
     * A copy of the view's items taken by saveItems; it is null until then, or when null was
     * saved.
     */
    private ArrayList<InKeHolderModel> savedItems;
    private final VisibleVideoReporter visibleReporter = new VisibleVideoReporter();

    public HomeFeedPresenter(VideoListView view, TabInfo.TabInfoItem tab) {
        this.view = view;
        this.tab = tab;
    }

    /**
     * Loads the first page again; it replaces the list.
     */
    public void refresh() {
        // A refresh asks with OFFSET_OVER rather than an empty offset.
        load(DIRECTION_REFRESH, NiceVideoList.OFFSET_OVER, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                NiceVideoList page = response instanceof NiceVideoList ? (NiceVideoList) response : null;
                ArrayList<InKeHolderModel> items = itemsOf(page);
                // Replaces the stored cursor, so the next loadMore continues from this page.
                takeOffset(page);
                view.onRetry();
                view.setItemsWithTitle(items, hasMore(), tab == null ? "" : tab.name);
                // The empty list is still set, which clears old items, before the no-result view
                // shows.
                if (items.isEmpty()) {
                    view.showProgress();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                view.onError(message);
                // Items already on screen stay; the fail view shows only when nothing is loaded.
                if (view.getLoadedCount() <= 0) {
                    view.hideProgress();
                }
            }
        });
    }

    /**
     * Loads the next page; nothing happens while one is loading or when the last page is in.
     */
    public void loadMore() {
        // A refresh does not check loadingMore, so only next-page loads are held back.
        if (loadingMore || !hasMore()) {
            return;
        }
        loadingMore = true;
        load(DIRECTION_MORE, offset, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                loadingMore = false;
                NiceVideoList page = response instanceof NiceVideoList ? (NiceVideoList) response : null;
                ArrayList<InKeHolderModel> items = itemsOf(page);
                takeOffset(page);
                // An empty page leaves the layout as it was, but appendItems still gets the new
                // has-more flag, so the list can stop asking.
                if (!items.isEmpty()) {
                    view.onRetry();
                }
                view.appendItems(hasMore(), items, tab == null ? "" : tab.id);
                // Checked after appending, so the no-result view shows only when the list is still
                // empty.
                if (view.getLoadedCount() <= 0) {
                    view.showProgress();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                loadingMore = false;
                view.onMessage(message);
                if (view.getLoadedCount() <= 0) {
                    view.hideProgress();
                }
            }
        });
    }

    /**
     * Loads the tab's top banner, which goes first in the list.
     */
    public void loadTop() {
        // Asked with an empty offset; without a tab, an empty id is sent.
        api.loadTab(tab == null ? "" : tab.id, "", new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // Only a holder that carries data is added; anything else is ignored without a
                // message.
                if (response instanceof InKeHolderModel && ((InKeHolderModel) response).getData() != null) {
                    view.addItem((InKeHolderModel) response);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                view.onMessage(message);
            }
        });
    }

    /**
     * Shows the items kept by saveItems, or the no-result view for a tab whose last page held
     * none; false when there are none to show.
     */
    public boolean restoreItems() {
        // Checked before the empty test below. An empty saved list of a finished tab counts as
        // restored, while an empty list with pages left returns false so the caller loads again.
        if (savedItems != null && savedItems.isEmpty() && !hasMore()) {
            view.showProgress();
            return true;
        }
        if (ListUtils.isEmpty(savedItems)) {
            return false;
        }
        view.onRetry();
        // A copy is passed, so the view's later changes do not reach savedItems.
        view.setItems(new ArrayList<>(savedItems), hasMore());
        return true;
    }

    public void saveItems(ArrayList<InKeHolderModel> items) {
        savedItems = items == null ? null : new ArrayList<>(items);
    }

    /**
     * Reports the videos shown between first and last (adapter positions, inclusive).
     */
    public void reportVisibleItems(List<InKeHolderModel> items, int first, int last) {
        List<NiceVideo> videos = new ArrayList<>();
        if (items != null) {
            // Clamped to the list; entries whose data is not a NiceVideo are skipped.
            for (int i = Math.max(0, first); i <= last && i < items.size(); i++) {
                InKeHolderModel item = items.get(i);
                if (item != null && item.getData() instanceof NiceVideo) {
                    videos.add((NiceVideo) item.getData());
                }
            }
        }
        visibleReporter.report(videos, tab == null ? "" : tab.id);
    }

    private void load(int direction, String pageOffset, ResultCallback callback) {
        // No tab means the recommended feed, which takes no direction.
        if (tab == null) {
            api.loadMore(callback, pageOffset);
        } else {
            api.loadTabVideos(tab, direction, pageOffset, callback);
        }
    }

    private void takeOffset(NiceVideoList page) {
        // A null page leaves a null cursor, and noMore follows whatever isLastOffset says of it.
        offset = page == null ? null : page.getOffset();
        noMore = NiceVideoList.isLastOffset(offset);
    }

    private boolean hasMore() {
        return !noMore;
    }

    private static ArrayList<InKeHolderModel> itemsOf(NiceVideoList page) {
        // Never returns null, so callers can test isEmpty directly.
        if (page == null || page.getNewList() == null) {
            return new ArrayList<>();
        }
        return page.getNewList();
    }
}
