/*
 * Adds nothing to TtkBaseTextureView but constructors, so it inherits the aspect-ratio measuring,
 * and it can be created in code or from a layout.
 */
package com.briterex.video.video.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video surface of the feed cards and the detail pages, declared in their layouts.
 */
public class NiceTextureView extends TtkBaseTextureView {

    public NiceTextureView(Context context) {
        super(context);
    }

    public NiceTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NiceTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
