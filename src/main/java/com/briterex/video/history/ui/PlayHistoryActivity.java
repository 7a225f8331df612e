package com.briterex.video.history.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.my.ui.MyVideoListActivity;

import java.util.ArrayList;

/**
 * The videos the user played (playHistoryUrl); a row can be removed (removePlayHistoryUrl) and
 * the title's right button clears them all (clearPlayHistoryUrl).
 */
public class PlayHistoryActivity extends MyVideoListActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PlayHistoryActivity.class));
    }

    static class ClearHistoryRequest extends BaseRequest {
        @Override
        public String getUrl() {
            return ApiUrls.clearPlayHistoryUrl;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView clearView = getTitleRightButton();
        clearView.setText(R.string.my_history_clear);
        clearView.setVisibility(View.VISIBLE);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();
            }
        });
    }

    private void clearHistory() {
        new ClearHistoryRequest().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                showPage(new ArrayList<NiceVideo>(), false, true);
            }

            @Override
            public void onFailure(int code, String message) {
                showPageFailed(message);
            }
        });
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
