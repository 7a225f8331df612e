/*
 * Screen that previews a recorded video in a loop, takes a title and publishes the video through
 * PublishPresenter, which reports back through the PublishView methods. onCreate binds the views
 * and reads the LocalVideoInfo passed by start(); if it is missing, handler and presenter stay
 * null and nothing plays. A tap on the send bar checks login, locks the input and starts the
 * upload. Progress fills the bar up to 99 and success sets it to 100, then a weakly referenced
 * Handler shows the success text and opens the upload list in two 500 ms steps.
 */
package com.briterex.video.publish.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briterex.video.R;
import com.briterex.video.base.TtkSwipeBackActivity;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.base.utils.time.DurationFormatter;
import com.briterex.video.common.view.TextProgressBar;
import com.briterex.video.common.view.video.TTKVideoView;
import com.briterex.video.login.ui.MainLoginActivity;
import com.briterex.video.publish.entity.PublishVideoLabel;
import com.briterex.video.publish.presenter.PublishPresenter;
import com.briterex.video.shoot.entity.LocalVideoInfo;
import com.briterex.video.upload.ui.MyUpLoadListActivity;
import com.briterex.video.user.UserManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 发布页
 */
public class PublishVideoActivity extends TtkSwipeBackActivity implements PublishView {
    private static final String TAG = PublishVideoActivity.class.getSimpleName();

    /**
     * Bundle key under which start() stores the Parcelable LocalVideoInfo and initData() reads it
     * back.
     */
    public static final String VIDEO_INFO_KEY = "video_info_key";

    @BindView(R.id.title_back_btn)
    ImageView titleBackBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.publish_TTKVideoView)
    TTKVideoView publishTTKVideoView;
    @BindView(R.id.publish_video_info)
    TextView publishVideoInfo;
    @BindView(R.id.publish_edit_text)
    EditText publishEditText;
    @BindView(R.id.publish_video_scroll)
    ScrollView publishVideoScroll;
    @BindView(R.id.publish_video_tip)
    TextView publishVideoTip;
    @BindView(R.id.publish_video_send_progressBar)
    TextProgressBar publishVideoSendProgressBar;

    private LocalVideoInfo videoInfo;
    private PublishPresenter presenter;
    private PublishHandler handler;
    /**
     * Set by onBackPressed so that onStop can tell leaving the screen apart from going to the
     * background.
     */
    private boolean backPressed;

    public static void start(Context context, LocalVideoInfo info) {
        Intent intent = new Intent(context, PublishVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(VIDEO_INFO_KEY, info);
        intent.putExtras(bundle);
        // A non-Activity context, such as the application context, has no task to put the screen
        // in, so a new task is requested.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        // Binding must follow setContentView so the annotated fields find their views, and must
        // come before initViews, which uses them.
        ButterKnife.bind(this);
        initViews();
        keepScreenOn();
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // When leaving by back, or when background play is off, the player is stopped and
        // released; otherwise it keeps playing in the background.
        if (backPressed || !publishTTKVideoView.isBackgroundPlayEnabled()) {
            publishTTKVideoView.stopPlayback();
            publishTTKVideoView.release(true);
            publishTTKVideoView.stopBackgroundPlay();
        } else {
            publishTTKVideoView.enterBackground();
        }

        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed messages, and lets go of an upload still running, so the success
        // text and the list screen don't run after destroy.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (presenter != null)
            presenter.release();
    }

    private void initViews() {
        titleTv.setText(R.string.publish_video);
        titleRightBtn.setVisibility(View.GONE);
        publishEditText.clearFocus();
    }

    private void initData() {
        Intent intent = getIntent();
        // Without the video info, handler and presenter are never created and no video is loaded.
        if (intent == null || intent.getParcelableExtra(VIDEO_INFO_KEY) == null) return;
        handler = new PublishHandler(this);
        videoInfo = intent.getParcelableExtra(VIDEO_INFO_KEY);
        presenter = new PublishPresenter(this);
        // A non-positive duration shows zero for both time and size until the player is prepared
        // and reports its own duration.
        if (videoInfo.duration > 0)
            showVideoInfo(videoInfo.duration, videoInfo.size);
        else
            showVideoInfo(new Long(0), new Long(0));
        playVideo(videoInfo.path);
    }

    private void showVideoInfo(long duration, long size) {
        String time = DurationFormatter.format(duration);
        // Converts bytes to megabytes as a double; for example 5,242,880 bytes gives 5.0.
        double sizeNumber = size / new Double(1024 * 1024);
        publishVideoInfo.setText(ResourceUtils.getString(R.string.publish_video_detail, time, sizeNumber));
    }

    private void playVideo(String path) {
        if (TextUtils.isEmpty(path)) return;
        // The native player libraries are loaded before the view receives a path.
        IjkMediaPlayer.loadLibrariesOnce(null);
        publishTTKVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // Once the player knows the duration, it replaces the one from the video info; the
                // size still comes from videoInfo.
                long time = iMediaPlayer.getDuration();
                showVideoInfo(time, videoInfo.size);
                publishTTKVideoView.start();
            }
        });
        publishTTKVideoView.setLooping(true);
        publishTTKVideoView.setVideoPath(path);
    }

    @Override
    public void setUploadProgress(int progress) {
        if (publishVideoSendProgressBar == null) return;
        // The value 100 is left to onUploadFinished, so the bar shows full only after publishing
        // succeeds; an uploader progress of 100 is ignored here.
        if (progress <= 99) {
            publishVideoSendProgressBar.setProgress(progress);
        }
    }

    @Override
    public void onUploadFinished() {
        publishVideoSendProgressBar.setEnabled(true);
        publishVideoSendProgressBar.setProgress(100);
        // First step of the success sequence: after 500 ms the handler calls onPublishSuccess,
        // which queues the list screen another 500 ms later.
        handler.sendEmptyMessageDelayed(PublishHandler.MSG_PUBLISH_SUCCESS, TimeUnit.MILLISECONDS.toMillis(500));
    }

    public void onPublishSuccess() {
        publishVideoSendProgressBar.setText(getResources().getString(R.string.common_publish_success));
        handler.sendEmptyMessageDelayed(PublishHandler.MSG_OPEN_LIST, TimeUnit.MILLISECONDS.toMillis(500));
    }

    @Override
    public void showError(String error) {
        ToastUtils.show(error);
        // The input comes back so the user can send again.
        publishEditText.setEnabled(true);
        // The bar goes back to empty and becomes clickable again, so tapping it sends again.
        publishVideoSendProgressBar.setProgress(0);
        publishVideoSendProgressBar.setEnabled(true);
    }

    @Override
    public void showLabels(ArrayList<PublishVideoLabel> labels) {
        if (ListUtils.isEmpty(labels)) {

        }
    }

    private void openUploadList() {
        MyUpLoadListActivity.start(this);
        // The publish screen closes, so going back from the list does not return here.
        finish();
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    @OnClick({R.id.title_back_btn, R.id.publish_video_send_progressBar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn:
                hideSoftInput(this);
                onBackPressed();
                break;
            case R.id.publish_video_send_progressBar:
                // A user who is not logged in is sent to the login screen, and the tap does not
                // submit.
                if (!UserManager.getInstance().hasLogin()) {
                    MainLoginActivity.start(this);
                    return;
                }
                submit();
                break;
        }
    }

    private void submit() {
        String title = publishEditText.getText().toString();
        // An empty title stops the submit with a hint and leaves the input and the bar enabled.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(ResourceUtils.getString(R.string.publish_video_title_tip));
            return;
        }
        // The input and the bar stay locked during the upload; showError unlocks them.
        publishEditText.setEnabled(false);
        hideSoftInput(this);
        publishVideoSendProgressBar.setEnabled(false);
        // The title is stored on the shared videoInfo object that the presenter receives.
        videoInfo.title = title;
        presenter.submitVideo(videoInfo);
    }


    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep it alive;
     * handleMessage drops messages once the activity is gone.
     */
    static class PublishHandler extends Handler {
        public static final int MSG_PUBLISH_SUCCESS = 1;
        public static final int MSG_OPEN_LIST = 2;
        private WeakReference<PublishVideoActivity> activityRef;

        PublishHandler(PublishVideoActivity act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null || activityRef.get() == null) return;
            switch (msg.what) {
                case MSG_PUBLISH_SUCCESS:
                    activityRef.get().onPublishSuccess();
                    break;
                case MSG_OPEN_LIST:
                    activityRef.get().openUploadList();
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
