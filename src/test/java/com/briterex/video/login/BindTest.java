/*
 * Drives the three bind flows against the stub server, using recording views that keep only what
 * each presenter reported. Each test logs in first, then binds a phone or WeChat. Results are
 * checked on the server (phoneOf, weixinOf), in the toasts, and in the events LoginAppTest
 * records. The tests wait on each recorded field with TestHost.waitFor because the presenters
 * answer asynchronously.
 */
package com.briterex.video.login;

import android.app.Activity;
import android.widget.EditText;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.common.http.StatusCodes;
import com.briterex.video.home.entity.EveryDayAccessEntity;
import com.briterex.video.login.event.LoginStatusEvent;
import com.briterex.video.login.event.PhoneBindEvent;
import com.briterex.video.login.presenter.BindPhonePresenter;
import com.briterex.video.login.presenter.LoginPresenter;
import com.briterex.video.login.presenter.UserBindPresenter;
import com.briterex.video.login.ui.LoginView;
import com.briterex.video.login.ui.UserBindView;
import com.briterex.video.login.ui.dialog.BindDialogView;
import com.briterex.video.login.ui.dialog.CommentBindPhoneDialog;
import com.briterex.video.login.ui.dialog.PhoneBindDialog;
import com.briterex.video.login.ui.dialog.PhoneBindListener;
import com.briterex.video.user.User;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Binding a phone or WeChat to the logged-in user: after login (LoginPresenter), in the bind-phone
 * dialog (BindPhonePresenter) and on an account-binding page (UserBindPresenter).
 */
public class BindTest extends LoginAppTest {

    private static String phoneOf(User user) {
        // Reads the phone from the server's record for the uid, not from the client user, so a
        // bind is proven server-side.
        return server.state().user(user.getUid()).get("phone").getAsString();
    }

    /** A page that binds a phone after login: what LoginPresenter told it. */
    static class BindingLoginView implements LoginView {
        String phone;
        boolean canBind;
        boolean bound;
        String error;

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void onLoginSuccess() {
        }

        @Override
        public void onEveryDayAccess(EveryDayAccessEntity accessEntity) {
        }

        @Override
        public String getPhone() {
            return phone;
        }

        @Override
        public void onPhoneCanBind() {
            canBind = true;
        }

        @Override
        public void onBindPhoneSuccess() {
            bound = true;
        }

        @Override
        public void showError(String message) {
            error = message;
        }
    }

    @Test
    public void phoneIsBoundAfterLoginAndAnotherAccountsPhoneIsRefused() {
        User user = loginByWeixin();
        BindingLoginView view = new BindingLoginView();
        view.phone = "13900000011";
        LoginPresenter presenter = new LoginPresenter(view);

        presenter.skipBindPhone();
        // skipBindPhone must report the phone bindable before bindPhone is called.
        TestHost.waitFor(() -> view.canBind);
        // The code is taken from the stub server's record for this phone, as a real user would
        // read it from the SMS.
        presenter.bindPhone(server.state().smsCode("13900000011"));
        TestHost.waitFor(() -> view.bound);
        assertEquals("13900000011", phoneOf(user));

        view.phone = "13800001001";
        // Here the phone is another account's. The error text is checked exactly, and the
        // placeholder code is never reached as a valid one.
        presenter.bindPhone("123456");
        TestHost.waitFor(() -> view.error != null);
        assertEquals("该手机号已绑定其他账号", view.error);
    }

    @Test
    public void commentBindDialogBindsTheTypedPhone() {
        User user = loginByWeixin();
        Activity page = openLoginScreen();
        // A mutable holder so the anonymous listener can set the flag.
        final boolean[] bound = new boolean[1];
        PhoneBindDialog dialog = new CommentBindPhoneDialog(page).setListener(new PhoneBindListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onBindSuccess() {
                bound[0] = true;
            }

            @Override
            public void onBindFinish() {
            }
        });
        dialog.show();

        ((EditText) dialog.findViewById(R.id.phone_bind_phone)).setText("13900000012");
        dialog.findViewById(R.id.phone_bind_send_code).performClick();
        // The code is read only after the server has one for this phone, since sending is
        // asynchronous.
        TestHost.waitFor(() -> server.state().smsCode("13900000012") != null);
        ((EditText) dialog.findViewById(R.id.phone_bind_code)).setText(server.state().smsCode("13900000012"));
        dialog.findViewById(R.id.phone_bind_submit).performClick();
        TestHost.waitFor(() -> bound[0]);

        assertEquals("13900000012", phoneOf(user));
        assertTrue(posted(PhoneBindEvent.class));
        assertTrue(posted(LoginStatusEvent.class));
        // A successful bind posts both events and closes the dialog.
        assertFalse(dialog.isShowing());
    }

    /** A bind dialog: what BindPhonePresenter told it. */
    static class RecordingDialogView implements BindDialogView {
        int fails;
        int errorCode;
        String message;

        @Override
        public void onBindSuccess() {
        }

        @Override
        public void onBindFail() {
            fails++;
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void resetInput() {
        }

        @Override
        public void showError(int code, String msg) {
            // Only the code is kept; msg is ignored.
            errorCode = code;
        }

        @Override
        public void showMessage(String msg) {
            message = msg;
        }
    }

    @Test
    public void aSecondCodeTooSoonIsOnlyAMessage() {
        loginByWeixin();
        RecordingDialogView view = new RecordingDialogView();
        BindPhonePresenter presenter = new BindPhonePresenter(view);

        presenter.bindPhoneWithCode("13900000013", "", 0);
        TestHost.waitFor(() -> view.fails == 1);
        // The first call, with an empty code, ends in a failure whose code is statusPhoneCanBind.
        assertEquals(StatusCodes.statusPhoneCanBind, view.errorCode);

        presenter.bindPhoneWithCode("13900000013", "", 0);
        TestHost.waitFor(() -> view.message != null);
        // The repeat too soon gives only a message, so the failure count stays at 1.
        assertEquals(1, view.fails);
    }

    /** An account-binding page: what UserBindPresenter told it. */
    static class RecordingBindView implements UserBindView {
        /**
         * A Boolean, so null means not yet reported; the test resets it to null to wait for a
         * fresh answer.
         */
        Boolean weixinBound;
        boolean phoneBound;
        boolean canBind;
        boolean loading;
        String error;

        @Override
        public void showLoading() {
            loading = true;
        }

        @Override
        public void hideLoading() {
            loading = false;
        }

        @Override
        public void setWeixinBound(boolean bound) {
            weixinBound = bound;
        }

        @Override
        public void setPhoneBound(boolean bound) {
            phoneBound = bound;
        }

        @Override
        public void showError(String message) {
            error = message;
        }

        @Override
        public void showWarning(String message) {
        }

        @Override
        public void onVerifySuccess() {
        }

        @Override
        public void onPhoneCanBind() {
            canBind = true;
        }
    }

    @Test
    public void weixinIsBoundWithItsBountyAndTheStatusFollows() {
        User user = loginByPhone("13900000014");
        RecordingBindView view = new RecordingBindView();
        UserBindPresenter presenter = new UserBindPresenter(view);

        presenter.checkBindStatus();
        TestHost.waitFor(() -> view.weixinBound != null);
        // A phone user starts with no WeChat bound.
        assertFalse(view.weixinBound);

        presenter.bindWeixin(openLoginScreen(), 0);
        TestHost.waitFor(() -> Boolean.TRUE.equals(view.weixinBound));
        // The bind shows its reward toast and loading is hidden again.
        assertEquals("绑定微信奖励 +30金币", latestToast());
        assertFalse(view.loading);

        view.weixinBound = null;
        presenter.checkBindStatus();
        TestHost.waitFor(() -> view.weixinBound != null);
        assertTrue(view.weixinBound);
        // The new status comes from a fresh check, and the server holds a WeChat record for the
        // uid.
        assertTrue(server.state().weixinOf(user.getUid()) != null);
    }

    @Test
    public void phoneIsVerifiedThenBoundWithItsBounty() {
        User user = loginByWeixin();
        RecordingBindView view = new RecordingBindView();
        UserBindPresenter presenter = new UserBindPresenter(view);

        presenter.verifyPhone("13800001001", 0);
        // A phone that belongs to another account is refused with an error before a free phone is
        // tried.
        TestHost.waitFor(() -> view.error != null);
        presenter.verifyPhone("13900000015", 0);
        TestHost.waitFor(() -> view.canBind);

        presenter.bindPhone("13900000015", server.state().smsCode("13900000015"), 0);
        TestHost.waitFor(() -> view.phoneBound);
        assertEquals("13900000015", phoneOf(user));
        assertTrue(posted(LoginStatusEvent.class));
        // The bind changes the server record, posts LoginStatusEvent and toasts the reward.
        assertEquals("绑定手机号奖励 +50金币", latestToast());
    }
}
