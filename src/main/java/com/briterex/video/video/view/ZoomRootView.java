/*
 * Lets a vertical drag resize the video instead of scrolling the list. onInterceptTouchEvent
 * watches each gesture and takes it once it passes the touch slop, is mostly vertical, started
 * below the video, and wantsDrag accepts it. onTouchEvent then moves the height by each step of
 * the drag. On release, animateTo snaps to the nearer height. applyHeight is the one place that
 * changes the layout, and it keeps currentHeight inside smallHeight to videoHeight. Nothing
 * happens until bindViews and setHeights have supplied views and a videoHeight larger than
 * smallHeight.
 */
package com.briterex.video.video.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Root of the detail page: the video container on top and the data container (list and comment
 * bar) below it. For tall videos (enabled), dragging the list up first shrinks the video from
 * videoHeight to smallHeight, and dragging down with the list at its top grows it back. On release
 * the video snaps to the nearer of the two heights.
 */
public class ZoomRootView extends RelativeLayout {
    private static final long SNAP_DURATION = 200;

    /**
     * Both are null until bindViews runs, and canZoom refuses to resize while they are.
     */
    private View videoContainer;
    private View dataContainer;
    private RecyclerView recyclerView;
    private int smallHeight;
    private int videoHeight;
    /**
     * The height last applied to videoContainer; animations and drags start from it.
     */
    private int currentHeight;
    /**
     * The y of the previous drag event, so each move adds only its own step.
     */
    private float lastY;
    private float downX;
    private float downY;
    /**
     * Set when onInterceptTouchEvent takes a gesture, and cleared on up or cancel.
     */
    private boolean dragging;
    private final int touchSlop;
    private ValueAnimator snapAnimator;

    public ZoomRootView(Context context) {
        this(context, null);
    }

    public ZoomRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The platform's touch slop, in pixels for this screen.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void bindViews(View videoContainer, View dataContainer) {
        this.videoContainer = videoContainer;
        this.dataContainer = dataContainer;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Sets the two heights and shows the video at its full height.
     */
    public void setHeights(int smallHeight, int videoHeight) {
        this.smallHeight = smallHeight;
        this.videoHeight = videoHeight;
        // Only the fields change here. The views' layout params are not touched, so videoContainer
        // is taken to be at videoHeight already.
        this.currentHeight = videoHeight;
    }

    /**
     * Shrinks the video to its small height, as when the list is sent to the comments.
     */
    public void collapse() {
        if (isEnabled() && smallHeight > 0) {
            animateTo(smallHeight);
        }
    }

    /**
     * Brings the video back to its full height.
     */
    public void reset() {
        if (isEnabled()) {
            animateTo(videoHeight);
        }
    }

    /**
     * Stops a running snap and lets go of the bound views.
     */
    public void release() {
        // Cancelling stops any further applyHeight calls from the snap. The bound containers stay
        // referenced; only the list is dropped.
        if (snapAnimator != null) {
            snapAnimator.cancel();
            snapAnimator = null;
        }
        recyclerView = null;
    }

    private boolean canZoom() {
        // Resizing needs both containers and two different heights, with the full height the
        // larger.
        return isEnabled() && videoContainer != null && dataContainer != null
                && smallHeight > 0 && videoHeight > smallHeight;
    }

    /**
     * A vertical drag is taken from the list when it shrinks a video that is not yet small, or
     * grows it while the list is at its top.
     */
    private boolean wantsDrag(float dy) {
        if (dy < 0) {
            // A negative dy is an upward drag, which shrinks the video.
            return currentHeight > smallHeight;
        }
        // canScrollVertically(-1) being false means the list is at its top. With no list set, it
        // counts as at the top.
        boolean listAtTop = recyclerView == null || !recyclerView.canScrollVertically(-1);
        return dy > 0 && currentHeight < videoHeight && listAtTop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canZoom()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                // Only a drag that starts below the video and is mostly vertical resizes it.
                if (downY > currentHeight && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)
                        && wantsDrag(dy)) {
                    // The test needs the touch to start below the video's current bottom, the drag
                    // to be larger than the slop and mostly vertical, and wantsDrag to accept its
                    // direction. Starting lastY here means the height does not jump by the slop
                    // distance.
                    dragging = true;
                    lastY = ev.getY();
                    // Returning true takes the rest of the gesture away from the list, which gets
                    // a cancel event.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Only the step since the last event is applied, truncated to whole pixels;
                // applyHeight clamps the result.
                int dy = (int) (ev.getY() - lastY);
                lastY = ev.getY();
                applyHeight(currentHeight + dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Example: with heights 400 and 800 the middle is 600, so a release at 590 snaps
                // to 400 and one at 600 snaps to 800.
                int middle = (smallHeight + videoHeight) / 2;
                animateTo(currentHeight < middle ? smallHeight : videoHeight);
                return true;
            default:
                // Every other event is consumed while dragging, so it never reaches the base
                // layout.
                return true;
        }
    }

    private void animateTo(int target) {
        // Does nothing when resizing is off or the height is already at the target.
        if (!canZoom() || target == currentHeight) {
            return;
        }
        if (snapAnimator != null) {
            // A running snap is cancelled so two animators never set the height at once.
            snapAnimator.cancel();
        }
        snapAnimator = ValueAnimator.ofInt(currentHeight, target);
        snapAnimator.setDuration(SNAP_DURATION);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyHeight((Integer) animation.getAnimatedValue());
            }
        });
        snapAnimator.start();
    }

    /**
     * The video container takes the new height and the data container fills the rest below it.
     */
    private void applyHeight(int height) {
        // Clamps into the range; a drag past either end stops there.
        currentHeight = Math.max(smallHeight, Math.min(videoHeight, height));
        ViewGroup.LayoutParams videoParams = videoContainer.getLayoutParams();
        videoParams.height = currentHeight;
        videoContainer.setLayoutParams(videoParams);
        ViewGroup.LayoutParams dataParams = dataContainer.getLayoutParams();
        if (dataParams instanceof MarginLayoutParams) {
            MarginLayoutParams margins = (MarginLayoutParams) dataParams;
            // The data container's bottom edge stays fixed while its top follows the video.
            // Example: topMargin 800 and height 1000 give total 1800, so a video height of 600
            // makes topMargin 600 and height 1200.
            int total = margins.topMargin + margins.height;
            margins.topMargin = currentHeight;
            margins.height = total - currentHeight;
        }
        // Setting the params back makes the container lay out again with the new size.
        dataContainer.setLayoutParams(dataParams);
    }
}
