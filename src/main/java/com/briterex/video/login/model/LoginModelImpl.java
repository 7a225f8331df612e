/*
 * Builds one POST per call, with the phone, code or WeChat profile as form params, and runs it
 * with the caller's callback. Phone and WeChat logins share LoginRequest: its parser turns an
 * all-digit answer into an Integer code and anything else into a User. The SMS and bind requests
 * keep BasePostRequest's own parsing. A WeChat login takes two steps. Umeng first fetches the
 * profile, then that map is posted to openLoginUrl, and the outcomes of both steps are folded into
 * one LoginCallback.
 */
package com.briterex.video.login.model;

import android.app.Activity;
import android.text.TextUtils;

import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.login.request.BasePostRequest;
import com.briterex.video.user.User;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import java.util.Map;

/**
 * Login requests on the app's API (loginSmsUrl, loginUrl, openLoginUrl, loginVerifyUrl); the
 * WeChat profile comes from Umeng's UMShareAPI.
 */
public class LoginModelImpl implements LoginModel {

    /** A login answer's data: the User, or the failure code the server sends as a number. */
    static class LoginRequest extends BasePostRequest {
        private final String url;

        LoginRequest(String url) {
            this.url = url;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public Object parseResponse(String data) {
            // isDigitsOnly checks every character, so "3" gives Integer 3 while a JSON object,
            // which starts with a brace, goes to Json. A negative number such as "-1" is not all
            // digits and also goes to Json.
            if (TextUtils.isDigitsOnly(data)) {
                return Integer.valueOf(data);
            }
            return Json.fromJson(data, User.class);
        }
    }

    /**
     * An anonymous request that supplies only a URL; its parseResponse is BaseRequest's, not
     * LoginRequest's.
     */
    private static BasePostRequest post(final String url) {
        return new BasePostRequest() {
            @Override
            public String getUrl() {
                return url;
            }
        };
    }

    @Override
    public void sendLoginSms(String phone, ResultCallback callback) {
        BasePostRequest request = post(ApiUrls.loginSmsUrl);
        request.addParam("phone", phone);
        request.execute(callback);
    }

    @Override
    public void loginByPhone(String phone, String code, ResultCallback callback) {
        LoginRequest request = new LoginRequest(ApiUrls.loginUrl);
        request.addParam("phone", phone);
        request.addParam("code", code);
        request.execute(callback);
    }

    @Override
    public void bindPhone(String phone, String code, ResultCallback<Object> callback) {
        // Unlike BindModel's phone bind, this posts to loginVerifyUrl and sends no type param.
        BasePostRequest request = post(ApiUrls.loginVerifyUrl);
        request.addParam("phone", phone);
        request.addParam("code", code);
        request.execute(callback);
    }

    /**
     * Gets the WeChat profile, then logs in with it (as JSON in param info). A failed request
     * comes back as onError with the server's code and message.
     */
    @Override
    public void loginByWeixin(Activity activity, final LoginCallback callback) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                callback.onStart(platform.toString());
            }

            @Override
            public void onComplete(final SHARE_MEDIA platform, final int action, Map<String, String> data) {
                LoginRequest request = new LoginRequest(ApiUrls.openLoginUrl);
                // new JSONObject(data) turns each entry of the profile map into a key of one JSON
                // object, sent as a single string.
                request.addParam("info", new JSONObject(data).toString());
                request.execute(new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // Umeng's action is passed as LoginCallback's code, and the server's
                        // result (a User or an Integer code) as data.
                        callback.onComplete(platform.toString(), action, result);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Server failures and Umeng errors both arrive as onError: here the code
                        // is the server's, in the listener's own onError it is Umeng's action.
                        callback.onError(platform.toString(), code, message);
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                callback.onError(platform.toString(), action, t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                callback.onCancel(platform.toString(), action);
            }
        });
    }
}
