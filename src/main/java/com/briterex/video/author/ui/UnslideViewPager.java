/*
 * ViewPager that never intercepts touch events from its children.
 */
package com.briterex.video.author.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @describe 不拦截触摸事件的ViewPager
 */
public class UnslideViewPager extends ViewPager {
    public UnslideViewPager(Context context) {
        super(context);
    }

    public UnslideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false lets children keep every gesture they handle; touches no child takes still
     * reach the inherited onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
