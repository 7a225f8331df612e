/*
 * Base for the app's Robolectric tests. A @BeforeClass method brings up the API server through
 * TestHost for each test class, and an @After method resets the app's static state after each
 * test. In between, the helpers seed the server and the user cache, drive taps, and follow the
 * activities the app starts. They assert along the way, so a test fails at the step that went
 * wrong.
 */
package com.briterex.video;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.briterex.video.base.utils.json.Json;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.ui.MainHomeActivity;
import com.briterex.video.user.User;
import com.briterex.video.user.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A test of the app under Robolectric, with the stand-in API server up before the application is
 * created, and the app's singletons dropped after each test as at the end of a process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Set once per test class by startHost. Each class gets a new server, so data a test adds
     * lasts only for the rest of its class.
     */
    protected static ApiServer server;

    @BeforeClass
    public static void startHost() {
        server = TestHost.start();
    }

    @After
    public void endProcess() {
        // JUnit runs superclass @After methods after those of subclasses, so subclass clean-up
        // still sees this test's singletons.
        TestHost.endProcess();
    }

    /** The seed video as a feed list hands it on. */
    protected static NiceVideo video(String vid) {
        // The server's JSON for that video goes through the app's own Json parser, so the object
        // is built the same way the app builds it.
        return Json.fromJson(server.state().video(vid).toString(), NiceVideo.class);
    }

    /** Stores a user of that uid and session only (no profile), as the app keeps one after a login. */
    protected static User logIn(String uid, String sid) {
        User user = new User();
        user.setUid(uid);
        user.setSid(sid);
        // Stored through UserManager, so the app's later reads of the logged-in user find this
        // one.
        UserManager.getInstance().updateUserCacheInfo(user);
        return user;
    }

    /** Stores the server's profile of the user with that session, as the app does after a login. */
    protected static User logInWithProfile(String uid, String sid) {
        User user = new Gson().fromJson(server.state().user(uid), User.class);
        // The session is set on top of the server's profile before the user is stored.
        user.setSid(sid);
        UserManager.getInstance().updateUserCacheInfo(user);
        return user;
    }

    /** The user publishes a copy of the server's video as vid: theirs, in no channel, as a publish leaves it. */
    protected static void publishCopy(String uid, JsonObject video, String vid) {
        // Copied so the video object the caller passed is left unchanged.
        JsonObject copy = video.deepCopy();
        copy.addProperty("vid", vid);
        copy.addProperty("crtuid", uid);
        // An empty tabid is what "in no channel" stands for here.
        copy.addProperty("tabid", "");
        server.state().addUpload(uid, copy);
    }

    /**
     * Taps the view, then lets the main looper run what the tap posted (ButterKnife's click
     * listeners take the next tap only after that).
     */
    protected static void tap(View view) {
        view.performClick();
        ShadowLooper.shadowMainLooper().idle();
    }

    /** The activity started last from the one given (the application when null). */
    protected static Intent nextIntent(Activity from) {
        // Robolectric's getNextStartedActivity takes the intent off its list of started ones, so
        // each call sees the next one and returns null when none is left; the assertion turns that
        // null into a failure.
        Intent intent = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    /**
     * The next activity started from the one given (the application when null), of the type given,
     * created and resumed from that intent.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = nextIntent(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, resume and making visible, so the activity returned is on
        // screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The tab fragment the main screen shows under the tag it gives it (the tab's index). */
    protected static Fragment tabFragment(MainHomeActivity screen, int index) {
        return screen.getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
    }
}
