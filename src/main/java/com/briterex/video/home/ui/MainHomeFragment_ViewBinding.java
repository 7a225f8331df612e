/*
 * Binds the fragment's container, tab bar and shadow views from the inflated layout passed as
 * source; each lookup throws if its id is missing, and the flContainer and tabView lookups also
 * throw if the view has another type. unbind nulls all three fields and the target, so calling it
 * twice throws IllegalStateException.
 */
package com.briterex.video.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterex.video.R;
import com.briterex.video.home.view.TabView;

public class MainHomeFragment_ViewBinding implements Unbinder {
    private MainHomeFragment target;

    @UiThread
    public MainHomeFragment_ViewBinding(MainHomeFragment target, View source) {
        this.target = target;

        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
        target.tabView = Utils.findRequiredViewAsType(source, R.id.tabView, "field 'tabView'", TabView.class);
        target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MainHomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.flContainer = null;
        target.tabView = null;
        target.shadow = null;
    }
}
