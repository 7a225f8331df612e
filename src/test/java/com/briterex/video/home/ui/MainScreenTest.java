/*
 * Gives the main-screen tests their shared steps: opening the activity through the same LAUNCHER
 * intent the system uses, closing it, and reading what its window and dialogs show. openMainScreen
 * keeps the ActivityController in a field, and closeMainScreen and subclasses act through that
 * field, so it always refers to the most recently opened screen. texts, popupTitle and shownDialog
 * are static and read only views, the server's seed and Robolectric's dialog record, so tests can
 * call them at any point.
 */
package com.briterex.video.home.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterex.video.AppTest;
import com.briterex.video.TestHost;
import com.briterex.video.home.view.ClipPagerTitleView;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A test of the main screen: opens the activity the manifest's LAUNCHER intent names, as the
 * system starts the app, and reads what its window and dialogs show.
 */
public abstract class MainScreenTest extends AppTest {
    /**
     * Reassigned on every openMainScreen call; closeMainScreen and the subclasses act on the
     * screen opened last.
     */
    protected ActivityController<MainHomeActivity> controller;

    /** The start: the LAUNCHER activity, created and resumed, once the feed's first card shows. */
    protected MainHomeActivity openMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Resolves the activity the manifest marks as LAUNCHER. The assertion below fails the test
        // if the manifest names any activity other than MainHomeActivity.
        ActivityInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo;
        assertEquals(MainHomeActivity.class.getName(), info.name);
        // setup runs create, start, resume and the visible step, so the screen is live just as it
        // would be after a real launch.
        controller = Robolectric.buildActivity(MainHomeActivity.class, launch.setClassName(app, info.name)).setup();
        MainHomeActivity screen = controller.get();
        // The recommend tab lists every video.
        String firstCard = server.state().videos().get(0).get("title").getAsString();
        // Returning only once the first video's title is on screen means every test begins with
        // the feed already loaded.
        TestHost.waitFor(() -> texts(screen.getWindow().getDecorView()).contains(firstCard));
        return screen;
    }

    /** The user leaves: the screen finishes and is destroyed. */
    protected void closeMainScreen() {
        // finish runs before the lifecycle calls so the activity is torn down as a user leaving
        // it, not as a configuration change.
        controller.get().finish();
        controller.pause().stop().destroy();
    }

    /** The texts of the shown views: TextViews' and the channel titles' (drawn by ClipPagerTitleView). */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so whole hidden
        // subtrees, such as off-screen pages, are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ClipPagerTitleView) {
            texts.add(((ClipPagerTitleView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The title of the server's popup for the scene (1: on start, 2: on quit). */
    protected static String popupTitle(int sence) {
        // Returns the first seeded popup whose sence matches. A missing scene throws an
        // AssertionError, which fails the test with a message instead of a null.
        for (JsonObject popup : server.state().popups()) {
            if (popup.get("sence").getAsInt() == sence) {
                return popup.get("title").getAsString();
            }
        }
        throw new AssertionError("the server has no popup for scene " + sence);
    }

    /** The showing dialog whose view of that id shows the text, or null. */
    protected static Dialog shownDialog(int id, String text) {
        // getShownDialogs also lists dialogs that were later dismissed, so isShowing filters those
        // out. The first dialog whose view has the exact text is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.findViewById(id);
            if (dialog.isShowing() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return dialog;
            }
        }
        return null;
    }
}
