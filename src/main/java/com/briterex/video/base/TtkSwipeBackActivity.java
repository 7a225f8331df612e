/*
 * Registration follows the activity's life: onCreate registers only pages that declare @Subscribe
 * methods, while onDestroy unregisters every page before the base class tears down.
 */
package com.briterex.video.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.briterex.video.base.ui.swipelayout.SwipeBackActivity;
import com.briterex.video.common.event.EventBusHelper;
import com.briterex.video.user.UserManager;

import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the app's second-level pages: a swipe from the left edge closes them, setupTitleBar
 * styles the bars after onCreate, and a page with @Subscribe methods is on the EventBus from
 * onCreate to onDestroy.
 */
public class TtkSwipeBackActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages that register themselves later find the registration already there.
        if (hasSubscriberMethods()) {
            EventBusHelper.register(this);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupTitleBar();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that no event reaches a page being torn down. It
        // runs for pages that were never registered as well.
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * 状态栏、标题栏设置
     */
    protected void setupTitleBar() {
    }

    public boolean isLoggedIn() {
        return UserManager.getInstance().hasLogin();
    }

    /**
     * EventBus refuses to register an object without @Subscribe methods, so only pages that
     * declare one are registered.
     */
    private boolean hasSubscriberMethods() {
        // getMethods sees public methods only, inherited ones included. A subscriber declared in a
        // base class therefore counts, and a non-public one does not.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
