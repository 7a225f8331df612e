/*
 * A vertical, top-to-bottom LinearLayoutManager that turns off predictive item animations.
 */
package com.briterex.video.video.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical layout manager of the detail page's list, which mixes comments, related videos and ad
 * rows. Ad views render after they are attached and change their height then, so the list does
 * not run predictive item animations over them.
 */
public class AdvertiseLinearLayoutManager extends LinearLayoutManager {

    public AdvertiseLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes the RecyclerView skip its pre-layout pass and animate changes with
        // simple animations only.
        return false;
    }
}
