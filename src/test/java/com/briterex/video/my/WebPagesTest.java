/*
 * Checks the screens that host web content. MainWebActivity loads the address it is started with.
 * The task centre fragment builds its address from the server's task_url plus the user's balance.
 * The wallet and proposal screens are only checked for their titles. Loaded addresses are read
 * through Robolectric's WebView shadow, which records the last address given to the WebView. Tests
 * that blank task_url put it back in finally so later tests see a valid page.
 */
package com.briterex.video.my;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.common.http.H5Urls;
import com.briterex.video.home.ui.fragment.TaskCenterFragment;
import com.briterex.video.login.event.LoginEvent;
import com.briterex.video.my.ui.MyWalletActivity;
import com.briterex.video.my.ui.ProposalActivity;
import com.briterex.video.webkit.MainWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages (MainWebActivity, the task centre TaskCenterFragment) and the wallet and proposal
 * screens.
 */
public class WebPagesTest extends MyAppTest {

    /**
     * The page address the task-centre tests expect. The empty-page test also writes this value
     * back as task_url, so it must match what the server's my-page data holds.
     */
    private static final String TASK_URL = "http://h5.videoshare.example/h5/task/index.html";

    /**
     * Hosts the fragment in a bare FragmentActivity and commits it with commitNow, so its view
     * exists before findViewById runs. Returns the fragment's WebView.
     */
    private static WebView taskCentre() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaskCenterFragment fragment = TaskCenterFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return (WebView) fragment.getView().findViewById(R.id.main_webview);
    }

    @Test
    public void webActivityLoadsTheUrlItIsStartedWithAndCloses() {
        MainWebActivity.start(RuntimeEnvironment.getApplication(), H5Urls.aboutUrl);
        // The source is null because the start came from the application context, not from an
        // activity.
        MainWebActivity page = next(null, MainWebActivity.class);
        assertEquals(H5Urls.aboutUrl, shadowOf((WebView) page.findViewById(R.id.main_webview)).getLastLoadedUrl());
        page.findViewById(R.id.title_close_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void taskCentreLoadsTheTaskPageWithTheUsersMoney() {
        // A balance of 350 coins is expected as "totoalmoney=3.50", meaning the coins are divided
        // by 100 and shown with two decimals.
        server.state().account(newUser("做任务").getUid()).coin = 350;
        WebView web = taskCentre();
        // The address is loaded only after the asynchronous data arrives, so the test polls until
        // something has been loaded.
        TestHost.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(TASK_URL + "?totoalmoney=3.50", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void taskCentreWithoutAPageSaysSoAndALoginReloadsIt() {
        // With an empty task_url the fragment must show a toast and load nothing.
        server.state().myPage().addProperty("task_url", "");
        WebView web;
        try {
            web = taskCentre();
            TestHost.waitFor(() -> "页面地址为空".equals(latestToast()));
            assertNull(shadowOf(web).getLastLoadedUrl());
        } finally {
            // Restored before the login event, so the reload that follows finds a real address.
            server.state().myPage().addProperty("task_url", TASK_URL);
        }
        server.state().account(newUser("后登录").getUid()).coin = 120;
        // Posting LoginEvent on the default EventBus is what makes the fragment load again. The
        // new user's 120 coins become 1.20 in the address.
        EventBus.getDefault().post(new LoginEvent());
        TestHost.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(TASK_URL + "?totoalmoney=1.20", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void walletAndProposalOpenWithTheirLayouts() {
        // Only checks that each screen, after setup, shows its title text somewhere in its decor
        // view.
        assertTrue(shows(Robolectric.buildActivity(MyWalletActivity.class).setup().get().getWindow().getDecorView(), "我的钱包"));
        assertTrue(shows(Robolectric.buildActivity(ProposalActivity.class).setup().get().getWindow().getDecorView(), "投诉建议"));
    }
}
