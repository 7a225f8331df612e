/*
 * Checks the follow button on AuthorActivity: a click sends a follow or unfollow to the server,
 * flips the button text, moves the fans count and posts an AuthorInfoEvent, collected in order
 * into events. A logged-out click leaves the server, the page and events unchanged. An
 * AuthorInfoEvent posted from elsewhere changes the page only when its uid matches the page's
 * author.
 */
package com.briterex.video.author;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.author.event.AuthorInfoEvent;
import com.briterex.video.author.ui.AuthorActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * Following and unfollowing an author from the author page.
 */
public class FollowAuthorTest extends AuthorAppTest {

    /**
     * Reads the follow button's text, which tells followed from not followed.
     */
    private static String button(AuthorActivity page) {
        return text(page, R.id.btn_pay_attation);
    }

    @Test
    public void followAndUnfollowChangeTheServerThePageAndTellOtherScreens() {
        // A new user follows nobody, so after one follow their follows list is exactly the single
        // author.
        String fan = newUser("粉丝甲");
        login(fan);
        AuthorActivity page = openLoaded("1002");
        int fans = server.state().fansOf("1002").size();
        assertEquals(String.valueOf(fans), count(page, R.id.head_info_fans_num));

        page.findViewById(R.id.btn_pay_attation).performClick();
        TestHost.waitFor(() -> button(page).equals(page.getString(R.string.has_followed)));
        assertEquals(Collections.singletonList("1002"), server.state().followsOf(fan));
        // The new fan is at the head of the author's fan list.
        assertEquals(fan, server.state().fansOf("1002").get(0));
        assertEquals(fans + 1, server.state().fansOf("1002").size());
        assertEquals(String.valueOf(fans + 1), count(page, R.id.head_info_fans_num));
        // Events are kept in posting order: index 0 is the follow and index 1 the unfollow.
        assertTrue(events.get(0).isFollowed());
        assertEquals("1002", events.get(0).getUid());

        page.findViewById(R.id.btn_pay_attation).performClick();
        TestHost.waitFor(() -> button(page).equals(page.getString(R.string.has_not_followed)));
        assertTrue(server.state().followsOf(fan).isEmpty());
        assertEquals(fans, server.state().fansOf("1002").size());
        assertEquals(String.valueOf(fans), count(page, R.id.head_info_fans_num));
        assertFalse(events.get(1).isFollowed());
    }

    @Test
    public void followingNeedsALogin() {
        AuthorActivity page = openLoaded("1003");
        int fans = server.state().fansOf("1003").size();

        page.findViewById(R.id.btn_pay_attation).performClick();
        // The wait ends on the toast text; the server's fan count and the button are then checked
        // to show no follow was made.
        TestHost.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(fans, server.state().fansOf("1003").size());
        assertEquals(page.getString(R.string.has_not_followed), button(page));
        // A refused follow posts no AuthorInfoEvent.
        assertTrue(events.isEmpty());
    }

    @Test
    public void anotherScreensFollowChangesOnlyThatAuthorsPage() {
        AuthorActivity page = openLoaded("1002");
        String fans = count(page, R.id.head_info_fans_num);

        // A follow of another author, made on a video page, say, leaves this page alone.
        EventBus.getDefault().post(new AuthorInfoEvent(true, "1003"));
        // Idling runs the event's main-thread subscriber before the page is read.
        shadowMainLooper().idle();
        assertEquals(page.getString(R.string.has_not_followed), button(page));
        assertEquals(fans, count(page, R.id.head_info_fans_num));

        EventBus.getDefault().post(new AuthorInfoEvent(true, "1002"));
        shadowMainLooper().idle();
        assertEquals(page.getString(R.string.has_followed), button(page));
        // The expected count comes from the page's own text, so "5" must become "6" from the event
        // alone.
        assertEquals(String.valueOf(Integer.parseInt(fans) + 1), count(page, R.id.head_info_fans_num));
    }
}
