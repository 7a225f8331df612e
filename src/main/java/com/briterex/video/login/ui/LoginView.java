/*
 * Callbacks LoginPresenter makes on its page, plus the phone and code it reads from it. Only the
 * loading, success and daily-access callbacks are required; the defaults do nothing or return
 * empty strings.
 */
package com.briterex.video.login.ui;

import com.briterex.video.home.entity.EveryDayAccessEntity;

/**
 * A page that logs the user in through LoginPresenter: the login screen, and the My tab (which
 * logs in by WeChat only, so the phone-login members have empty defaults).
 */
public interface LoginView {

    void showLoading();

    void hideLoading();

    void onLoginSuccess();

    void onEveryDayAccess(EveryDayAccessEntity accessEntity);

    /**
     * The default returns empty strings, so a view without phone fields need not implement these.
     */
    default String getPhone() {
        return "";
    }

    default String getCode() {
        return "";
    }

    default void onLoginFail() {
    }

    default void onBindPhoneSuccess() {
    }

    /** The phone may be bound: a code was sent to it. */
    default void onPhoneCanBind() {
    }

    default void showError(String message) {
    }

    default void showMessage(String text) {
    }

    default void onLogoutSuccess() {
    }

    default void onTaskSubmitted(String message) {
    }

    default void handleGotoLink() {
    }
}
