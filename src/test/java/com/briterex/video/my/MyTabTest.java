/*
 * Exercises the My tab for a guest and for logged-in users. Each test sets server state first and
 * then opens the tab with openMyTab. It waits for a view that shows the tab's answers have
 * arrived, then taps rows. After each tap, nextIntent pops the single started intent, so taps and
 * checks must alternate one to one. Web rows are told apart by the url extra of MainWebActivity.
 */
package com.briterex.video.my;

import android.content.Intent;
import android.view.View;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.author.ui.AuthorActivity;
import com.briterex.video.collection.ui.MyCollectionActivity;
import com.briterex.video.common.http.H5Urls;
import com.briterex.video.history.ui.PlayHistoryActivity;
import com.briterex.video.home.ui.MainHomeActivity;
import com.briterex.video.login.ui.MainLoginActivity;
import com.briterex.video.msgcenter.ui.MsgCenterActivity;
import com.briterex.video.my.ui.MyfollowActivity;
import com.briterex.video.my.ui.SettingActivity;
import com.briterex.video.upload.ui.MyUpLoadListActivity;
import com.briterex.video.user.User;
import com.briterex.video.user.UserManager;
import com.briterex.video.webkit.MainWebActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The My tab (MyFragment) for a guest and for a logged-in user: the header, the task status, the
 * asset panel, the unread badge, the invite shares and the screens its rows open.
 */
public class MyTabTest extends MyAppTest {

    /** The unread badge of the message centre row. */
    private static View unreadBadge(MainHomeActivity home) {
        return my(home, R.id.layout_item_msg_center).findViewById(R.id.tv_unread_msg_num);
    }

    private static String started(MainHomeActivity home) {
        // Pops the next started intent and returns its target class, so each call uses up the
        // start of exactly one tap.
        return nextIntent(home).getComponent().getClassName();
    }

    @Test
    public void guestIsAskedToLogInAndTheWeixinStripLogsIn() {
        MainHomeActivity home = openMyTab();
        // The get-cash button's showing is the sign that the guest view is in place before the
        // header texts are read.
        TestHost.waitFor(() -> my(home, R.id.my_framgment_get_cash_btn).getVisibility() == View.VISIBLE);
        assertEquals("点击登录", textOf(my(home, R.id.tv_user_name)));
        assertEquals("领新人红包", textOf(my(home, R.id.my_framgment_get_cash_btn)));

        // Every row that needs an account sends a guest to the login screen; the check follows
        // each tap at once so that each start is popped in turn.
        for (int id : new int[]{R.id.tv_user_name, R.id.layout_item_1_1, R.id.layout_item_1_3, R.id.layout_item_1_4,
                R.id.layout_item_my_collection, R.id.layout_item_msg_center, R.id.my_gold_detail_rl,
                R.id.my_framgment_get_cash_btn}) {
            tap(my(home, id));
            assertEquals(MainLoginActivity.class.getName(), started(home));
        }
        // Settings opens even for a guest.
        tap(my(home, R.id.layout_item_2_3));
        assertEquals(SettingActivity.class.getName(), started(home));

        assertEquals(View.VISIBLE, my(home, R.id.ll_login_wx).getVisibility());
        tap(my(home, R.id.ll_login_wx));
        TestHost.waitFor(() -> UserManager.getInstance().hasLogin());
        // After the WeChat login the strip hides, which shows that the tab reacts to the new login
        // without being reopened.
        TestHost.waitFor(() -> my(home, R.id.ll_login_wx).getVisibility() == View.GONE);
    }

    @Test
    public void loggedInUserSeesTheProfileTheBadgeAndCopiesTheInviteCode() {
        logIn("1002");
        MainHomeActivity home = openMyTab();
        TestHost.waitFor(() -> "阿花".equals(textOf(my(home, R.id.tv_user_name))));
        // Each switch of tabs loads the unread count; the My tab shows it once it is there.
        tap(home.findViewById(R.id.ll_home));
        tap(home.findViewById(R.id.rl_my));
        TestHost.waitFor(() -> unreadBadge(home).getVisibility() == View.VISIBLE);
        // The badge reads 1 for user 1002, and the header below comes from the same seed user.
        assertEquals("1", textOf(unreadBadge(home)));
        assertEquals("阿花", textOf(my(home, R.id.tv_user_name)));
        assertEquals("会员", textOf(my(home, R.id.tv_user_vip_info)));
        assertEquals("会员2倍加速中", textOf(my(home, R.id.my_gold_detail_get_speed_tv)));
        assertEquals(View.GONE, my(home, R.id.ll_login_wx).getVisibility());
        assertEquals(View.GONE, my(home, R.id.my_framgment_get_cash_btn).getVisibility());

        // For user 1002 the copied invite code equals the uid.
        tap(my(home, R.id.tv_code));
        assertEquals("1002", clipboardText());
        TestHost.waitFor(() -> "邀请码已复制".equals(latestToast()));

        // A count still on its way would show the badge again after the tap.
        TestHost.settle();
        tap(my(home, R.id.layout_item_msg_center));
        assertEquals(MsgCenterActivity.class.getName(), started(home));
        // Opening the message centre hides the badge at once, without waiting.
        assertEquals(View.GONE, unreadBadge(home).getVisibility());
    }

    @Test
    public void serversProfileIsShownAndCached() {
        User user = newUser("旧昵称");
        // The profile is changed on the server after login, so the tab has to fetch it rather than
        // show the one stored at login.
        server.state().user(user.getUid()).addProperty("nick", "新昵称");
        server.state().user(user.getUid()).addProperty("vipstatus", 2);
        MainHomeActivity home = openMyTab();
        TestHost.waitFor(() -> "新昵称".equals(textOf(my(home, R.id.tv_user_name))));
        // vipstatus 2 shows the expired-member label, and the fetched profile also replaces the
        // one cached in UserManager.
        assertEquals("会员已过期", textOf(my(home, R.id.tv_user_vip_info)));
        assertEquals("新昵称", UserManager.getInstance().getUser().getNick());
        assertEquals(2, UserManager.getInstance().getUser().getVipstatus());
    }

    @Test
    public void firstLoginUserGetsTheRedPacketLink() {
        // For seed user 1003 the cash button stays visible and opens the server's red packet link.
        logIn("1003");
        MainHomeActivity home = openMyTab();
        TestHost.waitFor(() -> my(home, R.id.my_framgment_get_cash_btn).getVisibility() == View.VISIBLE);
        tap(my(home, R.id.my_framgment_get_cash_btn));
        Intent page = nextIntent(home);
        assertEquals(MainWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.state().myPage().get("redpkg_link").getAsString(), page.getStringExtra("url"));
    }

    @Test
    public void assetPanelShowsTheServersFiguresAndItsRowsOpenTheirPages() {
        User user = newUser("有资产");
        // Coins and play count are set directly on the account, before the tab loads them.
        server.state().account(user.getUid()).coin = 250;
        server.state().account(user.getUid()).plycnt = 12;
        JsonObject apprentice = profile("徒弟");
        // An apprentice whose inviter is the new user makes the count read 1.
        apprentice.addProperty("inviter", user.getUid());
        server.state().createUser(apprentice);
        MainHomeActivity home = openMyTab();
        TestHost.waitFor(() -> String.valueOf(server.state().account(user.getUid()).coin)
                .equals(textOf(my(home, R.id.txt_asset_gold))));
        // Money is the coin total divided by 100 and printed with two decimals: 250 coins give
        // 2.50; Locale.US keeps the decimal point a dot.
        String money = String.format(Locale.US, "%.2f", server.state().account(user.getUid()).coin / 100.0);
        assertEquals(money, textOf(my(home, R.id.txt_asset_money)));
        assertEquals("已收徒弟 1", textOf(my(home, R.id.my_prentice_num)));
        assertEquals("任务已完成，快去提现吧", textOf(my(home, R.id.my_center_withdraw_cash_tip_tv)));
        assertEquals("去提现", textOf(my(home, R.id.my_center_withdraw_cash_btn)));
        assertEquals("联系客服 微信：videoapp_kefu", textOf(my(home, R.id.my_framgment_click_me2)));
        for (int id : new int[]{R.id.my_task_center_rl, R.id.my_prentice_rl, R.id.my_center_invite_friends_rl,
                R.id.my_center_withdraw_cash_rl, R.id.layout_item_2_1, R.id.my_fragment_banner, R.id.txt_task_reddot_icon}) {
            assertEquals(View.VISIBLE, my(home, id).getVisibility());
        }

        tap(my(home, R.id.my_task_center_rl));
        // The task centre url ends with the money figure as its query value, and the tap also
        // hides the task red dot.
        assertEquals("http://h5.videoshare.example/h5/task/index.html?totoalmoney=" + money, nextIntent(home).getStringExtra("url"));
        assertEquals(View.GONE, my(home, R.id.txt_task_reddot_icon).getVisibility());
        tap(my(home, R.id.my_center_withdraw_cash_btn));
        assertEquals("http://h5.videoshare.example/h5/wallet/withdraw.html", nextIntent(home).getStringExtra("url"));
        tap(my(home, R.id.btn_invite_prentice));
        assertEquals("http://h5.videoshare.example/h5/apprentice/index.html", nextIntent(home).getStringExtra("url"));

        tap(my(home, R.id.my_framgment_click_me2));
        assertEquals("videoapp_kefu", clipboardText());
        TestHost.waitFor(() -> "已复制到剪贴板".equals(latestToast()));
    }

    @Test
    public void onlyAWeixinFriendInviteIsReportedAndPaid() {
        User user = newUser("邀请达人");
        MainHomeActivity home = openMyTab();
        TestHost.waitFor(() -> my(home, R.id.my_center_invite_friends_rl).getVisibility() == View.VISIBLE);

        tap(my(home, R.id.invite_prentice_wx_circle_tv));
        // No share has been recorded for the friends-circle tap.
        TestHost.waitFor(() -> true);
        assertTrue(server.state().account(user.getUid()).shares.isEmpty());

        tap(my(home, R.id.invite_prentice_wx_tv));
        // The toast text is built from the same bounty_toast resource, with the reward name and
        // 10.
        String bounty = RuntimeEnvironment.getApplication().getString(R.string.bounty_toast, "分享奖励", "10");
        TestHost.waitFor(() -> bounty.equals(latestToast()));
        assertEquals(1, server.state().account(user.getUid()).shares.size());
        // The one recorded share has channel hy, and the account's coin total is then 10.
        assertEquals("hy", server.state().account(user.getUid()).shares.get(0).schannel);
        assertEquals(10, server.state().account(user.getUid()).coin);
    }

    @Test
    public void eachRowOpensItsScreen() {
        logIn("1001");
        MainHomeActivity home = openMyTab();
        // LinkedHashMap keeps insertion order, so the taps run in a fixed order and each started
        // intent is read right after its tap.
        Map<Integer, String> screens = new LinkedHashMap<>();
        screens.put(R.id.layout_item_1_1, MyfollowActivity.class.getName());
        screens.put(R.id.layout_item_1_3, PlayHistoryActivity.class.getName());
        screens.put(R.id.layout_item_1_4, MyUpLoadListActivity.class.getName());
        screens.put(R.id.layout_item_my_collection, MyCollectionActivity.class.getName());
        screens.put(R.id.layout_item_msg_center, MsgCenterActivity.class.getName());
        screens.put(R.id.layout_item_2_3, SettingActivity.class.getName());
        screens.put(R.id.rl_root_user_info, AuthorActivity.class.getName());
        for (Map.Entry<Integer, String> row : screens.entrySet()) {
            tap(my(home, row.getKey()));
            assertEquals(row.getValue(), started(home));
        }

        // Rows that open web pages all start MainWebActivity and differ only in the url extra,
        // which is compared with the H5Urls constants.
        Map<Integer, String> pages = new LinkedHashMap<>();
        pages.put(R.id.layout_item_2_1, H5Urls.questionUrl);
        pages.put(R.id.layout_item_2_2, H5Urls.feedbackUrl);
        pages.put(R.id.title_right_layout, H5Urls.noticeUrl);
        pages.put(R.id.my_gold_detail_rl, H5Urls.myEarningsCashUrl);
        pages.put(R.id.my_gold_income_rl, H5Urls.myEarningsCoinUrl);
        pages.put(R.id.my_gold_detail_get_cash_tv, H5Urls.cashUrl);
        pages.put(R.id.tv_user_vip_info, H5Urls.rechargeUrl);
        pages.put(R.id.invite_prentice_face_to_face_tv, H5Urls.scanUrl);
        for (Map.Entry<Integer, String> row : pages.entrySet()) {
            tap(my(home, row.getKey()));
            Intent page = nextIntent(home);
            assertEquals(MainWebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(row.getValue(), page.getStringExtra("url"));
        }
    }
}
