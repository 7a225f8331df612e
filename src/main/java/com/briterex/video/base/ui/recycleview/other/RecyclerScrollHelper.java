/*
 * Finds the first and last visible adapter positions for whatever layout manager the RecyclerView
 * has at call time. LinearLayoutManager and its subclasses use their own find methods.
 * StaggeredGridLayoutManager combines the answers of its spans, and any other manager falls back
 * to the first or last attached child.
 */
package com.briterex.video.base.ui.recycleview.other;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Reads which adapter positions of a RecyclerView are on screen.
 */
public class RecyclerScrollHelper {

    private final RecyclerView recyclerView;

    private RecyclerScrollHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static RecyclerScrollHelper create(RecyclerView recyclerView) {
        return new RecyclerScrollHelper(recyclerView);
    }

    /**
     * The first visible adapter position, or -1 when nothing is shown.
     */
    public int getFirstVisiblePosition() {
        // The layout manager is read on every call, so a manager swapped in later is picked up.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int first = -1;
            // Each span reports its own first position. The smallest real one wins, and spans with
            // nothing visible report NO_POSITION and are skipped.
            for (int p : ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null)) {
                if (p != RecyclerView.NO_POSITION && (first == -1 || p < first)) {
                    first = p;
                }
            }
            return first;
        }
        // The fallback relies on child order, and it can return NO_POSITION for a child that is
        // being removed.
        return recyclerView.getChildCount() == 0 ? -1
                : recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
    }

    /**
     * The last visible adapter position, or -1 when nothing is shown.
     */
    public int getLastVisiblePosition() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int last = -1;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                // NO_POSITION is -1, so max ignores empty spans without a separate check.
                last = Math.max(last, p);
            }
            return last;
        }
        int count = recyclerView.getChildCount();
        return count == 0 ? -1 : recyclerView.getChildAdapterPosition(recyclerView.getChildAt(count - 1));
    }
}
