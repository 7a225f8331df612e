/*
 * Runs the home screen's startup calls through one AppConfigApi, which init must create before
 * loadData or request, since both call it with no null check. Results arrive in callbacks. The
 * share-url config goes into AppConfigHelper's singleton. A popup set replaces PopupManager's
 * current one, and a ClassTag event is posted so a subscriber can display it. Failures are only
 * logged. handleIntent and handleFirstLogin never touch appConfigApi, so they need no init.
 */
package com.briterex.video.home.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.base.utils.log.Logger;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.util.LinkUtils;
import com.briterex.video.home.api.AppConfigApi;
import com.briterex.video.home.entity.AppConfigEntity;
import com.briterex.video.home.entity.PopupDetailEntity;
import com.briterex.video.home.entity.PopupEntity;
import com.briterex.video.home.model.ClassTag;
import com.briterex.video.user.User;
import com.briterex.video.user.UserManager;

import org.greenrobot.eventbus.EventBus;

/**
 * The home screen's start: loads the app config and the popups, and opens the link an intent
 * brings.
 */
public class StartupPresenter {
    private static final String TAG = StartupPresenter.class.getSimpleName();

    private AppConfigApi appConfigApi;

    public void init() {
        appConfigApi = new AppConfigApi();
    }

    /**
     * Loads the app config; AppConfigHelper reads it from then on.
     */
    public void loadData() {
        appConfigApi.fetchShareUrl(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // Any other response type is ignored, which leaves whatever share url
                // AppConfigHelper already held.
                if (response instanceof AppConfigEntity.ShareUrlEntity) {
                    AppConfigHelper.getInstance().setShareUrl((AppConfigEntity.ShareUrlEntity) response);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                Logger.info(TAG, "app config failed: " + errorCode + " " + message);
            }
        });
    }

    /**
     * Loads the popups for ref ("start", "login_after") into PopupManager, then asks the home
     * screen to show them.
     */
    public void request(String ref) {
        appConfigApi.fetchPopup(ref, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response instanceof PopupEntity) {
                    // The popups are stored before the event is posted, so a subscriber reacting
                    // to the ClassTag already finds them in PopupManager.
                    PopupManager.getInstance().setCurrent((PopupEntity) response);
                    // The tag carries this class, so a subscriber can tell this popup load apart
                    // from other ClassTag posts.
                    EventBus.getDefault().post(new ClassTag(StartupPresenter.class));
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                Logger.info(TAG, "popups failed: " + errorCode + " " + message);
            }
        });
    }

    /**
     * Opens the link the intent carries (a push or a web link); a plain start carries none.
     */
    public void handleIntent(Activity activity, Intent intent) {
        // getDataString is null when the intent has no data uri, and TextUtils.isEmpty treats null
        // and empty alike, so a plain launch opens nothing.
        String link = intent.getDataString();
        if (!TextUtils.isEmpty(link)) {
            LinkUtils.openLink(activity, link);
        }
    }

    /**
     * A user's first login: marks it seen, and shows the popups held for it.
     */
    public void handleFirstLogin(Activity activity) {
        User user = UserManager.getInstance().getUser();
        // 0 marks the first login as done, and the changed user is written back through
        // updateUserCacheInfo before the popups are shown.
        user.setFirstLogin(0);
        UserManager.getInstance().updateUserCacheInfo(user);
        PopupManager.getInstance().show(activity, PopupDetailEntity.START_APP_SCENE);
    }
}
