/*
 * A base row holder whose bind hook forwards to bindData, with shortcuts for finding child views
 * and getting the row's context.
 */
package com.briterex.video.base.ui.recycleview.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row of an InkeBaseRecyclerAdapter: the adapter hands each row its item's data through bind,
 * which by default passes it on to bindData.
 */
public abstract class BaseRecycleViewHolder extends RecyclerView.ViewHolder {

    public BaseRecycleViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called by the adapter with the item's data and its position.
     */
    public void bind(Object data, int position) {
        // A subclass that overrides bind without calling super skips bindData.
        bindData(data, position);
    }

    /**
     * Shows the data; rows override this or bind.
     */
    public void bindData(Object data, int position) {
    }

    /**
     * The row's view with this id, also one a ViewStub has inflated since.
     */
    public View findView(int id) {
        // Nothing is cached: each call searches the row's view tree again, and the result is null
        // when no view has the id.
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
