/*
 * Turns ViewPager's horizontal paging into vertical paging. swapXY exchanges an event's axes,
 * scaled to this view's size, so a vertical finger move reaches ViewPager as a horizontal one. It
 * swaps back afterwards because the same event object is still used after the call.
 * VerticalPageTransformer then moves each page so the pages stack vertically instead of side by
 * side. When intercepting is enabled, the pager also keeps its parent from taking a drag it has
 * claimed.
 */
package com.briterex.video.video.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical pager of the detail pages: swiping up shows the next video. The pages are laid out as
 * in a ViewPager and turned on their side by a page transformer, and touches are fed to the pager
 * with x and y swapped. With setNeedDisallowIntercept(true) a vertical drag is kept from the
 * parent (the swipe-back layout), which otherwise takes it.
 */
public class DetailPageViewPager extends ViewPager {
    private boolean needDisallowIntercept = false;

    public DetailPageViewPager(Context context) {
        this(context, null);
    }

    public DetailPageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing true for reverse drawing order makes later pages draw first, under earlier ones.
        setPageTransformer(true, new VerticalPageTransformer());
        // Turns off the overscroll glow, which would otherwise show on the sides, the axis
        // ViewPager thinks it scrolls on.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setNeedDisallowIntercept(boolean needDisallowIntercept) {
        this.needDisallowIntercept = needDisallowIntercept;
    }

    /**
     * Swaps the event's x and y in place, scaled to this view's size, and returns it.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        // Example: on a 1080 by 1920 view, (108, 1440) becomes (810, 192). Swapping again gives
        // back (108, 1440). With a zero size the event is left unchanged.
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            float newX = (ev.getY() / height) * width;
            float newY = (ev.getX() / width) * height;
            ev.setLocation(newX, newY);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swaps back so the caller and any child see the event's real coordinates.
        swapXY(ev);
        if (intercepted && needDisallowIntercept && getParent() != null) {
            // Only once the pager has taken the gesture, and only if
            // setNeedDisallowIntercept(true) was called.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(swapXY(ev));
        swapXY(ev);
        return handled;
    }

    /**
     * Cancels the horizontal slide and moves each page vertically instead.
     */
    private static class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Pages more than one page away are hidden, and their translation is left as it was.
            if (position < -1 || position > 1) {
                page.setAlpha(0f);
            } else {
                page.setAlpha(1f);
                // Cancels ViewPager's horizontal offset. A page at position 1 would sit one width
                // to the right, so it moves back by one width and down by one height.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        }
    }
}
