/*
 * Finds its views, creates a LoginPresenter over itself and a LoginModelImpl for sending codes,
 * and wires three buttons. Send code goes straight to the model. Login and WeChat go through the
 * presenter, which reads the phone and code back through getPhone and getCode and reports through
 * the LoginView callbacks below.
 */
package com.briterex.video.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.briterex.video.R;
import com.briterex.video.base.ui.base.BaseActivity;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.home.entity.EveryDayAccessEntity;
import com.briterex.video.login.model.LoginModel;
import com.briterex.video.login.model.LoginModelImpl;
import com.briterex.video.login.presenter.LoginPresenter;

/**
 * The login screen: a phone number and its SMS code, or WeChat. After a login it asks for the
 * daily access reward (shown as a toast) and closes.
 */
public class MainLoginActivity extends BaseActivity implements LoginView {

    EditText phoneEdit;
    EditText codeEdit;
    View sendCodeBtn;
    View loginBtn;
    View weixinBtn;

    private LoginPresenter presenter;
    private LoginModel loginModel;

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity (an Application or
     * Service, for example); Android otherwise refuses to start the activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainLoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_login);
        phoneEdit = (EditText) findViewById(R.id.login_phone);
        codeEdit = (EditText) findViewById(R.id.login_code);
        sendCodeBtn = findViewById(R.id.login_send_code);
        loginBtn = findViewById(R.id.login_submit);
        weixinBtn = findViewById(R.id.login_weixin);

        // The presenter takes this view. The model is a separate instance used only by sendCode,
        // so the code request bypasses the presenter and its loading state.
        presenter = new LoginPresenter(this);
        loginModel = new LoginModelImpl();

        sendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loginByPhone();
            }
        });
        weixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loginByWeixin(MainLoginActivity.this);
            }
        });
    }

    private void sendCode() {
        // The phone is not checked here. The server decides, and its message is toasted on
        // failure.
        loginModel.sendLoginSms(getPhone(), new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                ToastUtils.show(getString(R.string.login_code_sent));
            }

            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtils.show(message);
            }
        });
    }

    @Override
    public String getPhone() {
        // Trimmed, so spaces typed around the number or code never reach the request.
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return codeEdit.getText().toString().trim();
    }

    @Override
    public void showLoading() {
        // Disabling both login buttons keeps a second login from starting while one is running.
        // Send code stays enabled.
        loginBtn.setEnabled(false);
        weixinBtn.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        loginBtn.setEnabled(true);
        weixinBtn.setEnabled(true);
    }

    @Override
    public void onLoginSuccess() {
        // The daily request starts before finish(). onEveryDayAccess uses only a toast and no
        // views of this screen.
        presenter.loadDailyAccess();
        finish();
    }

    @Override
    public void onLoginFail() {
        // Only the code is cleared, so the phone stays filled in for another try.
        codeEdit.setText("");
    }

    @Override
    public void showError(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onEveryDayAccess(EveryDayAccessEntity accessEntity) {
        // With no popinform, nothing is shown.
        if (accessEntity.popinform != null) {
            ToastUtils.show(accessEntity.popinform.content);
        }
    }
}
