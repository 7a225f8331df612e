package com.briterex.video.home.ui.videoItem;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.home.entity.NiceVideo;

/**
 * Panel shown when a video has played to its end: its title, a replay button and, on detail
 * pages, a back button that leaves the page.
 */
public class PlayOverView extends FrameLayout {
    /**
     * The container tag of this view (the cover card has 0, the playing view 1).
     */
    private static final int VIEW_TAG = 2;

    private final TextView titleView;
    private final View backView;
    private ReplayListener replayListener;

    public PlayOverView(final Context context) {
        super(context);
        inflate(context, R.layout.view_video_play_over, this);
        setTag(VIEW_TAG);
        titleView = findViewById(R.id.play_over_title);
        backView = findViewById(R.id.play_over_back);
        findViewById(R.id.play_over_replay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replayListener != null) {
                    replayListener.onReplay();
                }
            }
        });
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
    }

    public void setReplayListener(ReplayListener replayListener) {
        this.replayListener = replayListener;
    }

    public void setVideo(NiceVideo video) {
        titleView.setText(video.getTitle());
    }

    public void setBackBtnVisible(int visibility) {
        backView.setVisibility(visibility);
    }

    public interface ReplayListener {
        void onReplay();
    }
}
