/*
 * Hosts a single AuthorShortVideoFragment in a swipe-back screen and hands it the launching
 * intent's extras. Each of the static starters puts either a TabInfoItem under "tab_info" or a
 * VideoFeedParam under "video_feed" into the intent. onCreate then applies the status bar, keeps
 * the screen on and adds the fragment.
 */
package com.briterex.video.video.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.briterex.video.R;
import com.briterex.video.base.ui.statusbar.ActivityNavigator;
import com.briterex.video.base.ui.swipelayout.SwipeBackActivity;
import com.briterex.video.home.entity.TabInfo;
import com.briterex.video.video.entity.VideoFeedParam;

/**
 * 小视频页
 */
public class PlayShortVideoActivity extends SwipeBackActivity {

    public static void startWithTabInfo(Context context, TabInfo.TabInfoItem tabInfoItem) {
        Intent intent = new Intent(context, PlayShortVideoActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        Bundle args = new Bundle();
        args.putSerializable("tab_info", tabInfoItem);

        intent.putExtras(args);

        context.startActivity(intent);
    }

    public static void startWithFeed(Context context, VideoFeedParam videoFeedParam) {
        Intent intent = new Intent(context, PlayShortVideoActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle args = new Bundle();
        args.putSerializable("video_feed", videoFeedParam);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public static void startWithSharedView(Activity activity, View view, VideoFeedParam videoFeedParam) {
        // The screen scales up from the centre of the view, starting at zero size; for a 200 by
        // 100 view that point is (100, 50).
        Bundle args = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0).toBundle();
        Intent intent = new Intent(activity, PlayShortVideoActivity.class);
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_feed", videoFeedParam);
        intent.putExtras(bundle);

        ActivityCompat.startActivity(activity, intent, args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play_short_video);

        setupStatusBar();

        keepScreenOn();

        addAuthorFragment();
        setupPlaceholder();
    }

    private void addAuthorFragment() {
        // With no intent the fragment gets null arguments.
        AuthorShortVideoFragment videoFragment = AuthorShortVideoFragment.newInstance(this.getIntent() == null ? null : this.getIntent().getExtras());
        // replace leaves only this fragment in the container, and commitAllowingStateLoss lets the
        // commit go through even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, videoFragment)
                .commitAllowingStateLoss();
    }

    private void setupPlaceholder() {

    }

    /**
     * An empty override, so the base class's enter animation code does not run.
     */
    @Override
    protected void initWindowEnterAnim() {
    }

    protected void setupStatusBar() {
        ActivityNavigator.applyStatusBar(this, null);
    }
}
