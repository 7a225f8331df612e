/*
 * Shared setup for the My tab tests. newUser and newUserWithLists create accounts on the server
 * and log them in through logIn with a fresh session. openMyTab opens the main screen on its My
 * tab and pops any activities it started, so that later nextIntent or started checks see only what
 * a test tapped. The list helpers lay out a RecyclerView before reading rows. The dialog, toast
 * and clipboard helpers read Robolectric's shadows.
 */
package com.briterex.video.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterex.video.AppTest;
import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.home.ui.MainHomeActivity;
import com.briterex.video.my.ui.MyFragment;
import com.briterex.video.user.User;
import com.briterex.video.user.UserManager;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * A test of the My tab's jobs: users of its own on the stand-in server, logged in the way a login
 * leaves the app (the profile and a new session stored through UserManager), the My tab opened
 * from the main screen, and the screens its rows start.
 */
public abstract class MyAppTest extends AppTest {

    /** A new user on the server with no phone and no WeChat, logged in. */
    protected static User newUser(String nick) {
        // createUser returns the stored profile, and the uid read from it is logged in with a new
        // session.
        return logIn(server.state().createUser(profile(nick)).get("uid").getAsString());
    }

    /** A profile like the seed's users have, with no phone. */
    protected static JsonObject profile(String nick) {
        // isfirstlogin and vipstatus are numbers and the other fields strings; the phone is empty
        // so that no phone is bound, and callers may add fields, as the asset test adds an
        // inviter.
        JsonObject profile = new JsonObject();
        profile.addProperty("nick", nick);
        profile.addProperty("gender", "1");
        profile.addProperty("age", "20");
        profile.addProperty("phone", "");
        profile.addProperty("portrait", "");
        profile.addProperty("intro", "");
        profile.addProperty("time", "1714521600");
        profile.addProperty("status", "1");
        profile.addProperty("isfirstlogin", 0);
        profile.addProperty("vipstatus", 0);
        profile.addProperty("coinmulty", "1");
        return profile;
    }

    /** A new user with copies of the seed's messages, play history and favourites of user 1001. */
    protected static User newUserWithLists(String nick) {
        User user = newUser(nick);
        for (JsonObject msg : server.state().messages("1001")) {
            // Each message is deep-copied so that reading or clearing the new user's messages
            // never changes user 1001's; history and favourites hold vid strings, which are
            // immutable, so they are added as they are.
            server.state().messages(user.getUid()).add(msg.deepCopy());
        }
        server.state().history(user.getUid()).addAll(server.state().history("1001"));
        server.state().favorites(user.getUid()).addAll(server.state().favorites("1001"));
        return user;
    }

    /** Logs the server's user in with a session of its own. */
    protected static User logIn(String uid) {
        // openSession creates the session on the server, and logInWithProfile receives the uid
        // together with that new session.
        return logInWithProfile(uid, server.state().openSession(uid));
    }

    /** A screen of the app's to start others from (as the rows that open them do). */
    protected static Activity host() {
        // A bare Activity built and set up by Robolectric; screens started from it can be read
        // back as its next started activity.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** True when a view under root shows the text. */
    protected static boolean shows(View root, String text) {
        // Depth-first search: a matching TextView ends it at once, and otherwise every child of a
        // ViewGroup is searched in turn.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The main screen, on its My tab once the tab's first answers are in. */
    protected static MainHomeActivity openMyTab() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        home.findViewById(R.id.rl_my).performClick();
        // The tab's fragment appears asynchronously after the tap, so views are only read once it
        // exists and is resumed.
        TestHost.waitFor(() -> myTab(home) != null && myTab(home).isResumed());
        // Pops what the home screen started while opening, so the next started-activity check sees
        // only the test's own taps.
        drainStarted(home);
        return home;
    }

    /**
     * Taps the view until the condition holds, letting the answers in between (a row that only
     * reloads what it needs while that has not arrived).
     */
    protected static void tapUntil(View view, TestHost.Condition condition) {
        // Each pass taps only while the condition fails and then rechecks, so once it holds there
        // is no extra tap; waitFor repeats the lambda until it returns true.
        TestHost.waitFor(() -> {
            if (!condition.holds()) {
                tap(view);
            }
            return condition.holds();
        });
    }

    protected static MyFragment myTab(MainHomeActivity home) {
        // Returns the first MyFragment among the added fragments, or null before the tab is added.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                return (MyFragment) fragment;
            }
        }
        return null;
    }

    /** A view of the My tab. */
    protected static View my(MainHomeActivity home, int id) {
        return myTab(home).getView().findViewById(id);
    }

    protected static String textOf(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static void drainStarted(Activity from) {
        // getNextStartedActivity removes the intent it returns, so this empty loop keeps popping
        // until none is left.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // started before the test looks
        }
    }

    /** The list of a list screen, laid out so that its rows exist. */
    protected static RecyclerView laidOutList(Activity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // An explicit measure and layout at a fixed 1080 by 1920 size makes the RecyclerView bind
        // its visible rows; each call repeats this so that rows from newly loaded pages appear.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    protected static String rowText(Activity screen, int position, int id) {
        // A position beyond the laid-out rows gives a null child, so callers pass only positions
        // already waited for.
        return textOf(laidOutList(screen).getChildAt(position).findViewById(id));
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the confirm button of the latest edit or wheel dialog. */
    protected static void confirmDialog() {
        // The cast only works while the latest dialog is an AlertDialog, as the edit and wheel
        // dialogs are.
        tap(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // getText returns null when nothing has been copied, so this only holds after a copy.
        return clipboard.getText().toString();
    }
}
