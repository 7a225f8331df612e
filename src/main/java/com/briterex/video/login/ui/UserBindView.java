/*
 * Callbacks a bind presenter makes on its page: loading state, whether WeChat and the phone are
 * bound, errors and warnings, and the steps of a phone bind.
 */
package com.briterex.video.login.ui;

/**
 * A page that binds WeChat and a phone to the user through UserBindPresenter.
 */
public interface UserBindView {
    void showLoading();

    void hideLoading();

    void setWeixinBound(boolean bound);

    void setPhoneBound(boolean bound);

    void showError(String message);

    void showWarning(String message);

    /** The phone and code were accepted. */
    void onVerifySuccess();

    /** The phone may be bound: a code was sent to it. */
    void onPhoneCanBind();
}
