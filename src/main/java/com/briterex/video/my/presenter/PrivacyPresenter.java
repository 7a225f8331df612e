package com.briterex.video.my.presenter;

import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.login.presenter.LogoutHelper;
import com.briterex.video.my.model.PrivacyModel;
import com.briterex.video.my.ui.SettingView;

public class PrivacyPresenter {

    SettingView view;
    PrivacyModel model;

    public PrivacyPresenter(SettingView view) {
        this.view = view;
        model = new PrivacyModel();
    }

    /**
     * Starts the server logout and ignores its outcome. The local logout then runs at once,
     * whatever the server returns.
     */
    public void logout () {
        model.logout(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });

        LogoutHelper.logout();
    }
}
