/*
 * Stateless dp-to-pixel conversion using the context's display metrics.
 */
package com.briterex.video.base.ui.density;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp sizes to pixels with the display's density.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Pixels for the dp value, rounded, e.g. 34 dp at density 3 gives 102.
     */
    public static int dp2px(Context context, float dp) {
        // applyDimension multiplies by the density, then Math.round rounds half up, so 0.5 dp at
        // density 3 gives 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Same result as dp2px, under another name.
     */
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
