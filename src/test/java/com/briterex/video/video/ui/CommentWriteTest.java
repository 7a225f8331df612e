/*
 * Exercises the detail page's comment input and row actions against the stub server. Each test
 * logs in through DetailAppTest helpers, opens a video, then types into edtInputComment or taps
 * send, keys, rows, like and delete buttons, dialogs and the report popup. It then checks the
 * server's State and the latest toast. Cases that must refuse also assert that the server's
 * comment count is unchanged.
 */
package com.briterex.video.video.ui;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.login.ui.MainLoginActivity;
import com.briterex.video.login.ui.dialog.CommentBindPhoneDialog;
import com.briterex.video.user.User;
import com.briterex.video.video.CommentItemView;
import com.briterex.video.video.entity.Comment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Writing on the detail page: comments, replies, likes, deleting one's own, reports, and the
 * checks made before a comment is sent.
 */
public class CommentWriteTest extends DetailAppTest {

    private static void send(CoolVideoActivity page, String text) {
        page.edtInputComment.setText(text);
        page.findViewById(R.id.txt_send).performClick();
    }

    /** The row of the comment or reply showing the text. */
    private static View rowOf(RecyclerView list, String text) {
        // Finds a row by the text it shows; a missing text gives a position below 0.
        return row(list, rowWith(list, text));
    }

    @Test
    public void postedCommentIsOnTheServerAndOnTopOfTheComments() {
        User user = logIn("1002");
        CoolVideoActivity page = openVideo("v2004", 1);
        int before = server.state().comments("v2004").size();
        // The user's first comment on a video earns coins.
        boolean firstOnVideo = true;
        // firstOnVideo stays true only when no existing comment on the video is by this user; that
        // choice decides which toast is expected.
        for (State.Comment comment : server.state().comments("v2004")) {
            firstOnVideo &= !comment.uid.equals(user.getUid());
        }

        send(page, "这狗比我还聪明");
        // A cleared input field is taken as the sign that the send has finished.
        TestHost.waitFor(() -> page.edtInputComment.getText().length() == 0);

        State.Comment posted = serverComment("v2004", "这狗比我还聪明");
        assertEquals(user.getUid(), posted.uid);
        RecyclerView list = page.videoCommentRv;
        // The new comment must sit at the adapter's first comment position, on top of the older
        // ones.
        int first = ((VideoDetailListAdapter) list.getAdapter()).getCommentPosition();
        assertTrue(texts(row(list, first)).containsAll(Arrays.asList("这狗比我还聪明", user.getNick())));
        assertEquals(String.valueOf(before + 1), page.layActionBarCommentNum.getText().toString());
        String coin = String.valueOf(server.state().rule("comment_coin"));
        // A first comment expects the bounty toast with the server's comment_coin rule, and
        // otherwise the plain success toast.
        assertEquals(firstOnVideo ? string(R.string.bounty_toast, string(R.string.comment_coin_get_success), coin)
                : string(R.string.comment_send_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theKeyboardsSendKeyAndEnterSendTheCommentOnce() {
        logIn("1001");
        CoolVideoActivity page = openVideo("v2002", 1);
        int before = server.state().comments("v2002").size();

        page.edtInputComment.setText("键盘上发送");
        // The keyboard's send action and an Enter down plus up must each send one comment.
        page.edtInputComment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestHost.waitFor(() -> serverComment("v2002", "键盘上发送") != null);
        page.edtInputComment.setText("回车也发送");
        page.edtInputComment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        page.edtInputComment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        TestHost.waitFor(() -> serverComment("v2002", "回车也发送") != null);
        // Settling before counting catches a second, late send from either key: the total must
        // grow by exactly two.
        TestHost.settle();
        assertEquals(before + 2, server.state().comments("v2002").size());
    }

    @Test
    public void repliesToACommentAndToAReplyReachTheServer() {
        User user = logIn("1003");
        // nanoTime makes the content unique, so rowWith finds this comment and no other with the
        // same words.
        State.Comment comment = server.state().addComment("v2003", "1001", "老王手艺不错 " + System.nanoTime());
        CoolVideoActivity page = openVideo("v2003", 1);
        RecyclerView list = page.videoCommentRv;

        // Tapping the comment row aims the next send at it; an empty replycid marks a reply to the
        // comment itself.
        rowOf(list, comment.content).performClick();
        send(page, "谢谢夸奖");
        TestHost.waitFor(() -> shows(rowOf(list, comment.content), "谢谢夸奖"));
        State.CommentReply reply = comment.replies.get(comment.replies.size() - 1);
        assertEquals(Arrays.asList(user.getUid(), "谢谢夸奖", ""), Arrays.asList(reply.uid, reply.content, reply.replycid));

        CommentItemView replyRow = replyRow(rowOf(list, comment.content), "谢谢夸奖");
        // Tapping a reply's row aims the next send at that reply, so the answer's replycid is the
        // first reply's cid.
        replyRow.findViewById(R.id.rl_root).performClick();
        send(page, "下次修自行车");
        TestHost.waitFor(() -> shows(rowOf(list, comment.content), "下次修自行车"));
        State.CommentReply answer = comment.replies.get(comment.replies.size() - 1);
        assertEquals(Arrays.asList("下次修自行车", reply.cid), Arrays.asList(answer.content, answer.replycid));
    }

    @Test
    public void likesOfACommentAndOfAReplyReachTheServerOnce() {
        User user = logIn("1002");
        CoolVideoActivity page = openVideo("v2001", 0);
        RecyclerView list = page.videoCommentRv;
        State.Comment comment = serverComment("v2001", "黄瓜是无辜的");
        int likes = comment.likes.size();

        rowOf(list, comment.content).findViewById(R.id.layout_praise).performClick();
        TestHost.waitFor(() -> comment.likes.size() == likes + 1);
        // The new like is the last one in the list and carries this user's uid.
        assertEquals(user.getUid(), comment.likes.get(likes).uid);
        TestHost.waitFor(() -> shows(rowOf(list, comment.content), String.valueOf(likes + 1)));
        // The server counts the like before its answer, and the toast, reach the app.
        String coinToast = string(R.string.bounty_toast, string(R.string.common_share_praise_comment), "1");
        TestHost.waitFor(() -> coinToast.equals(ShadowToast.getTextOfLatestToast()));

        // The second page holds the comment with replies.
        State.Comment replied = serverComment("v2001", "哈哈哈，猫咪吓坏了");
        // The first reply is liked; its row is reached by scrolling, since it sits on a later
        // page.
        State.CommentReply reply = replied.replies.get(0);
        int replyLikes = reply.likes.size();
        scrollUntil(list, () -> rowWith(list, replied.content) >= 0);
        View praise = replyRow(rowOf(list, replied.content), reply.content).findViewById(R.id.layout_praise);
        praise.performClick();
        TestHost.waitFor(() -> reply.likes.size() == replyLikes + 1);
        // A second tap on the same reply gets the already-liked toast, and the server's like count
        // stays at one more.
        praise.performClick();
        TestHost.waitFor(() -> "你已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(replyLikes + 1, reply.likes.size());
    }

    @Test
    public void ownReplyAndCommentAreDeletedAfterConfirmingAndOthersHaveNoDelete() {
        User user = logIn("1002");
        State.Comment own = server.state().addComment("v2003", user.getUid(), "发错了，删掉 " + System.nanoTime());
        State.CommentReply reply = server.state().addReply(own, user.getUid(), "", "回复也删掉");
        CoolVideoActivity page = openVideo("v2003", 1);
        RecyclerView list = page.videoCommentRv;
        int others = 0;
        for (int i = 0; i < items(list).size(); i++) {
            Object data = items(list).get(i).getData();
            // Each comment by someone else must have its delete button gone; at least one such row
            // is required below.
            if (data instanceof Comment && !((Comment) data).getUid().equals(user.getUid())) {
                assertEquals(View.GONE, row(list, i).findViewById(R.id.txt_delete).getVisibility());
                others++;
            }
        }
        assertTrue(others > 0);

        // Deleting the reply, and then the comment, each goes through confirm, which checks that
        // nothing was removed before OK.
        replyRow(rowOf(list, own.content), reply.content).findViewById(R.id.txt_delete).performClick();
        confirm(own, reply);
        TestHost.waitFor(() -> own.replies.isEmpty());
        TestHost.waitFor(() -> !shows(rowOf(list, own.content), reply.content));

        rowOf(list, own.content).findViewById(R.id.txt_delete).performClick();
        confirm(own, null);
        TestHost.waitFor(() -> server.state().comment("v2003", own.cid) == null);
        // The comment must be gone both from the server and from the list.
        TestHost.waitFor(() -> rowWith(list, own.content) < 0);
        assertEquals(string(R.string.delete_comment_success), ShadowToast.getTextOfLatestToast());
    }

    /** Confirms the delete dialog shown, which nothing reached the server before. */
    private static void confirm(State.Comment comment, State.CommentReply reply) {
        // The latest dialog is taken as the delete confirmation just opened.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The comment is still on the server and the reply still listed, so nothing was deleted
        // before OK was tapped.
        assertTrue(server.state().comment("v2003", comment.cid) != null && (reply == null || comment.replies.contains(reply)));
        confirm.findViewById(R.id.base_confirm_ok).performClick();
    }

    @Test
    public void reportOfACommentIsKept() {
        User user = logIn("1003");
        CoolVideoActivity page = openVideo("v2001", 0);
        RecyclerView list = page.videoCommentRv;
        State.Comment comment = serverComment("v2001", "黄瓜是无辜的");
        int reports = server.state().complaints().size();

        // A long press opens a popup whose first child is the report item.
        rowOf(list, comment.content).performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.view.ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        TestHost.waitFor(() -> server.state().complaints().size() == reports + 1);
        State.Complaint complaint = server.state().complaints().get(reports);
        // The report names the user and the comment, with an empty replycid for a comment and not
        // a reply.
        assertEquals(Arrays.asList(user.getUid(), comment.cid, ""), Arrays.asList(complaint.uid, complaint.cid, complaint.replycid));
        TestHost.waitFor(() -> "举报成功!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyTooLongAndLettersOrDigitsOnlyCommentsAreRefused() {
        // The config is loaded first so the app knows maxCommentLength.
        loadAppConfig();
        logIn("1001");
        CoolVideoActivity page = openVideo("v2005", 1);
        int before = server.state().comments("v2005").size();
        int max = server.state().appConfig().get("maxCommentLength").getAsInt();
        // One character over the limit: a max of 200 gives a 201-character text.
        char[] tooLong = new char[max + 1];
        Arrays.fill(tooLong, '好');
        // Each pair is a refused text and its toast: blank, too long, letters and a space only,
        // digits and a space only.
        String[][] refused = {
                {"   ", string(R.string.comment_warning_empty_content)},
                {new String(tooLong), string(R.string.comment_warning_too_much_word)},
                {"abc XYZ", string(R.string.comment_warning_letter_only)},
                {"2024 0501", string(R.string.comment_warning_num_only)},
        };
        for (String[] text : refused) {
            send(page, text[0]);
            TestHost.settle();
            assertEquals(text[1], ShadowToast.getTextOfLatestToast());
            // A refused text stays in the input field instead of being cleared.
            assertEquals(text[0], page.edtInputComment.getText().toString());
        }
        assertEquals(before, server.state().comments("v2005").size());
    }

    @Test
    public void sendingAndLikingNeedALoginAndSendingABoundPhoneWhenTheConfigSaysSo() {
        CoolVideoActivity page = openVideo("v2005", 1);
        int before = server.state().comments("v2005").size();
        // With no login, sending opens the login screen.
        send(page, "没登录也想评论");
        assertEquals(MainLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Idling lets work posted by the first tap run before the like is tried.
        ShadowLooper.shadowMainLooper().idle();
        page.findViewById(R.id.ll_common_comment_thumbup).performClick();
        assertEquals(MainLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The like is not shown as selected while logged out.
        assertFalse(page.imgCommonCommentThumbup.isSelected());

        JsonObject config = server.state().appConfig();
        // The switch is turned off again in finally, so later tests see the server's usual config.
        config.addProperty("comment_bind_phone_switch", 1);
        try {
            // The config is reloaded so the app sees the switch that was just turned on.
            loadAppConfig();
            JsonObject profile = new JsonObject();
            profile.addProperty("nick", "微信用户");
            // A new user with an empty phone, logged in with its own session, must be shown the
            // bind-phone dialog when sending.
            profile.addProperty("phone", "");
            profile.addProperty("portrait", "");
            String uid = server.state().createUser(profile).get("uid").getAsString();
            logInWithProfile(uid, server.state().openSession(uid));
            page = openVideo("v2005", 1);
            send(page, "绑定手机才能评论");
            TestHost.settle();
            assertTrue(ShadowDialog.getLatestDialog() instanceof CommentBindPhoneDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            config.addProperty("comment_bind_phone_switch", 0);
        }
        // Neither the logged-out try nor the unbound-phone try may add a comment.
        assertEquals(before, server.state().comments("v2005").size());
    }

    @Test
    public void draftIsKeptBetweenOpenings() {
        logIn("1001");
        CoolVideoActivity page = openVideo("v2006", 0);
        int before = server.state().comments("v2006").size();
        page.edtInputComment.setText("写到一半");
        page.finish();
        // The page is taken through pause, stop and destroy, so reopening builds a new activity.
        controller.pause().stop().destroy();

        page = openVideo("v2006", 0);
        // The new page must show the unsent draft without having sent it.
        assertEquals("写到一半", page.edtInputComment.getText().toString());
        assertEquals(before, server.state().comments("v2006").size());
    }
}
