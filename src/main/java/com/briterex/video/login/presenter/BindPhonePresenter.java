/*
 * Drives the phone-binding dialog by passing the phone and code to a model and turning the
 * asynchronous result into calls on the BindDialogView. On success, both bind methods notify the
 * dialog and post a PhoneBindEvent on the default EventBus, so other subscribers learn that the
 * phone is now bound. bindPhone goes through the LoginModel. bindPhoneWithCode goes through
 * BindModel.verifyPhone and also passes a bind type.
 */
package com.briterex.video.login.presenter;

import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.http.StatusCodes;
import com.briterex.video.login.event.PhoneBindEvent;
import com.briterex.video.login.model.BindModel;
import com.briterex.video.login.model.LoginModel;
import com.briterex.video.login.model.LoginModelImpl;
import com.briterex.video.login.ui.dialog.BindDialogView;

import org.greenrobot.eventbus.EventBus;

public class BindPhonePresenter {

    BindDialogView dialogView;

    LoginModel bindModel;

    BindModel phoneBindModel;

    public BindPhonePresenter(BindDialogView view) {
        this.dialogView = view;
        bindModel = new LoginModelImpl();
        phoneBindModel = new BindModel();
    }

    public void bindPhone(String phone, String code) {

        bindModel.bindPhone(phone, code, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                dialogView.onBindSuccess();
                EventBus.getDefault().post(new PhoneBindEvent());
            }

            @Override
            public void onFailure(int code, String msg) {
                // Loading is hidden and the input cleared before the error is shown, so the dialog
                // is ready for another attempt when onBindFail runs.
                dialogView.hideLoading();
                dialogView.resetInput();
                dialogView.showError(code, msg);
                dialogView.onBindFail();


            }
        });
    }


    public void bindPhoneWithCode(String phone, String smsCode, int bindType) {
        phoneBindModel.verifyPhone(phone, smsCode, bindType, new ResultCallback<Object>() {

            @Override
            public void onSuccess(Object o) {
                dialogView.onBindSuccess();
                EventBus.getDefault().post(new PhoneBindEvent());
            }

            @Override
            public void onFailure(int code, String msg) {
                // Unlike bindPhone, this callback checks the view for null. statusSmsTooOften
                // shows only the message and resets the input, without onBindFail, so the dialog
                // stays in its bind flow; every other code ends with onBindFail.
                if(dialogView != null){
                    switch (code) {

                        case StatusCodes.statusSmsTooOften:
                            dialogView.showMessage(msg);
                            dialogView.hideLoading();
                            dialogView.resetInput();
                            break;
                        default:
                            dialogView.hideLoading();
                            dialogView.resetInput();
                            dialogView.showError(code, msg);
                            dialogView.onBindFail();
                            break;
                    }
                }

            }


        });
    }


}
