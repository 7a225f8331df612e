/*
 * Opens the feed screen through FeedScreenTest and taps the parts of the first feed cards. Each
 * test checks both the card's views and the stub server's state, using waitFrames until both
 * agree. Like and follow require a stored login; without one, tapping them starts
 * MainLoginActivity. Tests that change server state outside the app undo it in a finally block,
 * because later tests read the same seed.
 */
package com.briterex.video.home.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.author.ui.AuthorActivity;
import com.briterex.video.login.ui.MainLoginActivity;
import com.briterex.video.video.ui.DetailPageVideoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a feed card does: like, follow its author, drop it, open its detail and author pages.
 */
public class CardActionsTest extends FeedScreenTest {

    /**
     * likecnt is held in the seed as a string, so it is parsed before the test does arithmetic on
     * it.
     */
    private static int likes(String vid) {
        return Integer.parseInt(server.state().video(vid).get("likecnt").getAsString());
    }

    @Test
    public void likeAndUnlikeReachTheServer() {
        logIn("1001", "sid-1001");
        open();
        String vid = cardVids(feedPage()).get(0);
        int before = likes(vid);
        View card = card(feedPage().recyclerView, 0);
        View like = card.findViewById(R.id.imgbtn_thumb_up);
        TextView count = (TextView) card.findViewById(R.id.txt_thumb_up_num);

        tap(like);
        // The test waits until the server records the like; only then are the count and the
        // selected state on the card checked against before + 1.
        TestHost.waitFrames(() -> server.state().liked("1001", vid));
        assertEquals(before + 1, likes(vid));
        assertTrue(like.isSelected());
        assertEquals(String.valueOf(before + 1), count.getText().toString());

        tap(like);
        TestHost.waitFrames(() -> !server.state().liked("1001", vid));
        assertEquals(before, likes(vid));
        assertFalse(like.isSelected());
        assertEquals(String.valueOf(before), count.getText().toString());
    }

    @Test
    public void likeTheServerRefusesShowsWhyAndIsTakenBack() {
        logIn("1001", "sid-1001");
        open();
        String vid = cardVids(feedPage()).get(0);
        View card = card(feedPage().recyclerView, 0);
        View like = card.findViewById(R.id.imgbtn_thumb_up);
        TextView count = (TextView) card.findViewById(R.id.txt_thumb_up_num);
        // Saves the count text as first shown; once the server refuses, the card must go back to
        // exactly this text.
        String shown = count.getText().toString();
        // Liked elsewhere after the list came: the server refuses a second like.
        server.state().likeVideo("1001", vid);
        try {
            tap(like);
            TestHost.waitFrames(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
            // The card first shows the like and then takes it back after the refusal, so the test
            // waits for the reverted state instead of checking only once.
            TestHost.waitFrames(() -> !like.isSelected() && shown.equals(count.getText().toString()));
        } finally {
            server.state().unlikeVideo("1001", vid);
        }
    }

    @Test
    public void likeAndFollowAskForALoginFirst() {
        open();
        String vid = cardVids(feedPage()).get(0);
        View card = card(feedPage().recyclerView, 0);
        tap(card.findViewById(R.id.imgbtn_thumb_up));
        // Each tap pops the next started activity. Without a login, both like and follow start
        // MainLoginActivity instead of calling the server.
        assertEquals(MainLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(card.findViewById(R.id.item_video_follow_tv));
        assertEquals(MainLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        TestHost.settle();
        assertFalse(card.findViewById(R.id.imgbtn_thumb_up).isSelected());
        // After settling, the card's count still equals the server's likecnt, which shows the tap
        // changed nothing.
        assertEquals(String.valueOf(likes(vid)), ((TextView) card.findViewById(R.id.txt_thumb_up_num)).getText().toString());
    }

    /**
     * Finds the card again on each call instead of keeping a reference, because the follow state
     * can redraw the list.
     */
    private TextView followButton(int position) {
        return (TextView) card(feedPage().recyclerView, position).findViewById(R.id.item_video_follow_tv);
    }

    @Test
    public void followFromACardReachesTheServer() {
        logIn("1001", "sid-1001");
        open();
        String author = server.state().video(cardVids(feedPage()).get(0)).get("crtuid").getAsString();
        assertFalse(server.state().follows("1001", author));
        assertEquals("关注", followButton(0).getText().toString());

        tap(followButton(0));
        TestHost.waitFrames(() -> server.state().follows("1001", author));
        TestHost.waitFrames(() -> "已关注".equals(followButton(0).getText().toString()));
        // The author's other cards follow along.
        assertEquals(author, server.state().video(cardVids(feedPage()).get(3)).get("crtuid").getAsString());
        assertEquals("已关注", followButton(3).getText().toString());

        tap(followButton(0));
        TestHost.waitFrames(() -> !server.state().follows("1001", author));
        TestHost.waitFrames(() -> "关注".equals(followButton(0).getText().toString()));
    }

    @Test
    public void moreSheetDropsAVideoOfNoInterest() {
        open();
        NewBaseHomeFragment page = feedPage();
        String vid = cardVids(page).get(1);
        tap(card(page.recyclerView, 1).findViewById(R.id.imgbtn_more));
        // Picks the named cell from the more sheet; removing the card leaves 3 of the 4 first-page
        // cards.
        ShareSheetTest.tapCell("不感兴趣");
        TestHost.waitFrames(() -> !cardVids(page).contains(vid));
        assertEquals(3, cardVids(page).size());
    }

    @Test
    public void cardOpensTheDetailPageAndTheAuthorPage() {
        open();
        NewBaseHomeFragment page = feedPage();
        String vid = cardVids(page).get(1);
        View card = card(page.recyclerView, 1);

        // Tapping the function bar opens the detail page for this card's vid, and tapping the
        // avatar opens the author page for its crtuid, passed in the ouid extra.
        tap(card.findViewById(R.id.lay_function_bar));
        Intent detail = nextStarted();
        assertEquals(DetailPageVideoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(vid, detail.getStringExtra("vid"));

        tap(card.findViewById(R.id.img_head));
        Intent author = nextStarted();
        assertEquals(AuthorActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(server.state().video(vid).get("crtuid").getAsString(), author.getStringExtra("ouid"));
    }

    /**
     * Pops the next activity intent the screen started, or returns null when none is queued.
     */
    private Intent nextStarted() {
        return shadowOf(screen).getNextStartedActivity();
    }
}
