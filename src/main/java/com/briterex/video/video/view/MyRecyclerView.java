/*
 * Adds no behaviour to RecyclerView; its three constructors let it be built in code or inflated
 * from a layout, with or without a default style.
 */
package com.briterex.video.video.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The detail page's list of header, comments and related videos. ZoomRootView watches whether it
 * is scrolled to the top to decide when a drag resizes the video instead of scrolling the list.
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * All three constructors pass their arguments straight to RecyclerView.
     */
    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
