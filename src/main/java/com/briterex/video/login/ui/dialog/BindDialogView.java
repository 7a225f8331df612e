/*
 * Callbacks BindPhonePresenter makes on the bind dialog: the bind's outcome, the end of loading,
 * clearing the input and showing messages.
 */
package com.briterex.video.login.ui.dialog;

/**
 * A dialog that binds a phone through BindPhonePresenter.
 */
public interface BindDialogView {
    void onBindSuccess();

    void onBindFail();

    void hideLoading();

    /** Clears the code typed, after a failed attempt. */
    void resetInput();

    void showError(int code, String message);

    void showMessage(String message);
}
