/*
 * Opens a feed card's share sheet and taps its cells by title. One test checks that a WeChat share
 * is recorded on the server, adds the share_coin reward to the account and toasts the amount. The
 * other checks that copying puts a link built from one of the configured share pages on the
 * clipboard. tapCell is static so other tests can drive the same sheet.
 */
package com.briterex.video.home.ui.fragment;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.home.ui.MainHomeActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * A card's share sheet: sharing through the share SDK, and copying the video's link.
 */
public class ShareSheetTest extends FeedScreenTest {

    /** Taps the cell of the showing sheet whose title is title. */
    public static void tapCell(String title) {
        // The newest dialog is taken to be the sheet that the share button just opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        View cell = findCell((ViewGroup) sheet.findViewById(R.id.share_menu_grid), title);
        if (cell == null) {
            fail("no share cell " + title);
        }
        tap(cell);
        // Tapping any cell must close the sheet.
        assertFalse(sheet.isShowing());
    }

    private static View findCell(ViewGroup grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Every grid child is expected to hold a share_menu_title TextView; the first whose
            // text equals title is returned.
            if (title.equals(((TextView) cell.findViewById(R.id.share_menu_title)).getText().toString())) {
                return cell;
            }
        }
        return null;
    }

    private static int sharesOf(String uid, String vid) {
        int count = 0;
        // Counts only this vid's share records on that account, so earlier shares of other videos
        // do not matter.
        for (State.Share share : server.state().account(uid).shares) {
            if (vid.equals(share.vid)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void weixinShareGoesThroughTheShareSdkAndEarnsItsReward() {
        logIn("1002", "sid-1002");
        open();
        String vid = cardVids(feedPage()).get(0);
        // Baselines are read before the tap, so the checks are relative and do not depend on the
        // seed's counts.
        int shares = sharesOf("1002", vid);
        int coin = server.state().account("1002").coin;

        tap(card(feedPage().recyclerView, 0).findViewById(R.id.imgbtn_share));
        tapCell("微信好友");
        TestHost.waitFrames(() -> sharesOf("1002", vid) == shares + 1);
        // The coin total rises by exactly the share_coin rule, with no other change.
        assertEquals(coin + server.state().rule("share_coin"), server.state().account("1002").coin);
        TestHost.waitFrames(() -> ShadowToast.showedToast("分享成功，获得" + server.state().rule("share_coin") + "金币"));
    }

    @Test
    public void copyLinkPutsTheVideosShareLinkOnTheClipboard() {
        logIn("1001", "sid-1001");
        MainHomeActivity screen = open();
        String vid = cardVids(feedPage()).get(0);

        tap(card(feedPage().recyclerView, 0).findViewById(R.id.imgbtn_share));
        tapCell("复制链接");
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        boolean configured = false;
        for (JsonElement page : server.state().appConfig().getAsJsonArray("sharevideo")) {
            // The link must equal one configured page plus vid, channel=copy and uid=1001. The |=
            // makes any single match enough.
            configured |= link.equals(page.getAsString() + "vid=" + vid + "&channel=copy&uid=1001");
        }
        // The link is the failure message, so a mismatch shows what was copied.
        assertTrue(link, configured);
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }
}
