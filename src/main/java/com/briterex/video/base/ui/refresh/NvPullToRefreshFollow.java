/*
 * A NvPullToRefresh subclass that adds no behaviour of its own. Its three constructors pass
 * straight to the parent's matching ones. setmPtrClassicDefaultHeader hands the given header to
 * the inherited setPtrClassicDefaultHeader, so whatever the header does with the pull state is
 * decided in NvPullToRefresh.
 */
package com.briterex.video.base.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * The follow list's pull-to-refresh layout. Besides its own header it drives the header row the
 * list shows at its top.
 */
public class NvPullToRefreshFollow extends NvPullToRefresh {

    public NvPullToRefreshFollow(Context context) {
        super(context);
    }

    public NvPullToRefreshFollow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NvPullToRefreshFollow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The list's header row follows the pull state from now on.
     */
    public void setmPtrClassicDefaultHeader(PtrClassicDefaultHeader header) {
        setPtrClassicDefaultHeader(header);
    }
}
