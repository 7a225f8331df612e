/*
 * Checks the message centre against the server's per-user message list. openCentre starts the
 * screen from a bare host and waits for filled rows. The tests then compare row texts, read flags
 * and started intents with what the server holds. The message helper looks a message up by id so
 * that read state can be checked per message.
 */
package com.briterex.video.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.msgcenter.ui.MsgCenterActivity;
import com.briterex.video.msgcenter.ui.ThumbUpListActivity;
import com.briterex.video.user.User;
import com.briterex.video.video.entity.VideoFeedParam;
import com.briterex.video.video.ui.ShortVideoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The message centre (MsgCenterActivity): the messages paged by the last id with their senders,
 * reading one, clearing them, and the users who liked a comment (ThumbUpListActivity).
 */
public class MsgCenterTest extends MyAppTest {

    /**
     * Waits until row 0 also has a nick, not just until rows exist, because the senders fill in
     * after the messages; returning earlier would leave the row texts empty.
     */
    private static MsgCenterActivity openCentre() {
        Activity from = host();
        MsgCenterActivity.start(from);
        MsgCenterActivity centre = next(from, MsgCenterActivity.class);
        TestHost.waitFor(() -> laidOutList(centre).getChildCount() > 0
                && !rowText(centre, 0, R.id.my_user_nick).isEmpty());
        return centre;
    }

    /**
     * Linear search of the user's stored messages; it returns null when no message has the id, so
     * the callers below rely on ids 7004 and 7005 existing.
     */
    private static JsonObject message(User user, long id) {
        for (JsonObject msg : server.state().messages(user.getUid())) {
            if (msg.get("id").getAsLong() == id) {
                return msg;
            }
        }
        return null;
    }

    @Test
    public void messagesArePagedWithTheirSendersAndATapReadsOneAndOpensItsVideo() {
        User user = newUserWithLists("收消息");
        MsgCenterActivity centre = openCentre();
        assertEquals("老王", rowText(centre, 0, R.id.my_user_nick));
        assertEquals("赞了你的评论：哈哈哈，猫咪吓坏了", rowText(centre, 0, R.id.my_user_content));
        // The list shows its end, so the next page (older than the last id) loads, then no more.
        TestHost.waitFor(() -> laidOutList(centre).getChildCount() == 6);
        assertEquals("欢迎来到短视频，看视频、写评论都能领金币", rowText(centre, 5, R.id.my_user_content));
        assertEquals("阿花", rowText(centre, 1, R.id.my_user_nick));

        // Row 1 is message 7005, as the read check after the tap shows; one tap both marks it read
        // on the server and opens its video.
        View reply = laidOutList(centre).getChildAt(1);
        assertEquals(View.VISIBLE, reply.findViewById(R.id.my_user_unread).getVisibility());
        reply.performClick();
        Intent video = nextIntent(centre);
        assertEquals(ShortVideoActivity.class.getName(), video.getComponent().getClassName());
        VideoFeedParam param = (VideoFeedParam) video.getSerializableExtra(VideoFeedParam.VIDEO_FEED_PARAM_KEY);
        assertEquals("v2001", param.niceVideoList.getList().get(0).getVid());
        // Reading is reported to the server asynchronously, so this waits for the flag and then
        // for the row's unread dot to hide.
        TestHost.waitFor(() -> message(user, 7005).get("read").getAsInt() == 1);
        TestHost.waitFor(() -> laidOutList(centre).getChildAt(1).findViewById(R.id.my_user_unread).getVisibility() == View.GONE);
        // Message 7004 stays unread, so a tap reads only its own message, not the whole list.
        assertEquals(0, message(user, 7004).get("read").getAsInt());
    }

    @Test
    public void aLikeMessageOpensTheUsersWhoLikedTheComment() {
        newUserWithLists("看点赞");
        MsgCenterActivity centre = openCentre();
        // Row 0 is a like message, so tapping it opens the likers list instead of a video.
        laidOutList(centre).getChildAt(0).performClick();
        ThumbUpListActivity likers = next(centre, ThumbUpListActivity.class);
        TestHost.waitFor(() -> laidOutList(likers).getChildCount() > 0);
        boolean found = false;
        for (int i = 0; i < laidOutList(likers).getChildCount(); i++) {
            // The |= keeps found true once any row shows the nick, while the loop still checks
            // every row's time format.
            found |= "老王".equals(rowText(likers, i, R.id.my_user_nick));
            // The time in the messages' display form.
            assertTrue(rowText(likers, i, R.id.my_user_time).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        }
        assertTrue(found);
    }

    @Test
    public void clearingEmptiesTheCentreOnTheServer() {
        User user = newUserWithLists("清消息");
        MsgCenterActivity centre = openCentre();
        // Waits for both pages first, so that clearing is seen to remove all six rows and not just
        // the first page.
        TestHost.waitFor(() -> laidOutList(centre).getChildCount() == 6);
        centre.findViewById(R.id.title_right_btn).performClick();
        TestHost.waitFor(() -> laidOutList(centre).getChildCount() == 0);
        // The title's right button clears the list on the server as well as on screen, and the
        // empty view then shows the server's empty-list text.
        assertTrue(server.state().messages(user.getUid()).isEmpty());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.my_list_empty).getVisibility());
        assertEquals("暂时没有消息", textOf(centre.findViewById(R.id.my_list_empty)));
    }
}
