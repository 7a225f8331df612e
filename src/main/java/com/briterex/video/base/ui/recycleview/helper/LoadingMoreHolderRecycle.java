/*
 * A BaseRecycleViewHolder subclass that adds nothing of its own; its rows bind through the
 * inherited bind and bindData.
 */
package com.briterex.video.base.ui.recycleview.helper;

import android.view.View;

/**
 * Row of a list that grows page by page (the feed's cards, banners and headers).
 */
public class LoadingMoreHolderRecycle extends BaseRecycleViewHolder {

    public LoadingMoreHolderRecycle(View itemView) {
        super(itemView);
    }
}
