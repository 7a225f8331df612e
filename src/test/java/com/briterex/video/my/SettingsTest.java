/*
 * Drives the settings screen through its rows and buttons. Each test opens a new SettingActivity
 * with openSettings, clicks a row by its layout id, and checks the toast, dialog, started intent
 * or server state that follows. Server state is shared with other tests through MyAppTest, so the
 * update check changes the offered vercode only inside a try and puts it back in finally. The
 * logout test depends on order: the first screen is opened logged in, and the second is opened
 * after logout, so it shows the guest state.
 */
package com.briterex.video.my;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.annotation.CacheDirs;
import com.briterex.video.base.utils.android.DeviceUtils;
import com.briterex.video.common.http.H5Urls;
import com.briterex.video.config.font.FontSizeHelper;
import com.briterex.video.login.ui.MainLoginActivity;
import com.briterex.video.my.ui.SettingActivity;
import com.briterex.video.user.User;
import com.briterex.video.user.UserManager;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Settings (SettingActivity): the cache, the text size, the pages, the update check and logging out.
 */
public class SettingsTest extends MyAppTest {

    /**
     * Starts the screen from the activity that host() returns, and returns the instance that
     * next() resolves for that start. Every call therefore gives a new SettingActivity rather than
     * reusing an earlier one.
     */
    private static SettingActivity openSettings() {
        Activity from = host();
        SettingActivity.start(from);
        return next(from, SettingActivity.class);
    }

    @Test
    public void clearingTheCacheDropsItsSizeTo0K() throws IOException {
        // Puts 2*1024*1024 bytes into the video cache directory before the screen opens, so the
        // size row has a megabyte-sized amount to report.
        File video = new File(CacheDirs.getVideoPath(), "cached.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2 * 1024 * 1024]);
        }
        SettingActivity settings = openSettings();
        TextView size = (TextView) settings.findViewById(R.id.layout_item_2_1).findViewById(R.id.item_feature_right_text);
        // The size is filled in asynchronously, so the test waits for the "M" suffix before
        // clicking. Clicking earlier could race the first size calculation.
        TestHost.waitFor(() -> size.getText().toString().endsWith("M"));

        settings.findViewById(R.id.layout_item_2_1).performClick();
        // The start toast is expected right on the click. The 0.0K size and the completion toast
        // only arrive later, which is why they are polled.
        assertEquals("正在清理缓存…", latestToast());
        TestHost.waitFor(() -> "0.0K".equals(size.getText().toString()));
        // Checked after the row reads 0.0K, which shows that clearing deleted the file itself
        // rather than only resetting the label.
        assertFalse(video.exists());
        TestHost.waitFor(() -> "缓存已清理".equals(latestToast()));
    }

    @Test
    public void pickedTextSizeIsWhatTheVideoTitlesUse() {
        SettingActivity settings = openSettings();
        // Row 1_2 opens a dialog with a wheel picker over named sizes, and its initial selection
        // must be the "标准" entry.
        settings.findViewById(R.id.layout_item_1_2).performClick();
        android.widget.NumberPicker picker = (android.widget.NumberPicker) latestDialog().findViewById(R.id.my_wheel_picker);
        assertEquals("标准", picker.getDisplayedValues()[picker.getValue()]);
        // Picks index 2 of the displayed values. The assertion after confirming pins that index to
        // an 18f text size in FontSizeHelper.
        picker.setValue(2);
        confirmDialog();
        assertEquals(18f, FontSizeHelper.getTextSize(), 0.01f);
    }

    @Test
    public void logoutEndsTheSessionAndAGuestGetsNoExitButton() {
        // newUser leaves this account logged in, which is why the exit button is expected to be
        // visible on the first screen.
        User user = newUser("要退出");
        SettingActivity settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_exit).getVisibility());
        settings.findViewById(R.id.btn_exit).performClick();
        // The screen finishing and the local session clearing both happen synchronously on the
        // click. Removal of the server-side session is asynchronous, so it is polled.
        assertTrue(settings.isFinishing());
        assertFalse(UserManager.getInstance().hasLogin());
        TestHost.waitFor(() -> server.state().sessionUser(user.getUid(), user.getSid()) == null);

        // Opened after logout, so row 1_1 leads to MainLoginActivity instead of a logged-in
        // feature.
        SettingActivity guest = openSettings();
        assertEquals(View.GONE, guest.findViewById(R.id.btn_exit).getVisibility());
        guest.findViewById(R.id.layout_item_1_1).performClick();
        assertEquals(MainLoginActivity.class.getName(), nextIntent(guest).getComponent().getClassName());
    }

    @Test
    public void pageRowsOpenTheirPagesAndTheUpdateCheckOffersTheNewVersion() {
        SettingActivity settings = openSettings();
        // Rows 2_5 and 2_7 each start a web page and pass the page address as the "url" extra,
        // compared here with the H5Urls constants.
        settings.findViewById(R.id.layout_item_2_5).performClick();
        assertEquals(H5Urls.agreementUrl, nextIntent(settings).getStringExtra("url"));
        settings.findViewById(R.id.layout_item_2_7).performClick();
        assertEquals(H5Urls.aboutUrl, nextIntent(settings).getStringExtra("url"));

        // The server offers this app's own version, then a newer one.
        int offered = server.state().appVersion().get("vercode").getAsInt();
        // The version code of the installed app. Offering exactly this value gives the "up to
        // date" toast, and offering mine + 1 gives the dialog, so only a strictly higher server
        // code counts as an update.
        int mine = DeviceUtils.getVersionCode(settings);
        View checkUpdate = settings.findViewById(R.id.layout_item_2_6);
        try {
            server.state().appVersion().addProperty("vercode", mine);
            checkUpdate.performClick();
            TestHost.waitFor(() -> "已是最新版本".equals(latestToast()));
            // When the versions are equal, only the toast may appear and no dialog.
            assertNull(latestDialog());
            server.state().appVersion().addProperty("vercode", mine + 1);
            checkUpdate.performClick();
            TestHost.waitFor(() -> latestDialog() != null && latestDialog().isShowing());
        } finally {
            // Puts back the originally offered vercode even if an assertion above fails, because
            // later tests read the same server state.
            server.state().appVersion().addProperty("vercode", offered);
        }
        // Checked after the restore, because the dialog built its title when it was shown.
        assertEquals("发现新版本 1.0.5.9", textOf(latestDialog().findViewById(R.id.update_title)));
    }
}
