/*
 * A PtrClassicDefaultHeader subclass with only the Context constructor and no overrides, so it
 * draws exactly what the library header draws.
 */
package com.briterex.video.base.ui.refresh;

import android.content.Context;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * The app's pull-to-refresh header: ultra-ptr's arrow, state text and last-update time.
 */
public class TtkPtrClassicHeader extends PtrClassicDefaultHeader {

    public TtkPtrClassicHeader(Context context) {
        super(context);
    }
}
