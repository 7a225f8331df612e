/*
 * Reuses MyVideoListActivity and supplies only the title, the empty-state text and the list
 * endpoint for the user's uploads.
 */
package com.briterex.video.upload.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.briterex.video.R;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.my.ui.MyVideoListActivity;

/**
 * 我的上传: the user's published videos (myUploadsUrl), newest first, paged; a row opens the
 * video in the player.
 */
public class MyUpLoadListActivity extends MyVideoListActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, MyUpLoadListActivity.class);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or the system refuses the start. An activity context keeps the
        // new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getTitleRes() {
        return R.string.upload_list_title;
    }

    @Override
    protected int getEmptyRes() {
        return R.string.upload_list_empty;
    }

    @Override
    protected String getListUrl() {
        return ApiUrls.myUploadsUrl;
    }

    @Override
    protected String getRemoveUrl() {
        return null;
    }
}
