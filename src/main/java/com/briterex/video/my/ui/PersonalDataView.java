/*
 * Callbacks the profile presenter uses to push user info, bind status, WeChat binding state and
 * messages into the personal data screen.
 */
package com.briterex.video.my.ui;

import com.briterex.video.my.entity.BindStatus;
import com.briterex.video.user.User;

public interface PersonalDataView {

    void refreshUserInfo();

    void setWechatBound(boolean isBound);

    void showMessage(String message);

    void showBindStatus(BindStatus bindStatus);

    void showUser(User user);
}
