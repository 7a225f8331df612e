/*
 * Calls the api classes through their RxApiRequest path, and AuthenticatedRequest subclasses over
 * OkGo with an EntityCallback, against routes on ApiServer; it checks parsing, error codes,
 * request headers and LoginRequiredEvent. setUp clears the user and registers this instance on
 * EventBus so loginRequired records any event a request posts; tearDown unregisters it. Results
 * are awaited with TestHost.waitFor on the callbacks' own flags.
 */
package com.briterex.video.common.http;

import com.briterex.video.AppTest;
import com.briterex.video.TestHost;
import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.base.BaseEntityData;
import com.briterex.video.home.api.AppConfigApi;
import com.briterex.video.home.api.EverydayAccessApi;
import com.briterex.video.home.api.HomeApiImpl;
import com.briterex.video.home.entity.TabInfo;
import com.briterex.video.home.entity.WatchVideoGoldInfo;
import com.briterex.video.login.event.LoginRequiredEvent;
import com.briterex.video.user.UserManager;
import com.google.gson.JsonPrimitive;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import stubserver.ApiServer;
import stubserver.Call;
import stubserver.Reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The two request paths against the stand-in server: RxApiRequest (the api classes) and OkGo
 * through AuthenticatedRequest with an EntityCallback.
 */
public class ApiRequestTest extends AppTest {
    /**
     * Stays null unless a request posts LoginRequiredEvent, so null shows no login prompt was
     * asked for.
     */
    private LoginRequiredEvent loginRequired;

    @Subscribe
    public void onLoginRequired(LoginRequiredEvent event) {
        loginRequired = event;
    }

    @Before
    public void setUp() {
        // Clearing the user first means each test starts logged out unless it calls logIn.
        UserManager.getInstance().clearUser();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps EventBus from holding this instance after the test ends.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Waits for the callback's done flag and returns the same object, so a call can be wrapped in
     * it.
     */
    private static RecordingCallback await(RecordingCallback result) {
        TestHost.waitFor(() -> result.done);
        return result;
    }

    @Test
    public void tabListComesBackFromVmtabs() {
        RecordingCallback result = new RecordingCallback();
        new HomeApiImpl().fetchTabs(result);
        await(result);

        // The cast is unchecked; fetchTabs delivers the tab list as the callback's data.
        List<TabInfo.TabInfoItem> tabs = (List<TabInfo.TabInfoItem>) result.data;
        assertEquals(server.state().tabs().size(), tabs.size());
        assertEquals("1_0_0", tabs.get(0).id);
        assertEquals("推荐", tabs.get(0).name);
    }

    @Test
    public void otherStatusGivesTheServersMessage() {
        RecordingCallback result = new RecordingCallback();
        // This tab has no header video.
        new HomeApiImpl().loadTab("3_1_0", "0", result);
        await(result);

        assertNull(result.data);
        // A status other than success or login comes back with the server's code and message, and
        // posts no login event.
        assertEquals(4004, result.errorCode);
        assertEquals("该频道暂无头条视频", result.message);
        assertNull(loginRequired);
    }

    @Test
    public void missingSessionPostsLoginRequired() {
        RecordingCallback result = new RecordingCallback();
        // setUp left no session, so the call fails with statusLoginRequired and posts the event.
        new EverydayAccessApi().fetchEverydayAccess(result);
        await(result);

        assertEquals(StatusCodes.statusLoginRequired, result.errorCode);
        assertNotNull(loginRequired);
    }

    @Test
    public void appConfigIsStoredForAppConfigHelper() {
        AppConfigHelper.getInstance().clearCache();
        // With the cache cleared, the helper falls back to a default of 200.
        assertEquals(200, AppConfigHelper.getInstance().getMaxCommentLength());

        RecordingCallback result = new RecordingCallback();
        new AppConfigApi().fetchShareUrl(result);
        await(result);
        // Clearing the cache again after the fetch makes the helper read back what the fetch
        // saved, not values held in memory.
        AppConfigHelper.getInstance().clearCache();

        assertEquals(server.state().appConfig().get("maxCommentLength").getAsInt(),
                AppConfigHelper.getInstance().getMaxCommentLength());
        assertEquals(server.state().appConfig().get("cmtdeftxt").getAsString(),
                AppConfigHelper.getInstance().getCommentDefaultText());
        String shareUrl = AppConfigHelper.getInstance().getRandomShareVideoUrl();
        boolean configured = false;
        for (com.google.gson.JsonElement url : server.state().appConfig().getAsJsonArray("sharevideo")) {
            // The share address only has to start with one of the configured prefixes; one match
            // is enough.
            configured |= shareUrl.startsWith(url.getAsString());
        }
        assertTrue(configured);
    }

    @Test
    public void emptyAppConfigStillSucceeds() {
        // The config route answers with an empty JSON string; the request must still succeed, with
        // errorCode 0 and data 0.
        server.on("/api/app/appconfig", call -> Reply.ok(new JsonPrimitive("")));
        try {
            RecordingCallback result = new RecordingCallback();
            new AppConfigApi().fetchShareUrl(result);
            await(result);

            assertEquals(0, result.errorCode);
            assertEquals(0, result.data);
        } finally {
            // The usual route is put back with a deep copy, so later edits to a reply can never
            // change the server's state.
            server.on("/api/app/appconfig", call -> Reply.ok(server.state().appConfig().deepCopy()));
        }
    }

    /** The watch-gold popup, asked for over OkGo with the user's session. */
    static class WatchGoldRequest extends AuthenticatedRequest {
        /**
         * Only the address is given; sending and the added headers come from AuthenticatedRequest.
         */
        @Override
        public String getUrl() {
            return ApiUrls.popupPlayTaskUrl;
        }
    }

    /**
     * Records the parsed data on success or sets failed on an error; if both stay unset, neither
     * of these two methods was called.
     */
    static class GoldCallback extends EntityCallback<WatchVideoGoldInfo> {
        WatchVideoGoldInfo info;
        boolean failed;

        @Override
        public void onSuccess(Response<BaseEntityData<WatchVideoGoldInfo>> response) {
            info = response.body().data;
        }

        @Override
        public void handleError(Response<BaseEntityData<WatchVideoGoldInfo>> response) {
            failed = true;
        }
    }

    @Test
    public void authenticatedRequestSendsDeviceAndSessionAndIsParsed() {
        logIn("1002", "sid-1002");
        GoldCallback callback = new GoldCallback();
        new WatchGoldRequest().executeWithAuth(callback);
        TestHost.waitFor(() -> callback.info != null || callback.failed);

        // The parsed play count matches the server's account, which shows the body was read into
        // WatchVideoGoldInfo.
        assertEquals(server.state().account("1002").plycnt, callback.info.plycnt);
        Call call = server.lastCall();
        assertEquals("1002", call.header("uid"));
        assertEquals("sid-1002", call.header("sid"));
        // The remaining headers carry fixed values, and the device id must not be empty.
        assertEquals("1", call.header("proto"));
        assertEquals("760", call.header("vc"));
        assertFalse(call.header("ttkdevid").isEmpty());
        assertEquals("10000", call.header("cc"));
    }

    @Test
    public void authenticatedRequestWithStaleSessionPostsLoginRequired() {
        // The server rejects this session: a login event is posted while neither onSuccess nor
        // handleError runs.
        logIn("1002", "expired");
        GoldCallback callback = new GoldCallback();
        new WatchGoldRequest().executeWithAuth(callback);
        TestHost.waitFor(() -> loginRequired != null);

        assertNull(callback.info);
        assertFalse(callback.failed);
    }

    /** The header video without its tab: the server answers 4001. */
    static class HeaderVideoRequest extends AuthenticatedRequest {
        @Override
        public String getUrl() {
            return ApiUrls.headerProclaimUrl;
        }
    }

    @Test
    public void authenticatedRequestWithOtherStatusGoesToHandleError() {
        logIn("1002", "sid-1002");
        GoldCallback callback = new GoldCallback();
        // GoldCallback is reused here; the body's type does not matter, since the reply never
        // reaches onSuccess.
        new HeaderVideoRequest().executeWithAuth(callback);
        TestHost.waitFor(() -> callback.info != null || callback.failed);

        // A status other than login goes to handleError and posts no login event.
        assertTrue(callback.failed);
        assertNull(loginRequired);
    }
}
