/*
 * Callback for a row tap, given the tapped view, its holder and its adapter position.
 */
package com.briterex.video.base.ui.recycleview.helper;

import android.view.View;

/**
 * A tap on a row of an InkeBaseRecyclerAdapter.
 */
public interface OnItemClickListener {
    void onItemClick(View view, BaseRecycleViewHolder holder, int position);
}
