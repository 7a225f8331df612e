/*
 * Sets up app-wide services through two overridden hooks. Both hooks do their work only in the
 * main process. onInitApp sets up resources, HTTP, TalkingData, Umeng and a system-broadcast
 * receiver. onInitMain runs the app and share initialisers, Bugly, and one push service. The class
 * also builds a shared video cache proxy the first time it is asked for one, caps the font scale
 * returned by getResources, and unregisters its receiver in onTerminate.
 */
package com.briterex.video;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.danikula.videocache.HttpProxyCacheServer;
import com.igexin.sdk.PushManager;
import com.lzy.okgo.OkGo;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TCAgent;
import com.briterex.video.annotation.CacheDirs;
import com.briterex.video.appinfo.ChannelHelper;
import com.briterex.video.storage.init.AppInitializer;
import com.briterex.video.storage.http.HttpInitializer;
import com.briterex.video.base.BaseApplication;
import com.briterex.video.base.ui.recycleview.helper.EmulatorFlags;
import com.briterex.video.base.utils.android.Processes;
import com.briterex.video.base.utils.device.BuildFlags;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.common.receive.AppBroadCastReceiver;
import com.briterex.video.push.getui.TtkGetuiIntentService;
import com.briterex.video.share.ShareSdkInitializer;
import com.briterex.video.user.UserManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;

public class TtkApplication extends BaseApplication {

    private static final String TAG = TtkApplication.class.getSimpleName();

    /**
     * Upper bound on the font scale seen through getResources. The field is public and not final,
     * so changing it affects every later getResources call.
     */
    public static float FONT_SCALE = 1.32f;

    /**
     * Null until the first getProxyCacheServer call; after that the same server is reused.
     */
    private HttpProxyCacheServer proxyCacheServer;

    private AppBroadCastReceiver receiver;

    @Override
    protected void onInitApp() {
        // Every other process of the app skips these setups, so those processes get no HTTP,
        // analytics or receiver setup from here.
        if (isMainProcess()) {
            ResourceUtils.init(this);

            OkGo.getInstance().init(this);
            HttpInitializer.init(this);

            initTalkingData();

            initUmeng();

            registerNetworkReceiver();

            initPlaceholder();
        }
    }

    public static HttpProxyCacheServer getProxyCacheServer() {
        // Depends on ResourceUtils.getApplication() returning this TtkApplication; the cast fails
        // for any other type.
        TtkApplication context = (TtkApplication) ResourceUtils.getApplication();
        return context.proxyCacheServer == null ? (context.proxyCacheServer = context.createProxyCacheServer()) : context.proxyCacheServer;
    }

    private HttpProxyCacheServer createProxyCacheServer() {
        // 1024 × 1024 × 1024 bytes is a 1 GiB cap, alongside a 500-file cap. The cache lives in
        // the CacheDirs video folder, and touching CacheDirs here loads it, which creates its
        // whole folder tree if that has not happened yet.
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(1024 * 1024 * 1024)
                .maxCacheFilesCount(500)
                .cacheDirectory(new File(CacheDirs.getVideoPath()))
                .build();
    }

    private void registerMiPush() {
        MiPushClient.registerPush(this, AppConfig.XIAOMI_APP_ID, AppConfig.XIAOMI_APP_KEY);
    }

    private void registerGetui() {
        // 注册第三方推送 SDK
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), TtkGetuiIntentService.class);
    }

    @Override
    protected void onInitMain() {
        if (isMainProcess()) {

            AppInitializer.init(this);

            ShareSdkInitializer.initShareSdk();

            initBugly();


            // Devices flagged as MIUI register with Xiaomi push, and all others register the Getui
            // intent service. A device never registers with both.
            if (BuildFlags.isMiui) {
                registerMiPush();
            } else {
                registerGetui();
            }
        }
    }

    public void initUmeng() {
        // The channel comes from ChannelHelper, logging follows AppConfig.DEBUG, and encryption is
        // always turned on.
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        UMConfigure.init(ResourceUtils.getApplication(), AppConfig.UMENG_APP_KEY, ChannelHelper.getChannelName(), UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(AppConfig.DEBUG);
        UMConfigure.setEncryptEnabled(true);
    }

    public void initTalkingData() {
        // TalkingData logging is hard-wired off, while uncaught exceptions are still reported to
        // it.
        TCAgent.LOG_ON = false;
        TCAgent.init(this, AppConfig.TALKING_DATA_APP_ID, ChannelHelper.getChannelName());
        TCAgent.setReportUncaughtExceptions(true);
    }

    private void initBugly() {
        // 设置是否为上报进程
        BuglyStrategy strategy = new BuglyStrategy();
        strategy.setAppChannel(ChannelHelper.getChannelName());
        String processName = Processes.getProcessName();
        // Only the main process may upload crash reports; a null process name counts as not main.
        strategy.setUploadProcess(processName != null && processName.equals(ResourceUtils.getMainProcessName()));

        Bugly.init(getApplicationContext(), AppConfig.BUGLY_APP_ID, AppConfig.DEBUG, strategy);
        // Tags reports with the logged-in user's uid, or with EmulatorFlags.DEFAULT_ID when nobody
        // is logged in.
        CrashReport.setUserId(UserManager.getInstance().hasLogin() ? UserManager.getInstance().getUser().getUid() : EmulatorFlags.DEFAULT_ID);
        CrashReport.setIsDevelopmentDevice(ResourceUtils.getContext(), AppConfig.DEBUG);
    }

    private void initPlaceholder() {
    }

    private void registerNetworkReceiver() {
        // One receiver gets connectivity, outgoing and incoming call, audio-becoming-noisy,
        // headset and shutdown broadcasts. Maximum priority only affects ordered broadcasts, where
        // it asks to be delivered ahead of other receivers.
        IntentFilter filter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // 关机
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);  // "android.intent.action.PHONE_STATE"
        // 插拔耳机
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        filter.setPriority(Integer.MAX_VALUE);
        // The instance is kept so that onTerminate can unregister this same object.
        receiver = new AppBroadCastReceiver();
        ResourceUtils.getApplication().registerReceiver(receiver, filter);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The receiver is only set in the main process, so elsewhere it is null and nothing is
        // unregistered.
        if (receiver != null) {
            ResourceUtils.getApplication().unregisterReceiver(receiver);
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Caps only upward: a system scale of 1.5 becomes 1.32, while 1.15 passes through
        // unchanged. The shared Resources object is updated in place.
        if (resources.getConfiguration().fontScale > FONT_SCALE) {
            Configuration configuration = new Configuration();
            configuration.fontScale = FONT_SCALE;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

@Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
