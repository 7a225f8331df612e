/*
 * Edits the profile on PersonalDataActivity and checks the server's copy of the user, the screen's
 * values and UserManager's cached user. Dialogs are driven through latestDialog: edit dialogs get
 * their text set, and wheel dialogs are set by displayed label before the positive button is
 * tapped. The WeChat and phone binding tests seed the openid or read the sent SMS code from the
 * server.
 */
package com.briterex.video.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.base.ui.dialog.ConfirmDialog;
import com.briterex.video.home.ui.MainHomeActivity;
import com.briterex.video.login.ui.dialog.PhoneBindDialog;
import com.briterex.video.my.ui.PersonalDataActivity;
import com.briterex.video.my.ui.SettingActivity;
import com.briterex.video.user.User;
import com.briterex.video.user.UserManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Editing the profile (PersonalDataActivity): nick, intro, gender and age through their dialogs,
 * the server's refusals, and binding WeChat and a phone.
 */
public class ProfileTest extends MyAppTest {

    /** The profile screen the way the My tab reaches it: settings, then edit profile. */
    private static PersonalDataActivity openProfile(MainHomeActivity home) {
        // Reaches the profile the way a user does, through the settings screen, so the My tab
        // stays open beneath it.
        tap(my(home, R.id.layout_item_2_3));
        SettingActivity settings = next(home, SettingActivity.class);
        settings.findViewById(R.id.layout_item_1_1).performClick();
        return next(settings, PersonalDataActivity.class);
    }

    /**
     * Opens the profile from a bare host, for tests that do not need the My tab.
     */
    private static PersonalDataActivity openProfile() {
        Activity from = host();
        PersonalDataActivity.start(from);
        return next(from, PersonalDataActivity.class);
    }

    private static TextView valueOf(Activity profile, int row) {
        return (TextView) profile.findViewById(row).findViewById(R.id.txt_values);
    }

    private static void typeInDialog(String text) {
        ((EditText) latestDialog().findViewById(R.id.my_edit_text)).setText(text);
        confirmDialog();
    }

    private static void pickInDialog(String shown) {
        NumberPicker picker = (NumberPicker) latestDialog().findViewById(R.id.my_wheel_picker);
        // Selects by displayed label: indexOf maps the label to the picker value, and a label
        // missing from the wheel would give -1.
        picker.setValue(java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(shown));
        confirmDialog();
    }

    private String serverField(User user, String name) {
        // Reads the field as the server holds it now, as a string.
        return server.state().user(user.getUid()).get(name).getAsString();
    }

    @Test
    public void nickChangedInTheDialogIsOnTheServerAndInTheMyTab() {
        User user = newUser("改名前");
        MainHomeActivity home = openMyTab();
        TestHost.waitFor(() -> "改名前".equals(textOf(my(home, R.id.tv_user_name))));
        PersonalDataActivity profile = openProfile(home);
        assertEquals("改名前", valueOf(profile, R.id.layout_item_1_2).getText().toString());

        profile.findViewById(R.id.layout_item_1_2).performClick();
        typeInDialog("改名后");
        TestHost.waitFor(() -> "改名后".equals(valueOf(profile, R.id.layout_item_1_2).getText().toString()));
        assertEquals("改名后", serverField(user, "nick"));
        // The My tab still open beneath shows the new nick as well, and so does UserManager's
        // cached user.
        assertEquals("改名后", textOf(my(home, R.id.tv_user_name)));
        assertEquals("改名后", UserManager.getInstance().getUser().getNick());
    }

    @Test
    public void introGenderAndAgeAreSaved() {
        User user = newUser("资料齐全");
        PersonalDataActivity profile = openProfile();

        profile.findViewById(R.id.layout_item_2_1).performClick();
        typeInDialog("喜欢拍猫");
        TestHost.waitFor(() -> "喜欢拍猫".equals(serverField(user, "intro")));
        profile.findViewById(R.id.layout_item_2_2).performClick();
        pickInDialog("女");
        // Picking 女 stores gender 0 on the server.
        TestHost.waitFor(() -> "0".equals(serverField(user, "gender")));
        profile.findViewById(R.id.layout_item_2_3).performClick();
        pickInDialog("30");
        TestHost.waitFor(() -> "30".equals(serverField(user, "age")));

        // Waits on the last edit's row, because the screen updates only after the server answers;
        // the earlier rows are then checked directly.
        TestHost.waitFor(() -> "30".equals(valueOf(profile, R.id.layout_item_2_3).getText().toString()));
        assertEquals("喜欢拍猫", valueOf(profile, R.id.layout_item_2_1).getText().toString());
        assertEquals("女", valueOf(profile, R.id.layout_item_2_2).getText().toString());
        assertEquals("0", UserManager.getInstance().getUser().getGender());
    }

    @Test
    public void refusedEditsShowTheServersErrorAndChangeNothing() {
        User user = newUser("不改名");
        PersonalDataActivity profile = openProfile();

        profile.findViewById(R.id.layout_item_1_2).performClick();
        // Three nicks are refused: one already used by another user, one of thirteen characters
        // against the limit of twelve, and one of blanks only. Each waits for its own server
        // message.
        typeInDialog("阿花");
        TestHost.waitFor(() -> "昵称“阿花”已被使用".equals(latestToast()));
        profile.findViewById(R.id.layout_item_1_2).performClick();
        typeInDialog("一二三四五六七八九十一二三");
        TestHost.waitFor(() -> "昵称不能超过12个字".equals(latestToast()));
        profile.findViewById(R.id.layout_item_1_2).performClick();
        typeInDialog("  ");
        TestHost.waitFor(() -> "昵称不能为空".equals(latestToast()));

        assertEquals("不改名", serverField(user, "nick"));
        assertEquals("不改名", valueOf(profile, R.id.layout_item_1_2).getText().toString());
        assertEquals("不改名", UserManager.getInstance().getUser().getNick());
    }

    @Test
    public void weixinUsedByAnotherAccountIsBoundOnceTheAgreementIsConfirmed() {
        String openid = "weixin-taken-by-another";
        // Stores the openid in the umeng_socialize preferences under openid_ followed by the
        // WEIXIN name, and the server then links it to another account so that binding meets the
        // conflict.
        RuntimeEnvironment.getApplication().getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE)
                .edit().putString("openid_" + SHARE_MEDIA.WEIXIN, openid).commit();
        server.state().linkWeixin(openid, newUser("微信原主").getUid());
        User user = newUser("绑微信");
        PersonalDataActivity profile = openProfile();

        profile.findViewById(R.id.layout_item_2_4).performClick();
        TestHost.waitFor(() -> latestDialog() instanceof ConfirmDialog && latestDialog().isShowing());
        Dialog agreement = latestDialog();
        assertEquals("该微信已登录过其他账号，绑定后原账号将不能再用微信登录，是否继续？",
                textOf(agreement.findViewById(R.id.base_confirm_message)));
        agreement.findViewById(R.id.base_confirm_ok).performClick();

        // Confirming moves the openid's link on the server to this user.
        TestHost.waitFor(() -> user.getUid().equals(server.state().weixinUser(openid)));
        // The toast is built from bounty_toast with the WeChat-bind reward name and 30.
        String bounty = RuntimeEnvironment.getApplication().getString(R.string.bounty_toast,
                RuntimeEnvironment.getApplication().getString(R.string.personal_wx_bind_bounty), "30");
        TestHost.waitFor(() -> bounty.equals(latestToast()));
        TestHost.waitFor(() -> "已绑定".equals(valueOf(profile, R.id.layout_item_2_4).getHint().toString()));

        // Once bound, a further tap only toasts that it is bound.
        profile.findViewById(R.id.layout_item_2_4).performClick();
        assertEquals("已绑定", latestToast());
    }

    @Test
    public void phoneIsBoundThroughTheDialogAndShown() {
        User user = newUser("绑手机");
        PersonalDataActivity profile = openProfile();
        // tapUntil keeps tapping the phone row until the bind dialog is the latest dialog, since a
        // tap may not open it before the row's data has arrived.
        tapUntil(profile.findViewById(R.id.layout_item_2_5), () -> latestDialog() instanceof PhoneBindDialog);
        Dialog dialog = latestDialog();
        assertEquals("绑定手机号，奖励50金币", textOf(dialog.findViewById(R.id.phone_bind_tip)));

        ((EditText) dialog.findViewById(R.id.phone_bind_phone)).setText("13900002101");
        dialog.findViewById(R.id.phone_bind_send_code).performClick();
        // The server keeps the code it sent for the phone, and the test types that same code.
        TestHost.waitFor(() -> server.state().smsCode("13900002101") != null);
        ((EditText) dialog.findViewById(R.id.phone_bind_code)).setText(server.state().smsCode("13900002101"));
        dialog.findViewById(R.id.phone_bind_submit).performClick();

        TestHost.waitFor(() -> "13900002101".equals(valueOf(profile, R.id.layout_item_2_5).getHint().toString()));
        assertEquals("13900002101", serverField(user, "phone"));
        // A successful bind closes the dialog, and the phone appears as the row's hint.
        assertTrue(!dialog.isShowing());
        profile.findViewById(R.id.layout_item_2_5).performClick();
        assertEquals("已绑定", latestToast());
    }
}
