/*
 * Drives the login screen against the test server's state. Each test opens the screen, acts on its
 * views, then uses TestHost.waitFor until the asynchronous answer lands. It then checks both
 * UserManager's stored user and the server's records: users, sessions, WeChat links and account
 * access days. A success shows as a stored login, a posted LoginEvent and a finishing screen. A
 * failure shows as a toast and none of those.
 */
package com.briterex.video.login;

import android.widget.EditText;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.login.event.LoginEvent;
import com.briterex.video.login.presenter.WeixinLoginPresenter;
import com.briterex.video.login.ui.MainLoginActivity;
import com.briterex.video.user.User;
import com.briterex.video.user.UserManager;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The login screen: phone and SMS code, WeChat, and the daily access reward after a login.
 */
public class LoginScreenTest extends LoginAppTest {

    @Test
    public void phoneLoginStoresTheUserWithALiveSession() {
        MainLoginActivity screen = openLoginScreen();
        String code = sendCode(screen, "13900000001");
        type(screen, R.id.login_code, code);
        screen.findViewById(R.id.login_submit).performClick();
        // Login completes asynchronously, so the checks below only run once UserManager reports a
        // login; reading the user earlier would find none.
        TestHost.waitFor(() -> UserManager.getInstance().hasLogin());

        User user = UserManager.getInstance().getUser();
        JsonObject stored = server.state().userByPhone("13900000001");
        assertEquals(stored.get("uid").getAsString(), user.getUid());
        // sessionUser maps the uid and sid pair back to a user id, so equality shows the sid kept
        // by the app is one the server accepts for that uid.
        assertEquals(user.getUid(), server.state().sessionUser(user.getUid(), user.getSid()));
        assertTrue(posted(LoginEvent.class));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongCodeShowsLoginFailAndStaysLoggedOut() {
        MainLoginActivity screen = openLoginScreen();
        String code = sendCode(screen, "13900000002");
        // Picks a code that always differs from the one issued: if the server sent 000000 the test
        // types 111111, otherwise it types 000000.
        type(screen, R.id.login_code, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.login_submit).performClick();
        TestHost.waitFor(() -> screen.getString(R.string.login_fail).equals(latestToast()));

        assertFalse(UserManager.getInstance().hasLogin());
        assertFalse(posted(LoginEvent.class));
        assertFalse(screen.isFinishing());
        // The submit button must be enabled again after the failure so that the user can retry.
        assertTrue(screen.findViewById(R.id.login_submit).isEnabled());
    }

    @Test
    public void emptyPhoneIsRefusedWithTheServersMessage() {
        MainLoginActivity screen = openLoginScreen();
        // No phone has been typed, so the send request carries none and the server's
        // missing-parameter message comes back as the toast.
        screen.findViewById(R.id.login_send_code).performClick();
        TestHost.waitFor(() -> "缺少参数：phone".equals(latestToast()));

        type(screen, R.id.login_code, "123456");
        screen.findViewById(R.id.login_submit).performClick();
        // Submitting without a phone empties the code field, and the wait keys on that because the
        // toast text would read the same either way.
        TestHost.waitFor(() -> ((EditText) screen.findViewById(R.id.login_code)).getText().length() == 0);
        assertEquals("缺少参数：phone", latestToast());
        assertFalse(UserManager.getInstance().hasLogin());
    }

    @Test
    public void weixinLoginMakesAUserForTheWeixinAccount() {
        User user = loginByWeixin();

        assertEquals(user.getUid(), server.state().sessionUser(user.getUid(), user.getSid()));
        assertNotNull(server.state().weixinOf(user.getUid()));
        assertTrue(user.getNick().startsWith("微信用户"));
        assertTrue(posted(LoginEvent.class));
    }

    @Test
    public void weixinLoginPresenterStoresTheUser() {
        MainLoginActivity screen = openLoginScreen();
        // Calls the presenter directly rather than tapping a view, so the WeChat flow is checked
        // apart from the screen's own button wiring.
        new WeixinLoginPresenter(screen).loginByWeixin(screen);
        TestHost.waitFor(() -> UserManager.getInstance().hasLogin());

        User user = UserManager.getInstance().getUser();
        assertEquals(user.getUid(), server.state().sessionUser(user.getUid(), user.getSid()));
        assertTrue(posted(LoginEvent.class));
    }

    @Test
    public void dailyAccessAfterLoginShowsTheReward() {
        User user = loginByWeixin();
        // The daily access request runs after the login on its own, so its reward toast gets a
        // wait of its own; the server then records today among the account's access days.
        TestHost.waitFor(() -> latestToast() != null && latestToast().startsWith("今日奖励"));

        assertTrue(server.state().account(user.getUid()).accessdays.contains(server.state().today()));
    }
}
