/*
 * Hosts the two-page home pager (home at index 0, video at 1) and keeps the shared playback
 * controllers in step as pages change and child screens return. On create it binds the
 * emulator-check service once, registers for bus events, starts the update check and startup
 * requests, and hands each launching or new intent to StartupPresenter one second later through
 * ActivityHandler. Bus events from other screens lock the pager, switch pages, open login, show
 * update dialogs and trigger popups. The static lastStartTime, isReadyToShow and isResumed are
 * public and are reset when the activity finishes.
 */
package com.briterex.video.home.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.emulator.check.aidl.IEmulatorCheck;
import com.snail.antifake.jni.EmulatorCheckService;
import com.briterex.video.R;
import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.author.event.RequestRightNowEvent;
import com.briterex.video.author.event.TinyToAuthorPageEvent;
import com.briterex.video.author.ui.AuthorActivity;
import com.briterex.video.base.TtkBaseActivity;
import com.briterex.video.base.ui.activity.ActivityUtils;
import com.briterex.video.base.ui.statusbar.ActivityNavigator;
import com.briterex.video.base.ui.recycleview.helper.EmulatorFlags;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.common.event.EventBusHelper;
import com.briterex.video.home.action.PlaybackController;
import com.briterex.video.home.action.ViewHolderPlaybackController;
import com.briterex.video.home.entity.PopupDetailEntity;
import com.briterex.video.home.model.ChannelModel;
import com.briterex.video.home.model.ClassTag;
import com.briterex.video.home.model.HistoryModel;
import com.briterex.video.home.http.HomeCacheManager;
import com.briterex.video.home.presenter.PopupManager;
import com.briterex.video.home.presenter.StartupPresenter;
import com.briterex.video.home.service.CleanService;
import com.briterex.video.home.ui.adapter.MainHomePagerAdapter;
import com.briterex.video.home.ui.view.NoScrollViewPager;
import com.briterex.video.login.event.LoginEvent;
import com.briterex.video.login.event.LoginRequiredEvent;
import com.briterex.video.login.ui.MainLoginActivity;
import com.briterex.video.share.ShareReporter;
import com.briterex.video.update.presenter.UpdateChecker;
import com.briterex.video.update.event.UpdateEvent;
import com.briterex.video.update.entity.UpdateInfo;
import com.briterex.video.update.ui.UpdateDialog;
import com.briterex.video.update.ui.UpdateView;
import com.briterex.video.user.UserManager;
import com.briterex.video.video.TimeRecorder;
import com.briterex.video.video.auxiliary.AuxiliaryPlayerHelper;
import com.briterex.video.video.auxiliary.AuxiliaryVideoManager;
import com.briterex.video.video.player.VideoPlayManager;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainHomeActivity extends TtkBaseActivity implements UpdateView {

    private static final String logTag = MainHomeActivity.class.getSimpleName();

    /**
     * Set to the current time in onCreate and back to 0 in onStop when the activity finishes.
     */
    public static long lastStartTime = 0;
    /**
     * Reset to true in onStop when the activity finishes.
     */
    public static boolean isReadyToShow = true;
    /**
     * True after onResume; cleared in onStop when finishing and again in onDestroy.
     */
    public static boolean isResumed = false;

    /**
     * Page indexes in the pager; onBackPressed returns from TAB_VIDEO to TAB_HOME.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_VIDEO = 1;

    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;

    private ActivityHandler handler;
    private StartupPresenter startupPresenter;

    private MainHomePagerAdapter pagerAdapter;

    private UpdateChecker updateChecker;

    /** Set when a 202 opened the login screen, cleared when this screen is back: a burst of 202 answers opens it once. */
    private boolean loginOpened;

    /**
     * Opens this screen without a transition animation and finishes the caller, so the caller does
     * not stay below it in the back stack.
     */
    public static void launch(Activity from) {
        from.startActivity(new Intent(from, MainHomeActivity.class));
        from.overridePendingTransition(0, 0);
        from.finish();
    }

    /** Whether emulatorConnection is bound; onDestroy unbinds what the query left bound. */
    private boolean emulatorBound;

    /**
     * emulatorBound takes bindService's result, so a failed bind leaves it false and onDestroy
     * skips unbinding.
     */
    private void bindEmulatorCheck() {
        Intent intent = new Intent(this, EmulatorCheckService.class);
        emulatorBound = bindService(intent, emulatorConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The flag is cleared before unbinding so onDestroy does not unbind the same connection a
     * second time, which unbindService rejects with an exception.
     */
    private void unbindEmulatorCheck() {
        emulatorBound = false;
        unbindService(emulatorConnection);
    }

    final ServiceConnection emulatorConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Stores 1 when the service reports an emulator and 0 otherwise, then releases and
            // unbinds. If asInterface returns null, the binding is kept until onDestroy.
            IEmulatorCheck checkService = IEmulatorCheck.Stub.asInterface(binder);
            if (checkService != null) {
                try {
                    EmulatorFlags.emulatorState = checkService.isEmulator() ? 1 : 0;
                    checkService.release();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                unbindEmulatorCheck();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        // Applies the ActivityUtils window settings only on devices it reports as supported.
        if (ActivityUtils.isSupported(this)) {
            ActivityUtils.apply(this, true, true);
        }
        // initPresenter and the handler must exist before initUpdate, which calls startupPresenter
        // and posts through the handler; ButterKnife.bind must run before initViewPager reads
        // viewPager.
        initPresenter();
        bindEmulatorCheck();
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        handler = new ActivityHandler(this);
        lastStartTime = System.currentTimeMillis();
        initViewPager();
        initUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        loginOpened = false;
    }

    private void initPresenter() {
        startupPresenter = new StartupPresenter();
        startupPresenter.init();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another screen pauses list playback and shows the start-app popup scene
        // again.
        ViewHolderPlaybackController.getInstance().pause();
        PopupManager.getInstance().show(this, PopupDetailEntity.START_APP_SCENE);
    }

    /**
     * {@link #onActivityResult}会先于{@link #onRestart()}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three request-code checks are independent; a code matching none of them changes no
        // controller.
        if (requestCode == AuthorActivity.REQUEST_CODE_FIRST) {
            ViewHolderPlaybackController.getInstance().resume();
        }

        if (requestCode == AuthorActivity.REQUEST_CODE_DETAIL) {
            // 从作者详情返回后时候，释放短视频资源
            ViewHolderPlaybackController.getInstance().release();
        }

        if (requestCode == AuthorActivity.REQUEST_CODE_RESULT) {
            // 从短视频Detail返回时，释放PlaybackController资源
            PlaybackController.getInstance().release();
        }
    }

    private void initViewPager() {
        pagerAdapter = new MainHomePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Entering the video page stops VideoPlayManager; going back to home stops and
                // resets PlaybackController and resumes the list player held by
                // ViewHolderPlaybackController.
                if (position == TAB_VIDEO ) {
                    VideoPlayManager.getInstance().stop();
                } else {
                    PlaybackController.getInstance().stop();
                    PlaybackController.getInstance().reset();
                    ViewHolderPlaybackController.getInstance().resume();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Fires on every scroll-state change (dragging, settling, idle), so one swipe
                // usually posts three RequestRightNowEvent objects.
                EventBus.getDefault().post(new RequestRightNowEvent());
            }
        });
    }

    private void initUpdate() {
        ShareReporter.init(this);
        updateChecker = new UpdateChecker(this);
        updateChecker.checkUpdate(this, true);

        startupPresenter.loadData();
        // The launch intent is not handled here but after the one-second delay in postIntent, so
        // the start request below is issued before it.
        postIntent(getIntent());
        startupPresenter.request("start");
    }

    /**
     * Only the newest intent is kept: any pending MSG_INTENT is dropped before the new one is
     * queued one second out. Example: intents at 0 ms and 400 ms leave one message, handled at
     * 1400 ms with the second intent. A null intent changes nothing.
     */
    private void postIntent(Intent newIntent) {
        if (newIntent != null) {
            Message message = handler.obtainMessage();
            message.obj = newIntent;
            message.what = ActivityHandler.MSG_INTENT;
            // The new message is not queued yet, so removeMessages drops only an older pending
            // one.
            if (handler.hasMessages(ActivityHandler.MSG_INTENT)) {
                handler.removeMessages(ActivityHandler.MSG_INTENT);
            }
            handler.sendMessageDelayed(message, TimeUnit.SECONDS.toMillis(1));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the main fragment exists, every key goes to its handleVolumeKey, which acts only
        // on volume keys; the repeated-back branch is reached only without that fragment. The
        // result of super.onKeyDown is returned in every case, so default key handling still
        // applies.
        if (pagerAdapter != null && pagerAdapter.getMainHomeFragment() != null) {
            pagerAdapter.getMainHomeFragment().handleVolumeKey(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 1) { // 连续点击返回键
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleIntent(Intent intent) {
        // Dropped when the presenter is missing or the activity is finishing, which can be the
        // case by the time the delayed message fires.
        if (startupPresenter != null && !isFinishing()) {
            startupPresenter.handleIntent(this, intent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback always pauses on stop. Full release, unregistering, and static reset happen
        // only when finishing; a destroy without finishing unregisters in onDestroy.
        VideoPlayManager.getInstance().pause();
        if (isFinishing()) {
            AuxiliaryVideoManager.getInstance().release();
            VideoPlayManager.getInstance().release();
            ViewHolderPlaybackController.getInstance().clearCurrent();
            AuxiliaryPlayerHelper.getInstance().release();
            EventBusHelper.unregister(this);
            UMShareAPI.get(this).release();
            lastStartTime = 0;
            isReadyToShow = true;
            isResumed = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isResumed = false;
        // Destroyed without finishing (a configuration change), onStop kept the subscriptions.
        EventBusHelper.unregister(this);
        // Unbinds only when the query left the service bound; onServiceConnected already unbinds
        // after a usable binder arrives.
        if (emulatorBound) {
            unbindEmulatorCheck();
        }
        HomeCacheManager.getInst().recycle();
        TimeRecorder.getInstance().reset();
        UMShareAPI.get(ResourceUtils.getContext()).release();
        //App关闭，清除所有弹窗
        PopupManager.getInstance().release();
        // Queues deletion and recreation of the video cache directory.
        CleanService.start(this);
        //App关闭，清除appconfig缓存
        AppConfigHelper.getInstance().clearCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        postIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back on the video page returns to the home page first; from home the main fragment
        // decides, and only without it does the activity finish.
        if (viewPager.getCurrentItem() == TAB_VIDEO){
            viewPager.setCurrentItem(TAB_HOME);
            return;
        }
        if (pagerAdapter == null || pagerAdapter.getMainHomeFragment() == null) {
            finish();
        } else {
            pagerAdapter.getMainHomeFragment().handleBack();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(LoginEvent loginEvent) {
        // After a login, queued popups and the current one are dropped before the startup request
        // is sent again with the "login_after" label.
        PopupManager.getInstance().clear();
        PopupManager.getInstance().setCurrent(null);
        startupPresenter.request("login_after");
    }

    /**
     * A request answered 202 (no valid session): the login screen opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(LoginRequiredEvent event) {
        if (!loginOpened) {
            loginOpened = true;
            MainLoginActivity.start(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(UpdateEvent updateEvent) {
        // The dialog opens only for a newer version that updateChecker also allows showing; a null
        // updateInfo is ignored.
        if (updateEvent.updateInfo != null
                && updateChecker.isNewVersion(updateEvent.updateInfo)
                && updateChecker.shouldShow(updateEvent.updateInfo)) {
            showUpdateDialog(updateEvent.updateInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CanChangeEvent changeEvent) {
        // Posted by MainHomeFragment.showFragment with false only while its index 1 screen is
        // shown.
        viewPager.setCanScroll(changeEvent.isCanChange());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(TinyToAuthorPageEvent event) {
        // Moves the pager to the video page; onPageSelected then stops VideoPlayManager.
        viewPager.setCurrentItem(TAB_VIDEO);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ClassTag tag) {
        PopupManager.getInstance().show(this, PopupDetailEntity.START_APP_SCENE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(HistoryModel model) {
        // The HistoryModel event only triggers first-login handling; its contents are not read.
        if (UserManager.getInstance().getUser().isFirstLogin() && startupPresenter != null) {
            startupPresenter.handleFirstLogin(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ChannelModel model) {
        // Pending popups are shown only for a non-null channel model; its contents are not read.
        if (model != null) {
            PopupManager.getInstance().showPending(MainHomeActivity.this);
        }
    }

    @Override
    protected void initWindowEnterAnim() {

    }

    @Override
    protected void initWindowExitAnim() {

    }

    @Override
    public void showUpdateDialog(UpdateInfo info) {
        // Skipped while finishing, since a dialog needs a live window.
        if (!isFinishing() && info != null) {
            new UpdateDialog(this, info)
                    .setTitleText(info.title)
                    .setDetailText(info.detail)
                    .setCancelText(info.btncancel)
                    .setConfirmText(info.btnconfirm)
                    .show();
        }
    }

    @Override
    public void onUpdateError(String code) {
    }

    @Override
    protected void setupTitleBar() {
        ActivityNavigator.applyStatusBar(this, null);
    }

    /**
     * Delivers delayed intents to the activity through a weak reference, so a queued message does
     * not keep a destroyed activity alive and is ignored once the activity has been collected.
     * Only MSG_INTENT is acted on; any other code falls to the default branch.
     */
    static class ActivityHandler extends Handler {

        public static final int MSG_START = 1;
        public static final int MSG_INTENT = 2;

        private WeakReference<MainHomeActivity> activityRef;

        public ActivityHandler(MainHomeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                switch (msg.what) {
                    case MSG_INTENT:
                        if (msg.obj != null && msg.obj instanceof Intent) {
                            Intent intent = (Intent) msg.obj;
                            activityRef.get().handleIntent(intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
