/*
 * The page's hooks on PhoneBindDialog: the user closed it, the phone was bound, or an attempt
 * ended unbound.
 */
package com.briterex.video.login.ui.dialog;

/**
 * What PhoneBindDialog tells the page that opened it.
 */
public interface PhoneBindListener {
    /** The user closed the dialog. */
    void onClose();

    void onBindSuccess();

    /** A bind attempt ended without binding; the page may refresh what it shows. */
    void onBindFinish();
}
