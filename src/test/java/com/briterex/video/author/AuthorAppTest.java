/*
 * Base for tests of author pages and following. Each test subscribes to the event bus before it
 * runs, logs users in with server sessions, starts screens from a plain host activity through the
 * app's own start methods, and opens the started intents with Robolectric. Every screen opened is
 * kept in order and torn down after the test, last first, before AppTest's @After resets the app's
 * statics. The other helpers read texts, header counts and list rows from screens, and count the
 * server's videos per author.
 */
package com.briterex.video.author;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briterex.video.AppTest;
import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.author.event.AuthorInfoEvent;
import com.briterex.video.author.ui.AuthorActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * A test of the author and follow jobs: logs a user in as the app keeps one, opens screens through
 * their start methods, records the AuthorInfoEvents the app posts, and closes what it opened.
 */
public abstract class AuthorAppTest extends AppTest {
    /**
     * Filled by onAuthorInfo in the order the events were posted; JUnit makes a new test object
     * for each test method, so each test starts with an empty list.
     */
    protected final List<AuthorInfoEvent> events = new ArrayList<>();
    /**
     * The controllers of every activity opened in this test, in opening order, so closeScreens can
     * take each one down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Created on the first call to host(), then reused for the rest of the test.
     */
    private Activity host;

    @Subscribe
    public void onAuthorInfo(AuthorInfoEvent event) {
        events.add(event);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void closeScreens() {
        // Unregistered before the screens close, so events they post while being destroyed are not
        // recorded.
        EventBus.getDefault().unregister(this);
        // Walks from the last screen opened to the first, so a screen is closed before the one it
        // was started from.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    /** Stores the user with a live session, as the app does after a login. */
    protected static void login(String uid) {
        // The session comes from the server's openSession for that uid, so the stored user holds
        // one the server knows.
        logIn(uid, server.state().openSession(uid));
    }

    /** A new user on the server; returns the uid. */
    protected static String newUser(String nick) {
        JsonObject profile = new JsonObject();
        profile.addProperty("nick", nick);
        profile.addProperty("phone", "");
        profile.addProperty("portrait", "http://img.videoapp.example/portrait/" + nick + ".jpg");
        profile.addProperty("intro", "");
        // The uid is read from the object the server returns for the user it created.
        return server.state().createUser(profile).get("uid").getAsString();
    }

    /** A plain screen to start others from, as the app's screens do. */
    protected Activity host() {
        if (host == null) {
            host = open(Activity.class, null);
        }
        return host;
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() brings the activity to resumed and visible before its controller is recorded.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The screen the app started last, opened. */
    protected <T extends Activity> T openStarted(Class<T> type) {
        Intent intent = startedIntent();
        // A null intent means nothing was started; otherwise the message also names the intent
        // that was started instead.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + " (started: " + intent + ")");
        }
        return open(type, intent);
    }

    protected static Intent startedIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected AuthorActivity openAuthorPage(String uid) {
        AuthorActivity.start(host(), uid);
        return openStarted(AuthorActivity.class);
    }

    /** The author page, once its header shows the author's nickname. */
    protected AuthorActivity openLoaded(String uid) {
        AuthorActivity page = openAuthorPage(uid);
        // The nickname is filled in from the server's answer, so a non-empty nickname marks the
        // header as loaded.
        TestHost.waitFor(() -> text(page, R.id.nickname).length() > 0);
        return page;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The number shown in one of the header's count blocks (head_info_fans_num, ...). */
    protected static String count(Activity page, int block) {
        // Each count block holds its own view with id num, so the lookup is scoped to the block to
        // pick the right one.
        return text(page.findViewById(block), R.id.num);
    }

    protected static int rows(RecyclerView list) {
        // A list with no adapter yet counts as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row at that position, laid out. */
    protected static View row(RecyclerView list, int position) {
        // Scrolling and then idling lays out the row. A position that still has no view holder
        // afterwards makes itemView throw a NullPointerException.
        list.scrollToPosition(position);
        shadowMainLooper().idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The number of the server's videos the user made. */
    protected static int videosBy(String uid) {
        int count = 0;
        for (JsonObject video : server.state().videos()) {
            // A video counts when its crtuid field equals the uid.
            count += video.get("crtuid").getAsString().equals(uid) ? 1 : 0;
        }
        return count;
    }
}
