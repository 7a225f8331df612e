/*
 * A PtrFrameLayout configured in its constructor with a TtkPtrClassicHeader as both header view
 * and UI handler, plus tuning for pulling and closing. Its post override hands each scroll step to
 * the next animation frame.
 */
package com.briterex.video.base.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh layout over ultra-ptr's PtrFrameLayout with the app's header: pulling the
 * content down past the header's height and letting go starts the PtrHandler's refresh, and
 * refreshComplete closes the header again.
 */
public class NvPullToRefresh extends PtrFrameLayout {

    private PtrClassicDefaultHeader header;

    public NvPullToRefresh(Context context) {
        this(context, null);
    }

    public NvPullToRefresh(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NvPullToRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        header = new TtkPtrClassicHeader(context);
        setHeaderView(header);
        addPtrUIHandler(header);
        // The content moves 1/1.7 of the finger's distance, so a 170 px pull moves it 100 px.
        setResistance(1.7f);
        // The refresh point is 1.2 header heights. With a 100 px header the content must reach 120
        // px, which takes about 204 px of finger travel.
        setRatioOfHeaderHeightToRefresh(1.2f);
        setDurationToClose(200);
        setDurationToCloseHeader(1000);
        // False means the refresh starts on release past the refresh point, not as soon as that
        // point is reached.
        setPullToRefresh(false);
        // The header stays shown during the refresh, until refreshComplete is called.
        setKeepHeaderWhenRefresh(true);
    }

    /**
     * PtrFrameLayout moves the header by posting its scroll step again and again; each step runs
     * with the next frame, so the scroller's clock moves on between steps.
     */
    @Override
    public boolean post(Runnable action) {
        // postOnAnimation returns nothing, so true is always reported.
        postOnAnimation(action);
        return true;
    }

    /**
     * The header that shows the pull state and the last-update time.
     */
    public PtrClassicDefaultHeader getPtrClassicDefaultHeader() {
        return header;
    }

    /**
     * Also lets the given header (for example one shown as a list row) follow the pull state; it
     * is the one getPtrClassicDefaultHeader returns from then on.
     */
    protected void setPtrClassicDefaultHeader(PtrClassicDefaultHeader header) {
        // The header set in the constructor is not removed: it stays the header view and keeps
        // getting UI updates alongside the new one.
        addPtrUIHandler(header);
        this.header = header;
    }
}
