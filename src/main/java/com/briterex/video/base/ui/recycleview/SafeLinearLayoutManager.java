/*
 * A LinearLayoutManager whose layout pass catches IndexOutOfBoundsException and logs the
 * exception's message instead of crashing.
 */
package com.briterex.video.base.ui.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.briterex.video.base.utils.log.Logger;

/**
 * LinearLayoutManager that survives RecyclerView's "inconsistency detected" layout error, which a
 * list changed without a matching notify raises; the next layout pass shows the new data.
 */
public class SafeLinearLayoutManager extends LinearLayoutManager {

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the exception is caught, the rest of this layout pass is skipped. Any other
        // exception type still propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.errorOrRecord(false, "SafeLinearLayoutManager: " + e.getMessage());
        }
    }
}
