/*
 * Login operations a presenter calls. Every result arrives asynchronously: through a
 * ResultCallback, or for WeChat through LoginCallback's start, complete, error and cancel steps.
 */
package com.briterex.video.login.model;

import android.app.Activity;

import com.briterex.video.common.http.ResultCallback;

/**
 * Logs the user in by phone or WeChat and binds a phone. A login's result is the User, or an
 * Integer failure code.
 */
public interface LoginModel {

    /** Has the SMS gateway send a login code to the phone. */
    void sendLoginSms(String phone, ResultCallback callback);

    void loginByPhone(String phone, String code, ResultCallback callback);

    /** Binds the phone to the logged-in user; an empty code asks for a code to be sent. */
    void bindPhone(String phone, String code, ResultCallback<Object> callback);

    /**
     * Needs an Activity because the platform profile is fetched through it. Every step of the
     * login is reported to callback.
     */
    void loginByWeixin(Activity activity, LoginCallback callback);

    /**
     * The steps of a login through another platform; platform is its name.
     */
    interface LoginCallback {
        void onStart(String platform);

        /** data: the User, or an Integer failure code. */
        void onComplete(String platform, int code, Object data);

        void onError(String platform, int code, String errorMsg);

        /**
         * error is the platform's action code, passed on unchanged.
         */
        void onCancel(String platform, int error);
    }
}
