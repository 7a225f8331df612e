/*
 * Adds the onWindowInitDone hook, called after super.onPostCreate and therefore after
 * setupTitleBar has styled the bars.
 */
package com.briterex.video.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Swipe-back base of the video pages: onWindowInitDone runs once the window has its content and
 * bars set up.
 */
public class TtkVideoSwipeBackActivity extends TtkSwipeBackActivity {

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onWindowInitDone();
    }

    /**
     * 窗口初始化完成
     */
    protected void onWindowInitDone() {
    }
}
