/*
 * Changes a view's visibility, but skips a null view and any call that would set the value the
 * view already has.
 */
package com.briterex.video.base.ui.emoji.util;

import android.view.View;

/**
 * Null-safe visibility changes that touch the view only when the value differs.
 */
public final class ViewVisibilityUtils {

    private ViewVisibilityUtils() {
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
