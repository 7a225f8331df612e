/*
 * Holds the account binding state read from the server and answers whether the phone or WeChat
 * still needs binding.
 */
package com.briterex.video.my.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * What the user has bound (bindStatusUrl): the phone ("" when none), whether WeChat is bound, and
 * the coins a first phone binding pays.
 */
public class BindStatus implements Serializable {
    public String phone;
    /** 1: WeChat bound, 0: not bound. */
    public int wxbind;
    public int phonecoin;

    /**
     * True for a null or an empty phone.
     */
    public boolean isPhoneUnBind() {
        return TextUtils.isEmpty(phone);
    }

    public boolean isWxUnBind() {
        return wxbind == 0;
    }
}
