/*
 * Runs the login screen's logic: phone and Weixin login through LoginModel, phone binding, a
 * profile refresh after phone login, and loading daily-access data. A successful login stores the
 * returned User in UserManager, registers the uid with analytics, crash reporting and the push
 * alias, tells the view and posts LoginEvent. Outcomes are also reported through ShareReporter
 * under the "phone" or "weixin" type. Many callbacks check the view for null before using it,
 * since responses arrive asynchronously.
 */
package com.briterex.video.login.presenter;

import android.app.Activity;

import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.briterex.video.R;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.device.BuildFlags;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.http.StatusCodes;
import com.briterex.video.home.api.EverydayAccessApi;
import com.briterex.video.home.entity.EveryDayAccessEntity;
import com.briterex.video.login.event.LoginEvent;
import com.briterex.video.login.model.LoginModel;
import com.briterex.video.login.model.LoginModelImpl;
import com.briterex.video.login.ui.LoginView;
import com.briterex.video.my.model.UserModel;
import com.briterex.video.share.ShareReporter;
import com.briterex.video.user.User;
import com.briterex.video.user.UserManager;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter {

    /**
     * Login-type labels passed to ShareReporter and, for phone login, to
     * MobclickAgent.onProfileSignIn.
     */
    public static final String PHONE_LOGIN_TYPE = "phone";
    public static final String WEIXIN_LOGIN_TYPE = "weixin";

    LoginView view;

    LoginModel loginModel;

    UserModel userModel;

    /**
     * Source of the daily-access data that loadDailyAccess hands to the view.
     */
    private EverydayAccessApi homeModel;

    public LoginPresenter(LoginView view) {
        this.view = view;
        loginModel = new LoginModelImpl();
        userModel = new UserModel();
        homeModel = new EverydayAccessApi();
    }

    /**
     * Fetches the profile from UserModel and copies nick, gender, age, phone, portrait and intro
     * onto the cached User, keeping its other fields, then saves it back. A failure is ignored, so
     * the cache keeps its old values. The cached user must exist, which loginByPhone ensures by
     * caching the login result before calling this.
     */
    public void refreshUserInfo() {
        userModel.fetch(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                User user = (User) o;
                User cacheUser = UserManager.getInstance().getUser();

                cacheUser.setNick(user.getNick());
                cacheUser.setGender(user.getGender());
                cacheUser.setAge(user.getAge());
                cacheUser.setPhone(user.getPhone());
                cacheUser.setPortrait(user.getPortrait());
                cacheUser.setIntro(user.getIntro());
                UserManager.getInstance().updateUserCacheInfo(cacheUser);
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * 手机登录
     *
     */
    public void loginByPhone() {
        String phone = view.getPhone();
        String code = view.getCode();
        if (view != null) {
            view.showLoading();
        }
        // A success response may still carry an Integer code instead of a User. That case is
        // treated as a failed login: it shows the generic failure toast and reports the code.
        loginModel.loginByPhone(phone, code, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if (view != null) {
                    view.hideLoading();
                }

                if (response instanceof Integer) {
                    ToastUtils.show(ResourceUtils.getString(R.string.login_fail));
                    ShareReporter.reportLoginFail(PHONE_LOGIN_TYPE, (Integer)response, ResourceUtils.getString(R.string.login_fail));
                } else {
                    ShareReporter.reportLoginSuccess(PHONE_LOGIN_TYPE);
                    User user = (User) response;
                    // The user is cached before the uid is registered and before LoginEvent is
                    // posted, so subscribers reading UserManager see the new user.
                    UserManager.getInstance().updateUserCacheInfo(user);


                    MobclickAgent.onProfileSignIn(PHONE_LOGIN_TYPE,user.getUid());
                    CrashReport.setUserId(user.getUid());

                    // BuildFlags.useMiPush chooses between the two push clients; in both cases the
                    // alias is the uid.
                    if (BuildFlags.useMiPush) {
                        MiPushClient.setAlias(ResourceUtils.getAppContext(), user.getUid(), null);
                    } else {
                        PushManager.getInstance().bindAlias(ResourceUtils.getAppContext(), user.getUid(), "1000");
                    }

                    if (view != null) {
                        view.onLoginSuccess();
                    }

                    EventBus.getDefault().post(new LoginEvent());
                    // Only the phone path refreshes the profile after login; the Weixin path does
                    // not.
                    refreshUserInfo();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (view != null) {
                    view.hideLoading();
                    view.onLoginFail();
                }

                ShareReporter.reportLoginFail(PHONE_LOGIN_TYPE,code, msg);
                ToastUtils.show(ResourceUtils.getContext(),msg);

            }
        });
    }

    /**
     * Binds the view's current phone with the given SMS code. The statusPhoneCanBind failure goes
     * to view.onPhoneCanBind; only other codes are shown as errors and reported as login failures.
     */
    public void bindPhone(String smsCode) {
        String phone = view.getPhone();
        loginModel.bindPhone(phone, smsCode, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                view.onBindPhoneSuccess();

            }

            @Override
            public void onFailure(int i, String s) {
                if(i == StatusCodes.statusPhoneCanBind){
                    view.onPhoneCanBind();
                }else{
                    view.showError(s);
                    ShareReporter.reportLoginFail(PHONE_LOGIN_TYPE,i, s);
                }

            }
        });
    }

    /**
     * Runs bindPhone with an empty SMS code, so the server's answer decides the outcome through
     * the same callbacks.
     */
    public void skipBindPhone(){
        bindPhone("");
    }

    /**
     * 微信登录
     *
     * @param activity
     */
    public void loginByWeixin(Activity activity) {
        // Loading is shown from onStart, and each of onComplete, onError and onCancel hides it.
        loginModel.loginByWeixin(activity, new LoginModel.LoginCallback() {

            @Override
            public void onStart(String platform) {
                if(view != null){
                    view.showLoading();
                }

            }

            @Override
            public void onComplete(String platform, int code, Object data) {
                if(view != null){
                    view.hideLoading();
                }
                // As in loginByPhone, an Integer in data marks a failure; the (int) cast unboxes
                // it for the report.
                if (data instanceof Integer) {
                    ToastUtils.show(ResourceUtils.getString(R.string.login_fail));
                    ShareReporter.reportLoginFail(WEIXIN_LOGIN_TYPE, (int) data, ResourceUtils.getString(R.string.login_fail));
                } else {
                    ShareReporter.reportLoginSuccess(WEIXIN_LOGIN_TYPE);
                    User user = (User) data;
                    UserManager.getInstance().updateUserCacheInfo(user);

                    // Signs in to analytics with the platform string from the callback rather than
                    // WEIXIN_LOGIN_TYPE.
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

                    EventBus.getDefault().post(new LoginEvent());
                }

            }

            @Override
            public void onError(String platform, int code, String errorMsg) {
                if(view != null){
                    view.hideLoading();
                }
                ToastUtils.show(errorMsg);
                ShareReporter.reportLoginFail(WEIXIN_LOGIN_TYPE, code, errorMsg);

            }

            @Override
            public void onCancel(String platform, int error) {
                if(view != null){
                    view.hideLoading();
                }
                // Cancellation is reported as a failure with code -1 and the cancel string, but no
                // toast is shown.
                ShareReporter.reportLoginFail(WEIXIN_LOGIN_TYPE, -1, ResourceUtils.getString(R.string.common_cancel));
            }
        });
    }

    /**
     * Passes the daily-access entity to the view. A null result, any other result type, a missing
     * view and a failure are all ignored silently.
     */
    public void loadDailyAccess() {
        homeModel.fetchEverydayAccess(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result == null || !(result instanceof EveryDayAccessEntity)) {
                    return;
                }
                EveryDayAccessEntity everyDayAccessEntity = (EveryDayAccessEntity) result;

                if (view == null || everyDayAccessEntity == null) {
                    return;
                }

                view.onEveryDayAccess(everyDayAccessEntity);
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }
}
