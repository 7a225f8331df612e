/*
 * The constructor inflates the layout and wires the close, send-code and bind buttons. Send code
 * calls BindModel directly with an empty code. Bind disables its button and hands the phone, code
 * and BIND_TYPE to the presenter, which answers through the BindDialogView methods: hideLoading
 * re-enables the button, onBindSuccess toasts, tells the listener and dismisses, and onBindFail
 * only tells the listener. setTip and setListener return this so a caller can chain them.
 */
package com.briterex.video.login.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.login.model.BindModel;
import com.briterex.video.login.presenter.BindPhonePresenter;

/**
 * Binds a phone to the logged-in user: the phone, a code sent to it, and the bind button
 * (BindPhonePresenter). The page that opens it sets a tip and hears the outcome.
 */
public class PhoneBindDialog extends Dialog implements BindDialogView {

    /** Sent as the bind type: a plain bind, taking the phone from no other account. */
    static final int BIND_TYPE = 0;

    TextView tipView;
    EditText phoneEdit;
    EditText codeEdit;
    View sendCodeBtn;
    View bindBtn;

    private final BindPhonePresenter presenter;
    private PhoneBindListener listener;

    public PhoneBindDialog(Activity activity) {
        super(activity);
        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_phone_bind);
        tipView = (TextView) findViewById(R.id.phone_bind_tip);
        phoneEdit = (EditText) findViewById(R.id.phone_bind_phone);
        codeEdit = (EditText) findViewById(R.id.phone_bind_code);
        sendCodeBtn = findViewById(R.id.phone_bind_send_code);
        bindBtn = findViewById(R.id.phone_bind_submit);
        presenter = new BindPhonePresenter(this);

        findViewById(R.id.phone_bind_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, so every call to it checks for null first.
                if (listener != null) {
                    listener.onClose();
                }
                dismiss();
            }
        });
        sendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until the presenter calls hideLoading, so a second tap
                // cannot send a second bind while one is running.
                bindBtn.setEnabled(false);
                presenter.bindPhoneWithCode(getPhone(), codeEdit.getText().toString().trim(), BIND_TYPE);
            }
        });
    }

    /**
     * tipView exists once the base constructor has run, so a subclass may call this from its own
     * constructor.
     */
    public PhoneBindDialog setTip(String tip) {
        tipView.setText(tip);
        return this;
    }

    public PhoneBindDialog setListener(PhoneBindListener listener) {
        this.listener = listener;
        return this;
    }

    private String getPhone() {
        return phoneEdit.getText().toString().trim();
    }

    /** Asks for a code; the server answers 294 (the phone can be bound, the code is sent) or why not. */
    private void sendCode() {
        // The empty code makes this a request for a code rather than a check of one.
        new BindModel().verifyPhone(getPhone(), "", BIND_TYPE, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                // getContext() is needed because a Dialog is not itself a Context.
                ToastUtils.show(getContext().getString(R.string.login_code_sent));
            }

            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtils.show(message);
            }
        });
    }

    @Override
    public void onBindSuccess() {
        ToastUtils.show(getContext().getString(R.string.common_bind_phone_success));
        if (listener != null) {
            listener.onBindSuccess();
        }
        dismiss();
    }

    @Override
    public void onBindFail() {
        // The dialog stays open, unlike after a success, so the user can try again.
        if (listener != null) {
            listener.onBindFinish();
        }
    }

    @Override
    public void hideLoading() {
        bindBtn.setEnabled(true);
    }

    @Override
    public void resetInput() {
        codeEdit.setText("");
    }

    @Override
    public void showError(int code, String message) {
        // code is ignored; only the message is toasted.
        ToastUtils.show(message);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
    }
}
