/*
 * Adds only a launcher to AbstractVideoActivity: start puts the video and a fixed start state into
 * the intent extras, under the keys the base class defines.
 */
package com.briterex.video.video.ui;

import android.app.Activity;
import android.content.Intent;

import com.briterex.video.home.entity.NiceVideo;

/**
 * Stand-alone detail page of one video that starts playing at once; opened for a related video.
 */
public class AutoPlayVideoActivity extends AbstractVideoActivity {
    /**
     * The player state the page opens in: preparing, so the video plays without a tap.
     */
    private static final int STATUS_AUTO_PLAY = 0;

    public static void start(Activity activity, NiceVideo video) {
        Intent intent = new Intent(activity, AutoPlayVideoActivity.class);
        // Passed as an extra, so NiceVideo must be a type that putExtra accepts, such as
        // Serializable or Parcelable.
        intent.putExtra(EXTRA_NICE_VIDEO, video);
        intent.putExtra(EXTRA_VIDEO_STATUS, STATUS_AUTO_PLAY);
        activity.startActivity(intent);
    }
}
