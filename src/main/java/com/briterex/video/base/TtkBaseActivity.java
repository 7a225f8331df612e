/*
 * Adds one hook to BaseActivity, setupTitleBar, which is empty by default.
 */
package com.briterex.video.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.briterex.video.base.ui.base.BaseActivity;

/**
 * Base of the app's plain activities: once onCreate has set the content, setupTitleBar styles the
 * status and title bar.
 */
public class TtkBaseActivity extends BaseActivity {

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        // onPostCreate comes after onCreate and state restore, so the content views exist by the
        // time setupTitleBar styles them.
        super.onPostCreate(savedInstanceState);
        setupTitleBar();
    }

    /**
     * 状态栏、标题栏设置
     */
    protected void setupTitleBar() {
    }
}
