/*
 * Configures MyVideoListActivity for play history. The overridden getters supply the title, the
 * empty-list text, the list URL and the URL for removing one row. onCreate adds the clear-all
 * button, pointed at clearPlayHistoryUrl.
 */
package com.briterex.video.history.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.briterex.video.R;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.my.ui.MyVideoListActivity;

/**
 * The videos the user played (playHistoryUrl); a row can be removed (removePlayHistoryUrl) and
 * the title's right button clears them all (clearPlayHistoryUrl).
 */
public class PlayHistoryActivity extends MyVideoListActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PlayHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class's onCreate runs before the clear button is added.
        super.onCreate(savedInstanceState);
        addClearButton(R.string.my_history_clear, ApiUrls.clearPlayHistoryUrl);
    }

    @Override
    protected int getTitleRes() {
        return R.string.my_history;
    }

    @Override
    protected int getEmptyRes() {
        return R.string.my_history_empty;
    }

    @Override
    protected String getListUrl() {
        return ApiUrls.playHistoryUrl;
    }

    @Override
    protected String getRemoveUrl() {
        return ApiUrls.removePlayHistoryUrl;
    }
}
