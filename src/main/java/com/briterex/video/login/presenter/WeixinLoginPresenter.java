/*
 * Runs Weixin login for a LoginView through LoginModelImpl. On a User result it caches the user,
 * registers the uid with analytics, crash reporting and the push alias, tells the view, records
 * the login with AnalyticsUtils and posts LoginEvent. An Integer result shows the login-failure
 * toast instead. Unlike LoginPresenter, it shows no loading state and reports nothing to
 * ShareReporter.
 */
package com.briterex.video.login.presenter;

import android.app.Activity;

import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.briterex.video.R;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.device.BuildFlags;
import com.briterex.video.common.util.AnalyticsUtils;
import com.briterex.video.login.event.LoginEvent;
import com.briterex.video.login.model.LoginModel;
import com.briterex.video.login.model.LoginModelImpl;
import com.briterex.video.login.ui.LoginView;
import com.briterex.video.user.User;
import com.briterex.video.user.UserManager;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.greenrobot.eventbus.EventBus;

public class WeixinLoginPresenter {

    LoginModel loginModel = new LoginModelImpl();

    LoginView view;

    public WeixinLoginPresenter(LoginView view) {
        this.view = view;
    }

    /**
     * 微信登录
     *
     * @param activity
     */
    public void loginByWeixin(Activity activity) {
        loginModel.loginByWeixin(activity, new LoginModel.LoginCallback() {

            @Override
            public void onStart(String platform) {

            }

            @Override
            public void onComplete(String platform, int code, Object data) {
                // An Integer in data is a failure code; anything else is cast to User.
                if (data instanceof Integer) {
                    ToastUtils.show(ResourceUtils.getString(R.string.login_fail));
                } else {
                    User user = (User) data;
                    // The user is cached first, so the uid registrations below and LoginEvent
                    // subscribers see the new user.
                    UserManager.getInstance().updateUserCacheInfo(user);

                    MobclickAgent.onProfileSignIn(platform,user.getUid());
                    CrashReport.setUserId(user.getUid());

                    if (BuildFlags.useMiPush) {
                        MiPushClient.setAlias(ResourceUtils.getAppContext(), user.getUid(), null);
                    } else {
                        PushManager.getInstance().bindAlias(ResourceUtils.getAppContext(), user.getUid(), "1000");
                    }


                    if (view != null) {
                        view.onLoginSuccess();
                    }

                    AnalyticsUtils.trackLogin(ResourceUtils.getAppContext());
                    EventBus.getDefault().post(new LoginEvent());
                }

            }

            @Override
            public void onError(String platform, int code, String errorMsg) {
                // Errors only show their message, while start and cancel do nothing.
                ToastUtils.show(errorMsg);
            }

            @Override
            public void onCancel(String platform, int error) {

            }
        });
    }
}
