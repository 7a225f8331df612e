/*
 * Opens an author's page for the uid passed as an intent extra, placing an AuthorMainFragment for
 * that uid in the layout container. It also ties the shared VideoPlayManager and
 * PlaybackController singletons to its lifecycle: players pause when the screen is only covered
 * and are released or stopped when it finishes, and back presses wait until playback has stopped.
 */
package com.briterex.video.author.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.briterex.video.R;
import com.briterex.video.base.TtkSwipeBackActivity;
import com.briterex.video.base.ui.statusbar.ActivityNavigator;
import com.briterex.video.home.action.PlaybackController;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.model.AdModel;
import com.briterex.video.video.player.VideoPlayManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthorActivity extends TtkSwipeBackActivity {
    public static final int REQUEST_CODE_FIRST = 1001;
    public static final int REQUEST_CODE_SECOND = 1002;
    /**
     * Unlike the two codes above, these are mutable; REQUEST_CODE_RESULT is the code
     * onActivityResult checks before releasing playback.
     */
    public static int REQUEST_CODE_DETAIL = 0x26;
    public static int REQUEST_CODE_RESULT = 0x27;


    private static final String EXTRA_OUID = "ouid";
    public static void start(Context pContext, String pOuid) {
        Intent intent = new Intent(pContext, AuthorActivity.class);
        intent.putExtra(EXTRA_OUID, pOuid);
        pContext.startActivity(intent);
    }

    /**
     * The context is cast to Activity so that a result can come back; any other Context makes the
     * cast throw ClassCastException.
     */
    public static void startForResult(Context context, String ouid, int requestCode) {
        Intent intent = new Intent(context, AuthorActivity.class);
        intent.putExtra(EXTRA_OUID, ouid);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Resets the player tied to this video before opening the page of its creator, whose uid comes
     * from getCrtuid.
     */
    public static void startForVideoResult(Context context, NiceVideo niceVideo, int requestCode) {
        VideoPlayManager.of(niceVideo).reset();
        AuthorActivity.startForResult(context, niceVideo.getCrtuid(), requestCode);
    }

    public static void startForResultAfterReset(Context context, String ouid, int requestCode) {
        VideoPlayManager.getInstance().reset();
        AuthorActivity.startForResult(context, ouid, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author);

        ButterKnife.bind(this);
        keepScreenOn();


        AuthorMainFragment mainFragment = AuthorMainFragment.newInstance(getIntent().getStringExtra(EXTRA_OUID));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mainFragment).commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing tells leaving for good apart from being covered, so the shared player is
        // released only when leaving and only if it is active.
        if (isFinishing() && VideoPlayManager.getInstance().isActive()) {
            VideoPlayManager.getInstance().release();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // A covered page only pauses, so playback can resume on return; a finishing page stops the
        // controller and drops its current item.
        if (!isFinishing()) {
            VideoPlayManager.getInstance().pause();
        } else {
            PlaybackController.getInstance().stop();
            PlaybackController.getInstance().clearCurrent();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the page leaves the controller paused rather than playing.
        PlaybackController.getInstance().pause();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the controller reports that playback has not stopped.
        if (PlaybackController.getInstance().isStopped()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void setupTitleBar() {
        ActivityNavigator.applyStatusBar(this, null);
    }


    /**
     * Priority 1 lets this subscriber see an AdModel before lower-priority ones. EventBus allows
     * cancelling only from a POSTING-mode handler, and cancelling keeps the event from reaching
     * those subscribers before the page backs out.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    public void onDataSynEvent(AdModel synEvent) {
        EventBus.getDefault().cancelEventDelivery(synEvent);
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_RESULT) {
            PlaybackController.getInstance().release();
        }

    }
}
