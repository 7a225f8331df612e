/*
 * Adds paging to a RecyclerView without adding rows to its adapter. A scroll listener calls
 * checkLoadMore on downward scrolls and when the list comes to rest. If auto-loading is on, more
 * pages exist, no load is running and the last visible row is near the end, startLoading sets the
 * loading flag and asks the callback for the next page. The caller ends the load with
 * finishLoading or failLoading. The footer is both an item decoration that reserves space under
 * the last adapter row and draws the state's text, and a touch listener that retries after a
 * failure.
 */
package com.briterex.video.base.ui.recycleview.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.briterex.video.R;
import com.briterex.video.base.ui.recycleview.other.LoadCallback;
import com.briterex.video.base.ui.recycleview.other.RecyclerScrollHelper;

import java.util.List;

/**
 * Pages a RecyclerView: it watches the scrolling, asks the LoadCallback for the next page when
 * the last rows come into view, and shows a footer under the last row while a page loads, when
 * loading failed (a tap retries) and when no more pages exist.
 */
public class LoadMoreHelper {

    /** Items per page the callback is asked for. */
    public static final int PAGE_SIZE = 20;
    /** The next page is asked for when this many rows or fewer are left below the screen. */
    private static final int PRELOAD_ROWS = 2;

    private final RecyclerView recyclerView;
    private final LoadCallback callback;
    private final List<InKeHolderModel> data;
    private final RecyclerView.Adapter adapter;
    private final RecyclerScrollHelper scrollHelper;
    private final Footer footer;
    private final String loadingText;
    private final String failedText;

    /**
     * This stays false until setAutoLoadEnabled(true). While it is false, scrolling never starts a
     * load, but a tap on the failure footer still does.
     */
    private boolean autoLoadEnabled;
    private boolean hasMore = true;
    /**
     * This is set only in startLoading and cleared only by finishLoading or failLoading, so a
     * callback that never reports back blocks all further loads.
     */
    private boolean loading;
    private boolean failed;
    private String noMoreText;
    /**
     * The last non-zero direction reported. It starts at 0, so the first movement in either
     * direction is reported.
     */
    private int lastDirection;

    private LoadMoreHelper(Context context, RecyclerView recyclerView, LoadCallback callback,
                           List<InKeHolderModel> data, RecyclerView.Adapter adapter) {
        this.recyclerView = recyclerView;
        this.callback = callback;
        this.data = data;
        this.adapter = adapter;
        this.scrollHelper = RecyclerScrollHelper.create(recyclerView);
        this.footer = new Footer(context);
        // noMoreText comes from the given context; the loading and failed texts come from the
        // RecyclerView's context.
        this.noMoreText = context.getString(R.string.base_load_more_no_more);
        this.loadingText = recyclerView.getContext().getString(R.string.base_load_more_loading);
        this.failedText = recyclerView.getContext().getString(R.string.base_load_more_failed);
        // A second helper created for the same RecyclerView adds a second set of listeners and a
        // second footer.
        recyclerView.addOnScrollListener(new ScrollWatcher());
        recyclerView.addItemDecoration(footer);
        recyclerView.addOnItemTouchListener(footer);
    }

    /**
     * Watches the list; data is the adapter's item list, whose size gives the page index.
     */
    public static LoadMoreHelper create(Context context, RecyclerView recyclerView, LoadCallback callback,
                                        List<InKeHolderModel> data, RecyclerView.Adapter adapter) {
        return new LoadMoreHelper(context, recyclerView, callback, data, adapter);
    }

    /**
     * Loading starts by itself only while this is on.
     */
    public void setAutoLoadEnabled(boolean enabled) {
        autoLoadEnabled = enabled;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        refreshFooter();
    }

    public void setNoMoreText(String text) {
        // The new text appears at the next redraw of the decorations; call refreshFooter to show
        // it at once.
        noMoreText = text;
    }

    /**
     * The page asked for has arrived.
     */
    public void finishLoading() {
        // The list is not checked again here. If the new page still leaves the end of the list in
        // view, the next page is asked for only after the next scroll or idle.
        loading = false;
        failed = false;
        callback.onLoadStateChanged(false);
        refreshFooter();
    }

    /**
     * The page asked for could not be loaded; the footer offers a retry.
     */
    public void failLoading() {
        loading = false;
        failed = true;
        callback.onLoadStateChanged(false);
        refreshFooter();
    }

    /**
     * Redraws the footer for the current state.
     */
    public void refreshFooter() {
        // Invalidating the decorations makes RecyclerView call getItemOffsets and onDrawOver
        // again, so the footer's height and text follow the new state.
        recyclerView.invalidateItemDecorations();
    }

    private void checkLoadMore() {
        // Both scroll events call this method, and the loading check keeps a second request from
        // starting while one is running.
        if (!autoLoadEnabled || !hasMore || loading) {
            return;
        }
        int count = adapter.getItemCount();
        int last = scrollHelper.getLastVisiblePosition();
        // With 20 items and PRELOAD_ROWS of 2, the load starts once position 17 or later is
        // visible. An empty list never loads here, and last is -1 when nothing is shown.
        if (count > 0 && last >= count - 1 - PRELOAD_ROWS) {
            startLoading();
        }
    }

    private void startLoading() {
        // The flags and footer are updated before onLoadMore, so a callback that finishes
        // synchronously leaves the finished state rather than loading.
        loading = true;
        failed = false;
        callback.onLoadStateChanged(true);
        refreshFooter();
        // The page index is the number of full pages already held: 40 items give page 2, and 45
        // items also give 2 by integer division. Without a data list the adapter's count is used,
        // and that count may include other rows.
        int loaded = data == null ? adapter.getItemCount() : data.size();
        callback.onLoadMore(PAGE_SIZE, loaded / PAGE_SIZE);
    }

    private String getFooterText() {
        // Loading takes precedence over the other states, and no more takes precedence over
        // failed. Null means no footer at all.
        if (loading) {
            return loadingText;
        }
        if (!hasMore) {
            return noMoreText;
        }
        return failed ? failedText : null;
    }

    private class ScrollWatcher extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            callback.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                callback.onScrollIdle();
                checkLoadMore();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            callback.onRecyclerScrolled(recyclerView, dy);
            int direction = dy > 0 ? 1 : (dy < 0 ? -1 : 0);
            // Only changes of direction are reported, and a zero step never resets lastDirection.
            if (direction != 0 && direction != lastDirection) {
                lastDirection = direction;
                callback.onScrollDirection(direction);
            }
            // scrollHelper is passed through so the callback can read visible positions itself.
            callback.onScrolled(scrollHelper, direction, scrollHelper.getFirstVisiblePosition());
            // Only scrolling down can bring the end closer, so upward steps skip the check.
            if (dy > 0) {
                checkLoadMore();
            }
        }
    }

    /**
     * The footer: room under the last row with the state's text drawn in it. A tap on it after a
     * failure loads the page again.
     */
    private class Footer extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
        private final int height;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect bounds = new Rect();

        Footer(Context context) {
            height = context.getResources().getDimensionPixelSize(R.dimen.base_load_more_footer_height);
            paint.setColor(ContextCompat.getColor(context, R.color.base_load_more_text));
            paint.setTextSize(context.getResources().getDimension(R.dimen.base_load_more_text_size));
            paint.setTextAlign(Paint.Align.CENTER);
        }

        private boolean isLastRow(View view, RecyclerView parent) {
            int position = parent.getChildAdapterPosition(view);
            // Only the row at the adapter's last position counts, so the footer moves to the new
            // end of the list as items are added.
            return position != RecyclerView.NO_POSITION && position == adapter.getItemCount() - 1;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The bottom offset makes the room the text is drawn in; without text, the last row
            // gets no offset.
            outRect.set(0, 0, 0, isLastRow(view, parent) && getFooterText() != null ? height : 0);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            String text = getFooterText();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // Children are walked from the end because the last row, when it is on screen, is
            // among the last children.
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                View child = parent.getChildAt(i);
                if (isLastRow(child, parent)) {
                    float centerY = child.getBottom() + height / 2f;
                    // Subtracting the average of descent and ascent (ascent is negative) centres
                    // the glyphs vertically. For example, ascent -30 and descent 8 put the
                    // baseline 11 px below the centre.
                    c.drawText(text, parent.getWidth() / 2f, centerY - (paint.descent() + paint.ascent()) / 2, paint);
                    // The drawn area is kept so the touch listener can tell whether a tap hit the
                    // footer.
                    bounds.set(0, child.getBottom(), parent.getWidth(), child.getBottom() + height);
                    return;
                }
            }
            // When the last row is off screen the tap area is emptied, so stale bounds catch no
            // taps.
            bounds.setEmpty();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Only a finger lift inside the last drawn footer retries, and only in the failed
            // state with more pages and no load running.
            if (e.getActionMasked() == MotionEvent.ACTION_UP && failed && hasMore && !loading
                    && bounds.contains((int) e.getX(), (int) e.getY())) {
                startLoading();
            }
            // Returning false never takes over the gesture, so the list still scrolls and rows
            // still get their touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
