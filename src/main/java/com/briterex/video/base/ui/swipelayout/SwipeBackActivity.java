/*
 * Wraps the activity's content in a FrameLayout driven by ViewDragHelper. onPostCreate moves the
 * views set in onCreate into that layout. Touches reach the helper through its intercept and touch
 * handlers. DragCallback chooses capture, clamping and the settle target, and computeScroll runs
 * the settle until the idle state finishes the activity.
 */
package com.briterex.video.base.ui.swipelayout;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.briterex.video.base.ui.base.BaseActivity;

/**
 * Activity that closes when its page is dragged from the left edge to the right: the content
 * follows the finger and, released past a third of the width or flung, slides out and finishes.
 */
public class SwipeBackActivity extends BaseActivity {

    private SwipeBackLayout swipeBackLayout;
    /**
     * Remembers a choice made before the drag layout exists, for example from onCreate, and is
     * applied when the layout is built.
     */
    private boolean swipeBackEnabled = true;

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The content set in onCreate moves into the drag layout, which takes its place.
        ViewGroup contentParent = (ViewGroup) findViewById(android.R.id.content);
        // The null check keeps a second onPostCreate from wrapping the content twice.
        if (contentParent != null && swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(this);
            swipeBackLayout.setEnabled(swipeBackEnabled);
            // Each child is detached before being added, because a view that still has a parent
            // cannot be added elsewhere. Index 0 is reused since each removal shifts the rest
            // down.
            while (contentParent.getChildCount() > 0) {
                View child = contentParent.getChildAt(0);
                contentParent.removeViewAt(0);
                swipeBackLayout.addView(child);
            }
            contentParent.addView(swipeBackLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Turns the swipe-to-close gesture on or off.
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnabled = enable;
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnabled(enable);
        }
    }

    /**
     * Drag layout over the activity's content; it captures drags that start at its left edge.
     */
    private static class SwipeBackLayout extends FrameLayout {
        /**
         * Release point that decides finishing: on a 1080 px wide layout, a release with the
         * content's left edge past 360 px slides the page out.
         */
        private static final float FINISH_RATIO = 1 / 3f;
        private static final int MIN_FLING_VELOCITY = 400; // dp per second

        private final Activity activity;
        private final ViewDragHelper dragHelper;
        /**
         * Set on release when the page will slide out. While true, the layout ignores touches, so
         * the settle cannot be interrupted.
         */
        private boolean finishing;

        SwipeBackLayout(Activity activity) {
            super(activity);
            this.activity = activity;
            dragHelper = ViewDragHelper.create(this, new DragCallback());
            dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
            // Converted to pixels per second for the helper: at density 3 this is 1200 px/s, and
            // slower releases are reported to onViewReleased as zero velocity.
            dragHelper.setMinVelocity(MIN_FLING_VELOCITY * getResources().getDisplayMetrics().density);
        }

        private View getContent() {
            return getChildCount() > 0 ? getChildAt(0) : null;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!isEnabled() || finishing) {
                return false;
            }
            return dragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!isEnabled() || finishing) {
                return super.onTouchEvent(event);
            }
            dragHelper.processTouchEvent(event);
            return true;
        }

        @Override
        public void computeScroll() {
            // Advances the settle started in onViewReleased one frame at a time and asks for
            // another frame until it ends.
            if (dragHelper.continueSettling(true)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }

        private class DragCallback extends ViewDragHelper.Callback {

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Capture needs both the content view and a pointer that went down on the left
                // edge, so drags starting elsewhere are left to the children.
                return child == getContent() && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                View content = getContent();
                if (content != null) {
                    dragHelper.captureChildView(content, pointerId);
                }
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the content between 0 and the width: with width 1080, a left of -20
                // becomes 0 and a left of 1200 becomes 1080.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return 0;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int width = getWidth();
                // Any rightward velocity the helper reports, or a left edge past a third of the
                // width, finishes. With width 1080, a release at left 300 with no fling settles
                // back to 0.
                finishing = xvel > 0 || releasedChild.getLeft() > width * FINISH_RATIO;
                dragHelper.settleCapturedViewAt(finishing ? width : 0, 0);
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                View content = getContent();
                // Finishes only once the settle has come to rest fully off screen; the isFinishing
                // check keeps a repeated idle state from finishing twice.
                if (state == ViewDragHelper.STATE_IDLE && finishing && content != null
                        && content.getLeft() >= getWidth() && !activity.isFinishing()) {
                    activity.finish();
                    // The page has already slid out; no exit animation follows.
                    activity.overridePendingTransition(0, 0);
                }
            }
        }
    }
}
