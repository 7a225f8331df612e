/*
 * Keeps the host process in step with Robolectric's per-test applications. start() swaps in a new
 * API server and makes the app's HTTP client be rebuilt for it. endProcess() first lets running
 * requests finish, then clears, mostly by reflection, the static singletons and flags the app
 * keeps. waitFor and waitFrames pump the main looper while answers come from background threads.
 * The only state held here is the current server, and start() is synchronized.
 */
package com.briterex.video;

import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.author.fragment.TinyVideoAuthorFragment;
import com.briterex.video.home.action.KeyValueCache;
import com.briterex.video.home.action.PlaybackController;
import com.briterex.video.home.action.ViewHolderPlaybackController;
import com.briterex.video.home.presenter.PopupManager;
import com.briterex.video.home.ui.MainHomeActivity;
import com.briterex.video.home.ui.VideoListManager;
import com.briterex.video.home.ui.fragment.HomeFragment;
import com.briterex.video.home.ui.videoItem.GdtTemplateHoldView;
import com.briterex.video.storage.http.HttpInitializer;
import com.briterex.video.user.UserManager;
import com.briterex.video.video.TimeRecorder;
import com.briterex.video.video.auxiliary.AuxiliaryPlayerHelper;
import com.briterex.video.video.auxiliary.AuxiliaryVideoManager;
import com.briterex.video.video.player.VideoPlayerBase;
import com.facebook.soloader.SoLoader;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import okhttp3.Dispatcher;

import stubserver.ApiServer;

import static org.junit.Assert.fail;

/**
 * Readies the host before Robolectric creates the application: starts the stand-in API server
 * with the seed's state for each test class on a free loopback port (so that what one class
 * publishes does not reach the feeds of the next) and points the app's api.server setting at it,
 * and puts SoLoader in its JVM mode, since the host has no native library folder for Fresco. Call
 * start() in @BeforeClass.
 */
public final class TestHost {
    /**
     * The server of the current test class; null until the first start().
     */
    private static ApiServer server;

    /**
     * Polled on the test thread after each pass of the main looper by waitFor and waitFrames.
     */
    public interface Condition {
        boolean holds();
    }

    public static synchronized ApiServer start() {
        // SoLoader's test mode is set only on the first call; later calls stop the previous
        // class's server first, so only one server runs at a time.
        if (server == null) {
            SoLoader.setInTestMode();
        } else {
            server.stop();
        }
        // Port 0 asks for any free port; baseUrl() then carries the port actually taken.
        server = ApiServer.start(0);
        System.setProperty("api.server", server.baseUrl());
        // The app's one OkHttp client is built again for the new server's address.
        try {
            Field client = HttpInitializer.class.getDeclaredField("client");
            client.setAccessible(true);
            client.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed or removed field becomes a test failure instead of a client silently kept
            // for the old address.
            throw new AssertionError(e);
        }
        return server;
    }

    /**
     * Robolectric makes a new application for each test but keeps the app's static singletons,
     * which a real process would lose with its application. Call in @After so the next test's
     * application starts with its own.
     */
    public static void endProcess() {
        // Settling first lets late answers land while this test's singletons still exist, not in
        // the ones the next test creates.
        settle();
        try {
            Field instance = UserManager.class.getDeclaredField("userManager");
            instance.setAccessible(true);
            instance.set(null, null);
            // The event bus keeps the screens that registered with it.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // ButterKnife's click guard stays off when the post that turns it on again went with the
            // last test's screens.
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
            // The player, the playback registries and the caches of play URLs and positions.
            for (Class<?> type : new Class<?>[] {VideoPlayerBase.class, KeyValueCache.class,
                    AuxiliaryVideoManager.class, PlaybackController.class,
                    ViewHolderPlaybackController.class, TimeRecorder.class, VideoListManager.class}) {
                // Each of these classes keeps its singleton in a static field named instance; a
                // class without one fails the test through the catch below.
                Field single = type.getDeclaredField("instance");
                single.setAccessible(true);
                single.set(null, null);
            }
            // The feeds' ad rows share the positions of the ads shown.
            Field ads = GdtTemplateHoldView.class.getDeclaredField("adPositions");
            ads.setAccessible(true);
            ((Map<?, ?>) ads.get(null)).clear();
            // The short video being watched, whose author the author pages beside the lists show.
            for (String name : new String[] {"currentAuthorId", "currentVideoId"}) {
                Field watched = TinyVideoAuthorFragment.class.getDeclaredField(name);
                watched.setAccessible(true);
                watched.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Plain static flags are set back directly: the detail guide counts as not yet shown, no
        // start time is recorded, and the home screen counts as ready to show and not resumed.
        HomeFragment.detailGuideShown = false;
        AuxiliaryPlayerHelper.getInstance().release();
        PopupManager.getInstance().release();
        AppConfigHelper.getInstance().clearCache();
        MainHomeActivity.lastStartTime = 0;
        MainHomeActivity.isReadyToShow = true;
        MainHomeActivity.isResumed = false;
    }

    /**
     * Lets the requests still running finish and hands their answers over in this test, so that a
     * late answer (a login's profile refresh, say) can't reach the next test's singletons.
     */
    public static void settle() {
        Dispatcher dispatcher = HttpInitializer.getClient().dispatcher();
        long end = System.currentTimeMillis() + 5000;
        // Counts consecutive passes with no running call, and three in a row count as settled, so
        // a request started by an answer handled in the previous pass is still waited for. For
        // example, running counts 1, 0, 0, 1, 0, 0, 0 give quiet 0, 1, 2, 0, 1, 2, 3, and the loop
        // stops after the seventh pass.
        int quiet = 0;
        // After 5 seconds the loop gives up without failing, so a request that never ends only
        // delays the test.
        while (quiet < 3 && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            quiet = dispatcher.runningCallsCount() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait ends early, with calls possibly
                // still running.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Runs the main looper until the condition holds: answers arrive on OkHttp's and RxJava's
     * threads, then are handed to the main thread.
     */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before the first pass, so one that already holds gets only the
        // final idle below.
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which is what ends the loop on a timeout.
                fail("timed out waiting for the app");
            }
            ShadowLooper.shadowMainLooper().idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // On an interrupt, the method returns without the condition having held.
                return;
            }
        }
        // One more pass runs anything posted after the condition became true, so the test sees
        // that work done too.
        ShadowLooper.shadowMainLooper().idle();
    }

    /**
     * Runs the main looper, moving its clock on a frame (16 ms) at a time (animations, delayed
     * messages), until the condition holds; answers from the io threads arrive meanwhile. Runs at
     * least one frame.
     */
    public static void waitFrames(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            // idleFor moves the looper's clock on 16 ms and runs what falls due in it, so delayed
            // messages and animation frames advance while little real time passes; the 2 ms sleep
            // gives background threads a turn.
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(16));
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (!condition.holds());
    }

    private TestHost() {
    }
}
