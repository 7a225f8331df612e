/*
 * Starts the main screen the way the launcher does and checks what appears at start-up: the tab
 * names, the home feed, the start popup, the update dialog and the result of the emulator check.
 * Some tests change the server's seed in place and restore it in a finally block, because every
 * test reads the same state. Tests that need a second start close the screen first, so that
 * anything the app saved on the first start (a popup already shown, an update put off) decides
 * what the next start shows.
 */
package com.briterex.video.home.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.view.View;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.base.ui.recycleview.helper.EmulatorFlags;
import com.briterex.video.home.ui.fragment.HomeFragment;
import com.briterex.video.login.event.LoginEvent;
import com.google.gson.JsonObject;
import com.snail.antifake.jni.EmulatorCheckService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on the main screen: the feed, the start popups, the update check and the
 * emulator check.
 */
public class MainHomeStartTest extends MainScreenTest {

    @Test
    public void appStartsOnTheFeedAndShowsTheStartPopup() {
        MainHomeActivity screen = openMainScreen();

        // Tab names are collected only from views currently shown, so a name found here is
        // actually on screen.
        List<String> texts = texts(screen.getWindow().getDecorView());
        for (JsonObject tab : server.state().tabs()) {
            assertTrue(texts.contains(tab.get("name").getAsString()));
        }
        assertTrue(tabFragment(screen, 0) instanceof HomeFragment);
        assertTrue(tabFragment(screen, 0).isVisible());
        // The scene-1 popup arrives with an asynchronous answer, so the test waits for it; settle
        // then lets any update dialog appear before the test checks that none did.
        TestHost.waitFor(() -> shownDialog(R.id.popup_title, popupTitle(1)) != null);
        // The server offers the version the app has: no update dialog.
        TestHost.settle();
        // The update dialog's title is this fixed prefix followed by the server's vername, so
        // searching for the exact text identifies that dialog.
        assertNull(shownDialog(R.id.update_title, "发现新版本 " + server.state().appVersion().get("vername").getAsString()));
    }

    @Test
    public void startPopupShowsOnlyAsOftenAsItsLimitsAllow() {
        openMainScreen();
        TestHost.waitFor(() -> shownDialog(R.id.popup_title, popupTitle(1)) != null);
        shownDialog(R.id.popup_title, popupTitle(1)).findViewById(R.id.popup_close).performClick();
        // Closing the popup and destroying the screen before starting again makes the second start
        // behave like a fresh launch.
        closeMainScreen();

        // popcount 1: the next start has it again from the server but does not show it.
        openMainScreen();
        TestHost.settle();
        assertNull(shownDialog(R.id.popup_title, popupTitle(1)));
    }

    @Test
    public void startAndLoginEachShowTheirOwnPopups() {
        // The seed's popup for ref "login_after".
        String login = "登录成功";
        openMainScreen();
        TestHost.waitFor(() -> shownDialog(R.id.popup_title, popupTitle(1)) != null);
        shownDialog(R.id.popup_title, popupTitle(1)).findViewById(R.id.popup_close).performClick();
        TestHost.settle();
        // Until a login happens, the login popup must not show, even after the start popup is
        // closed and pending work has settled.
        assertNull(shownDialog(R.id.popup_title, login));

        // As the login presenters do once the server answered.
        logIn("1001", "sid-1001");
        EventBus.getDefault().post(new LoginEvent());
        TestHost.waitFor(() -> shownDialog(R.id.popup_title, login) != null);
    }

    @Test
    public void emulatorCheckAnswerLandsInEmulatorFlags() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow application returns this service's binder when the activity binds to
        // EmulatorCheckService, so the check runs in-process and its answer reaches the activity.
        EmulatorCheckService service = Robolectric.setupService(EmulatorCheckService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, EmulatorCheckService.class), service.onBind(null));
        // The flag is set to 1 first, so the later check for 0 proves the activity wrote the
        // service's answer instead of keeping a leftover value.
        EmulatorFlags.emulatorState = 1;

        MainHomeActivity screen = openMainScreen();

        assertEquals(0, EmulatorFlags.emulatorState);
        // The activity also releases its connection once it has the answer, so the shadow records
        // that connection as unbound.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(screen.emulatorConnection));
    }

    @Test
    public void newerVersionShowsTheUpdateDialogUntilPutOff() {
        JsonObject version = server.state().appVersion();
        // The version object is modified in place, because the server reads that same object. The
        // deep copy keeps the seeded values so the finally block can copy them back.
        JsonObject seeded = version.deepCopy();
        try {
            version.addProperty("vercode", 761);
            version.addProperty("vername", "1.0.6.0");
            openMainScreen();
            TestHost.waitFor(() -> shownDialog(R.id.update_title, "发现新版本 1.0.6.0") != null);
            Dialog dialog = shownDialog(R.id.update_title, "发现新版本 1.0.6.0");
            // The dialog's detail text is the server's notes string, shown exactly as sent.
            assertEquals(version.get("notes").getAsString(),
                    ((TextView) dialog.findViewById(R.id.update_detail)).getText().toString());
            // Cancel closes the dialog at once, and the put-off stays recorded for the next start.
            dialog.findViewById(R.id.update_cancel).performClick();
            assertFalse(dialog.isShowing());
            closeMainScreen();

            // Put off: the next start does not offer it again.
            openMainScreen();
            TestHost.settle();
            assertNull(shownDialog(R.id.update_title, "发现新版本 1.0.6.0"));
            closeMainScreen();

            // Below minvercode the update is required: it shows though put off, and cannot be put off.
            version.addProperty("minvercode", 761);
            openMainScreen();
            TestHost.waitFor(() -> shownDialog(R.id.update_title, "发现新版本 1.0.6.0") != null);
            dialog = shownDialog(R.id.update_title, "发现新版本 1.0.6.0");
            assertEquals(View.GONE, dialog.findViewById(R.id.update_cancel).getVisibility());
        } finally {
            // Each seeded key is written back onto the same object instead of replacing it,
            // because other tests read the version through server.state().
            for (String key : seeded.keySet()) {
                version.add(key, seeded.get(key));
            }
        }
    }
}

