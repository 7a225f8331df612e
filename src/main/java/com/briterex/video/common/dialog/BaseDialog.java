/*
 * Subclasses supply a layout id and three setup hooks. onCreate calls them once, after the
 * dialog's own creation, and passes the constructor's context to initWindow.
 */
package com.briterex.video.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * Dialog base: it sets the subclass's layout, binds its views with ButterKnife, then lets it set
 * up the window, the views and the data, in that order.
 */
public abstract class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, since ButterKnife looks the views up in the layout
        // just set. The init hooks that follow can then use the bound fields.
        ButterKnife.bind(this);
        initWindow(context);
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    /**
     * Size, position and animation of the window.
     */
    protected abstract void initWindow(Context context);

    protected abstract void initView();

    protected abstract void initData();
}
