/*
 * Filters ViewPager's intercept: the down point is stored, and each move is compared with it
 * before the pager's own check runs.
 */
package com.briterex.video.base.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that takes only mostly horizontal drags, so vertical scrolling inside its pages (a
 * vertical video list) is left to them.
 */
public class HorizontalViewPager extends ViewPager {

    private float downX;
    private float downY;

    public HorizontalViewPager(Context context) {
        super(context);
    }

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move that is more vertical than horizontal since the down point, for example
                // dx 10 and dy 30, is not intercepted, so the child keeps it. Equal distances go
                // on to ViewPager.
                if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
