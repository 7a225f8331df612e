/*
 * Binds view_pager into the activity's viewPager field, looking it up in the window's decor view
 * unless a source view is given; findRequiredViewAsType throws if the view is missing or of
 * another type. unbind clears the field and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.briterex.video.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterex.video.R;
import com.briterex.video.home.ui.view.NoScrollViewPager;

public class MainHomeActivity_ViewBinding implements Unbinder {
    private MainHomeActivity target;

    @UiThread
    public MainHomeActivity_ViewBinding(MainHomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainHomeActivity_ViewBinding(MainHomeActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainHomeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewPager = null;
    }
}
