/*
 * Drives the main screen's bottom bar and back key through MainScreenTest. The tests tap each tab
 * and check which fragment is visible, whether the home pager accepts swipes, and how the red dots
 * and badges change. They post LoginEvent and LoginRequiredEvent on the default EventBus to mimic
 * what the login presenters and expired sessions trigger, and they count login screens by draining
 * the shadow activity's queue of started activities. The back-key tests show the quit popup first
 * and then check the two-press exit and the cache clean that follows.
 */
package com.briterex.video.home.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.follow.ui.FollowMainFragment;
import com.briterex.video.home.service.CleanService;
import com.briterex.video.home.ui.fragment.HomeFragment;
import com.briterex.video.login.event.LoginEvent;
import com.briterex.video.login.event.LoginRequiredEvent;
import com.briterex.video.login.ui.MainLoginActivity;
import com.briterex.video.my.ui.MyFragment;
import com.briterex.video.tinyvideo.ui.TinyVideoFragmentV2;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main page's bottom tab bar: the four tabs, their red dots, tapping home again, and leaving
 * with back.
 */
public class MainHomeTabsTest extends MainScreenTest {

    /** True when the home pager takes a swipe (CanChangeEvent allows it). */
    private static boolean pagerSwipes(MainHomeActivity screen) {
        // A single ACTION_DOWN at (10, 10) is enough: the pager's onTouchEvent returns whether it
        // takes the gesture at all.
        long now = SystemClock.uptimeMillis();
        return screen.viewPager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainHomeActivity screen = openMainScreen();
        // Logged out: the My dot; the short-video badge until that tab is first opened.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tab_my_reddot).getVisibility());
        TextView badge = screen.findViewById(R.id.tab_short_video_reddot);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // On the home tab the pager swipes. The short-video tab turns swiping off, and the follow
        // tab turns it back on.
        assertTrue(pagerSwipes(screen));

        tap(screen.findViewById(R.id.ll_short_video));
        assertTrue(tabFragment(screen, 1) instanceof TinyVideoFragmentV2);
        assertTrue(tabFragment(screen, 1).isVisible());
        assertFalse(tabFragment(screen, 0).isVisible());
        // Opening the short-video tab once clears its badge. The app remembers this, which the
        // reopened screen below checks.
        assertEquals(View.GONE, badge.getVisibility());
        assertFalse(pagerSwipes(screen));

        tap(screen.findViewById(R.id.ll_coin));
        assertTrue(tabFragment(screen, 2) instanceof FollowMainFragment);
        assertTrue(tabFragment(screen, 2).isVisible());
        assertFalse(tabFragment(screen, 1).isVisible());
        assertTrue(pagerSwipes(screen));

        tap(screen.findViewById(R.id.rl_my));
        assertTrue(tabFragment(screen, 3) instanceof MyFragment);
        assertTrue(tabFragment(screen, 3).isVisible());

        tap(screen.findViewById(R.id.ll_home));
        assertTrue(tabFragment(screen, 0) instanceof HomeFragment);
        assertTrue(tabFragment(screen, 0).isVisible());
        assertFalse(tabFragment(screen, 3).isVisible());
        closeMainScreen();

        // The badge stays off on the next start.
        screen = openMainScreen();
        assertEquals(View.GONE, screen.findViewById(R.id.tab_short_video_reddot).getVisibility());
    }

    @Test
    public void loginTakesTheMyDotAndShowsTheUnreadCount() {
        MainHomeActivity screen = openMainScreen();
        View myDot = screen.findViewById(R.id.tab_my_reddot);
        TextView unread = screen.findViewById(R.id.tv_unread_msg_num);
        assertEquals(View.GONE, unread.getVisibility());

        // As the login presenters do once the server answered.
        logIn("1001", "sid-1001");
        EventBus.getDefault().post(new LoginEvent());
        TestHost.waitFor(() -> unread.getVisibility() == View.VISIBLE);
        // Advances the main looper by one second so that updates posted with a delay run before
        // the dot and the count are checked.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.GONE, myDot.getVisibility());
        // The expected badge number is the count of this user's server messages with read set to
        // 0.
        long count = server.state().messages("1001").stream().filter(m -> m.get("read").getAsInt() == 0).count();
        assertEquals(String.valueOf(count), unread.getText().toString());
    }

    /**
     * Counts LoginRequiredEvent posts while the test is registered on the EventBus; each request
     * answered 202 adds one.
     */
    private int loginRequests;

    @Subscribe
    public void onLoginRequired(LoginRequiredEvent event) {
        loginRequests++;
    }

    @Test
    public void anExpiredSessionOpensTheLoginScreen() {
        // The server no longer knows the stored session: the unread count, the follow tab and the
        // My tab are each answered 202.
        logIn("1001", "sid-expired");
        MainHomeActivity screen = openMainScreen();
        // Registration happens after the screen opens, so only the requests made by the tab taps
        // below are counted.
        EventBus.getDefault().register(this);
        tap(screen.findViewById(R.id.ll_coin));
        tap(screen.findViewById(R.id.rl_my));
        // Waiting for two events and then settling shows that several 202 answers in a row still
        // start only one login screen.
        TestHost.waitFor(() -> loginRequests > 1);
        TestHost.settle();
        assertEquals(1, loginScreensStarted(screen));

        // Back on the main screen, the next 202 opens it again.
        controller.pause().resume();
        EventBus.getDefault().post(new LoginRequiredEvent());
        assertEquals(1, loginScreensStarted(screen));
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void afterAConfigurationChangeA202OpensTheLoginScreenOnce() {
        openMainScreen();
        controller.recreate();
        MainHomeActivity screen = controller.get();
        // Called only to empty the queue of activities started before and during the recreate, so
        // the next count covers only the posted event.
        loginScreensStarted(screen);

        EventBus.getDefault().post(new LoginRequiredEvent());
        assertEquals(1, loginScreensStarted(screen));
    }

    /**
     * Drains the shadow's queue of started activities and counts those aimed at MainLoginActivity.
     * Other started activities are dropped without being counted, so each call covers only what
     * started since the previous call; for example, a queue holding one login start and one detail
     * start returns 1 and ends up empty.
     */
    private static int loginScreensStarted(MainHomeActivity screen) {
        int count = 0;
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            count += MainLoginActivity.class.getName().equals(started.getComponent().getClassName()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void tappingHomeAgainRefreshesTheFeed() {
        MainHomeActivity screen = openMainScreen();
        // While home is the current tab, its label shows the refresh string, which signals that
        // tapping it again reloads the feed.
        assertEquals(screen.getString(R.string.main_home_tab_refresh),
                ((TextView) screen.findViewById(R.id.tv_tab_home)).getText().toString());
        JsonObject first = server.state().videos().get(0);
        String title = first.get("title").getAsString();
        try {
            // The first video's title is changed on the server, so the new text can only appear if
            // the tap fetched the feed again. The finally block restores the seed for later tests.
            first.addProperty("title", title + "（更新）");
            tap(screen.findViewById(R.id.ll_home));
            TestHost.waitFor(() -> texts(screen.getWindow().getDecorView()).contains(title + "（更新）"));
        } finally {
            first.addProperty("title", title);
        }
    }

    @Test
    public void firstBackShowsTheQuitPopupThenBackTwiceExits() {
        MainHomeActivity screen = openMainScreen();
        backToTheQuitPopup(screen);

        screen.onBackPressed();
        // The second back press only warns with a toast; the activity finishes on the third, as
        // long as it comes soon enough.
        assertEquals(screen.getString(R.string.exit_press_again), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // Gone: the video cache is cleaned in the background.
        controller.pause().stop().destroy();
        boolean cleaning = false;
        // Looks through every service the application started, since CleanService can be one among
        // several.
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            cleaning |= CleanService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(cleaning);
    }

    @Test
    public void backAfterTwoSecondsOnlyAsksAgain() {
        MainHomeActivity screen = openMainScreen();
        backToTheQuitPopup(screen);

        screen.onBackPressed();
        // Two seconds on the main looper is long enough to lose the exit window, so the next press
        // only warns again and the press after that exits.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** The first back shows the quit popup the start's answer held, and stays; it is closed. */
    private static void backToTheQuitPopup(MainHomeActivity screen) {
        // Settle lets the start-up answer arrive first, because the quit popup (scene 2) comes
        // from that answer.
        TestHost.settle();
        screen.onBackPressed();
        Dialog popup = shownDialog(R.id.popup_title, popupTitle(2));
        assertNotNull(popup);
        assertFalse(screen.isFinishing());
        popup.findViewById(R.id.popup_close).performClick();
    }
}

