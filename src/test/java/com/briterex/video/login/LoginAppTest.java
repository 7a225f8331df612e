/*
 * Base class for login and account tests. While each test runs, it records the login, logout,
 * phone-bind and login-status events posted on the default EventBus. It opens the login screen
 * through MainLoginActivity.start, then drives it to log a user in by SMS code or WeChat and waits
 * until UserManager reports a login. posted() lets tests ask whether an event of a type arrived.
 */
package com.briterex.video.login;

import android.content.Intent;
import android.widget.EditText;

import com.briterex.video.AppTest;
import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.login.event.LoginEvent;
import com.briterex.video.login.event.LoginStatusEvent;
import com.briterex.video.login.event.LogoutEvent;
import com.briterex.video.login.event.PhoneBindEvent;
import com.briterex.video.login.ui.MainLoginActivity;
import com.briterex.video.user.User;
import com.briterex.video.user.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A test of the login and account jobs: records the login events the app posts, and opens the
 * login screen the way the app does.
 */
public abstract class LoginAppTest extends AppTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list, in post
     * order.
     */
    protected final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onLogin(LoginEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onPhoneBind(PhoneBindEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onLoginStatus(LoginStatusEvent event) {
        events.add(event);
    }

    @Before
    public void listen() {
        // Registering in @Before and unregistering in @After limits the recording to this test's
        // run.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /** MainLoginActivity.start, then the activity it started, created and resumed. */
    protected static MainLoginActivity openLoginScreen() {
        MainLoginActivity.start(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent that start() sent is taken from the application's shadow and used to build
        // the activity. setup() then runs its lifecycle up to resumed and visible.
        return Robolectric.buildActivity(MainLoginActivity.class, intent).setup().get();
    }

    protected static void type(MainLoginActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types the phone, taps send code and waits for the SMS gateway; returns the code. */
    protected static String sendCode(MainLoginActivity screen, String phone) {
        type(screen, R.id.login_phone, phone);
        screen.findViewById(R.id.login_send_code).performClick();
        // Waits until the stub server holds a code for the phone, then returns that same code.
        TestHost.waitFor(() -> server.state().smsCode(phone) != null);
        return server.state().smsCode(phone);
    }

    /** Logs the user of the phone in through the login screen. */
    protected static User loginByPhone(String phone) {
        MainLoginActivity screen = openLoginScreen();
        // The code from sendCode is typed into the code field before submit.
        type(screen, R.id.login_code, sendCode(screen, phone));
        screen.findViewById(R.id.login_submit).performClick();
        // Returns only once UserManager reports a login, so callers get the logged-in user.
        TestHost.waitFor(() -> UserManager.getInstance().hasLogin());
        return UserManager.getInstance().getUser();
    }

    /** Logs a new WeChat user (no phone) in through the login screen. */
    protected static User loginByWeixin() {
        openLoginScreen().findViewById(R.id.login_weixin).performClick();
        TestHost.waitFor(() -> UserManager.getInstance().hasLogin());
        return UserManager.getInstance().getUser();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected boolean posted(Class<?> type) {
        for (Object event : events) {
            // isInstance matches subclasses too, and any one matching event is enough.
            if (type.isInstance(event)) {
                return true;
            }
        }
        return false;
    }
}
