/*
 * Exercises the comment sheet (ShortVideoCommentDialog) and its input (ShortVideoInputDialog)
 * opened from the first page of ShortVideoActivity, checking both what the sheet shows and what
 * server.state() records. Tests seed comments and replies straight into State, open the sheet with
 * openSheet or openFilledSheet, locate rows by content with row, which scrolls so the holder is
 * bound, and write text with send. Every text a test writes starts with MARK, and removeWritten
 * deletes such comments and replies after each test, so the shared server state returns to its
 * seeded contents. Writing needs logInWithProfile first; without it the login screen opens.
 */
package com.briterex.video.video.ui;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.login.ui.MainLoginActivity;
import com.briterex.video.video.entity.Comment;
import com.briterex.video.video.entity.VideoFeedParam;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.entity.NiceVideoList;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comment sheet of a short video and its input: the comment pages with their replies, likes,
 * deleting one's own, and writing a comment or a reply, against the stand-in's comments.
 */
public class ShortVideoCommentTest extends ShortVideoScreenTest {
    /** Starts what the tests write, so that it is taken off the server again afterwards. */
    private static final String MARK = "测试";

    /**
     * Runs after every test, failed ones included, across all videos, so whatever a test seeded or
     * wrote with MARK is taken off the server.
     */
    @After
    public void removeWritten() {
        State state = server.state();
        for (JsonObject video : state.videos()) {
            for (State.Comment comment : state.comments(video.get("vid").getAsString())) {
                if (comment.content.startsWith(MARK)) {
                    state.removeComment(comment);
                }
                // Iterates a copy because removeReply changes comment.replies; looping over the
                // live list while removing would throw ConcurrentModificationException.
                for (State.CommentReply reply : new ArrayList<>(comment.replies)) {
                    if (reply.content.startsWith(MARK)) {
                        state.removeReply(comment, reply);
                    }
                }
            }
        }
    }

    /** The sheet of the first video of the tab, on the screen the two-column feed opens. */
    private static Dialog openSheet(String tabId) {
        ShortVideoActivity.startFromTabInfo(RuntimeEnvironment.getApplication(), tab(tabId));
        RecyclerView pages = shownPages(next(null, ShortVideoActivity.class));
        // The comment button of page 0 opens the sheet; ShadowDialog.getLatestDialog returns the
        // dialog just shown.
        pages.getLayoutManager().findViewByPosition(0).findViewById(R.id.short_video_comment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShortVideoCommentDialog);
        return sheet;
    }

    /** The sheet once its first comment page shows. */
    private static Dialog openFilledSheet(String tabId) {
        Dialog sheet = openSheet(tabId);
        // The adapter stays null until a page loads (the failed-load test checks this), so both
        // conditions mean the first comment page is bound and laid out.
        TestHost.waitFor(() -> rows(sheet).getAdapter() != null && rows(sheet).getChildCount() > 0);
        return sheet;
    }

    private static RecyclerView rows(Dialog sheet) {
        return sheet.findViewById(R.id.comment_recycler_view);
    }

    private static List<Comment> comments(Dialog sheet) {
        // The data is what the sheet has loaded so far, which can be fewer than the server's
        // comments until every page is fetched.
        return ((ShortVideoCommentAdapter) rows(sheet).getAdapter()).getData();
    }

    private static String header(Dialog sheet) {
        return ((TextView) sheet.findViewById(R.id.comment_total_count_tv)).getText().toString();
    }

    /** The row of the comment with that content, scrolled into view. */
    private static View row(Dialog sheet, String content) {
        List<Comment> comments = comments(sheet);
        for (int i = 0; i < comments.size(); i++) {
            if (content.equals(comments.get(i).getContent())) {
                // Scrolling then idling the main looper lets layout run, so
                // findViewHolderForAdapterPosition returns a bound holder rather than null for an
                // off-screen row.
                rows(sheet).scrollToPosition(i);
                ShadowLooper.shadowMainLooper().idle();
                return rows(sheet).findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Also reached when the comment exists on the server but its page has not loaded yet.
        throw new AssertionError("no row " + content);
    }

    /** The texts of the reply rows the comment row shows. */
    private static List<String> replies(View row) {
        List<String> texts = new ArrayList<>();
        ViewGroup container = row.findViewById(R.id.commentContainer);
        for (int i = 0; i < container.getChildCount(); i++) {
            // Only visible children count, because the container can keep hidden reply rows, for
            // example after a delete.
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                texts.add(((TextView) container.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
            }
        }
        return texts;
    }

    /** Types the text into the input the view opens and sends it. */
    private static Dialog send(View opener, String text) {
        // The tap must open the input dialog; it is returned so callers can check it closes on
        // success or stays open on a refused text.
        tap(opener);
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input instanceof ShortVideoInputDialog);
        ((EditText) input.findViewById(R.id.edt_input_comment)).setText(text);
        tap(input.findViewById(R.id.txt_send));
        return input;
    }

    private static int count(String vid) {
        // The server's count, used as the truth the sheet is compared with.
        return server.state().comments(vid).size();
    }

    @Test
    public void sheetShowsTheCountAndPagesUntilEveryCommentIsListed() {
        // Enough comments for two more pages after the first.
        for (int i = 0; i < 5; i++) {
            // Five extra comments make the total exceed the first page, so at least one more page
            // must load.
            server.state().addComment("v2001", "1001", MARK + "第" + i + "条");
        }
        Dialog sheet = openFilledSheet("3_7_0");
        // Read after seeding, so total includes the five new comments.
        int total = count("v2001");
        assertEquals(total + "条评论", header(sheet));
        // The excellent comment first, with its reward.
        View first = rows(sheet).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_video_comment_tag_ex).getVisibility());
        assertEquals("奖励10金币", ((TextView) first.findViewById(R.id.tv_item_video_conment_tag_praise)).getText().toString());
        // The first page alone must fall short of the total, proving paging is needed.
        assertTrue(comments(sheet).size() < total);

        TestHost.waitFor(() -> {
            // Each poll scrolls to the end of what is loaded, which triggers the next page, until
            // the sheet holds every server comment.
            rows(sheet).scrollToPosition(comments(sheet).size());
            return comments(sheet).size() == total;
        });
        List<State.Comment> onServer = server.state().comments("v2001");
        // The sheet keeps the server's order, so the last loaded comment equals the server's last.
        assertEquals(onServer.get(onServer.size() - 1).content, comments(sheet).get(total - 1).getContent());
    }

    @Test
    public void aCommentShowsTwoRepliesAndExpandsToAll() {
        Dialog sheet = openFilledSheet("3_7_0");
        // All pages are loaded first, so row can find c3001 wherever it falls.
        rows(sheet).scrollToPosition(comments(sheet).size());
        TestHost.waitFor(() -> comments(sheet).size() == count("v2001"));
        State.Comment replied = server.state().comment("v2001", "c3001");
        View row = row(sheet, replied.content);
        assertEquals(2, replies(row).size());
        TextView more = row.findViewById(R.id.commentContainer_loadmore);
        // Collapsed, a comment shows two replies and the label counts the rest: five replies would
        // read 3.
        assertEquals("展开" + (replied.replies.size() - 2) + "条回复", more.getText().toString());

        row.findViewById(R.id.layout_commentContainer_loadmore).performClick();
        TestHost.waitFor(() -> replies(row(sheet, replied.content)).size() == replied.replies.size());
        // After expanding, the third visible reply starts with the server's third reply; the row
        // text may append more after the content.
        assertTrue(replies(row(sheet, replied.content)).get(2).startsWith(replied.replies.get(2).content));
        assertEquals("收起回复", ((TextView) row(sheet, replied.content).findViewById(R.id.commentContainer_loadmore)).getText().toString());
    }

    @Test
    public void writtenCommentIsOnTheServerAtTheTopOfTheSheetAndPaysCoins() {
        logInWithProfile("1003", "sid-1003");
        Dialog sheet = openFilledSheet("3_1_0");
        int before = count("v2003");
        // nanoTime makes the text unique, so serverComment finds this comment and no earlier one.
        String text = MARK + "修得真快 " + System.nanoTime();

        Dialog input = send(sheet.findViewById(R.id.tv_comment_edit), text);
        // The input closes only once the comment is accepted.
        TestHost.waitFor(() -> !input.isShowing());
        State.Comment written = DetailAppTest.serverComment("v2003", text);
        assertNotNull(written);
        assertEquals("1003", written.uid);
        // A new comment goes to the top of the sheet and the header count rises by one.
        assertEquals(text, comments(sheet).get(0).getContent());
        assertEquals((before + 1) + "条评论", header(sheet));
        // The user's first comment on the video earns comment_coin.
        assertEquals("评论成功，奖励金币 +" + server.state().rule("comment_coin") + "金币", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedCommentsStayOffTheServer() {
        Dialog sheet = openFilledSheet("3_1_0");
        // Logged out, the edit field opens MainLoginActivity instead of the input dialog.
        tap(sheet.findViewById(R.id.tv_comment_edit));
        assertEquals(MainLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        logInWithProfile("1003", "sid-1003");
        int before = count("v2003");
        StringBuilder tooLong = new StringBuilder(MARK);
        // Appends until the length passes the configured maximum: with a maximum of 5, the
        // two-character MARK grows to 6 characters.
        while (tooLong.length() <= AppConfigHelper.getInstance().getMaxCommentLength()) {
            tooLong.append('长');
        }
        String[][] refused = {
                {"   ", "评论内容不能为空"},
                {tooLong.toString(), "评论字数超出限制了"},
                {"nice video", "评论不能只有字母哦"},
                {"666 888", "评论不能只有数字哦"},
        };
        // Each refused text shows its own toast and leaves the input open; it is dismissed so the
        // next send opens a fresh dialog as the latest one.
        for (String[] text : refused) {
            Dialog input = send(sheet.findViewById(R.id.tv_comment_edit), text[0]);
            assertEquals(text[1], ShadowToast.getTextOfLatestToast());
            assertTrue(input.isShowing());
            input.dismiss();
        }
        // Lets any request that was sent reach the server before the count shows that none added a
        // comment.
        TestHost.settle();
        assertEquals(before, count("v2003"));
    }

    @Test
    public void replyIsOnTheServerUnderItsCommentAndShowsInItsRow() {
        logInWithProfile("1003", "sid-1003");
        // Seeded through State, so comment.replies is the server's live list that the assertions
        // read.
        State.Comment comment = server.state().addComment("v2003", "1001", MARK + "老王加油 " + System.nanoTime());
        Dialog sheet = openFilledSheet("3_1_0");
        String text = MARK + "谢谢支持 " + System.nanoTime();

        send(row(sheet, comment.content).findViewById(R.id.tv_replay), text);
        TestHost.waitFor(() -> !replies(row(sheet, comment.content)).isEmpty());
        State.CommentReply reply = comment.replies.get(comment.replies.size() - 1);
        assertEquals(text, reply.content);
        assertEquals("1003", reply.uid);
        // A reply to the comment itself answers the comment's writer.
        assertEquals(comment.uid, reply.replyuid);
        assertTrue(replies(row(sheet, comment.content)).get(0).startsWith(text));

        // An answer to that reply names it.
        String answer = MARK + "不客气 " + System.nanoTime();
        // Child 0 is the reply just written; tapping its root opens the input answering that reply
        // rather than the comment.
        View replyRow = ((ViewGroup) row(sheet, comment.content).findViewById(R.id.commentContainer)).getChildAt(0);
        send(replyRow.findViewById(R.id.rl_root), answer);
        TestHost.waitFor(() -> replies(row(sheet, comment.content)).size() == 2);
        State.CommentReply second = comment.replies.get(comment.replies.size() - 1);
        assertEquals(answer, second.content);
        assertEquals(reply.cid, second.replycid);
        // Answering one's own reply makes 1003 both writer and answered user, linked by the
        // reply's cid.
        assertEquals("1003", second.replyuid);
    }

    @Test
    public void aReplyIsLikedAndOnesOwnReplyDeletedAfterConfirming() {
        logInWithProfile("1003", "sid-1003");
        State.Comment comment = server.state().addComment("v2003", "1001", MARK + "有回复的评论 " + System.nanoTime());
        State.CommentReply others = server.state().addReply(comment, "1002", "", MARK + "别人的回复");
        State.CommentReply own = server.state().addReply(comment, "1003", "", MARK + "自己的回复");
        Dialog sheet = openFilledSheet("3_1_0");
        ViewGroup container = row(sheet, comment.content).findViewById(R.id.commentContainer);
        assertEquals(2, replies(row(sheet, comment.content)).size());
        // Child 0 is the other user's reply, which 1003 cannot delete.
        assertEquals(View.GONE, container.getChildAt(0).findViewById(R.id.txt_delete).getVisibility());

        tap(container.getChildAt(0).findViewById(R.id.layout_praise));
        TestHost.waitFor(() -> others.likes.size() == 1);
        assertEquals("1003", others.likes.get(0).uid);
        // The like shows on the server first and then as a count of 1 in the row.
        TestHost.waitFor(() -> "1".equals(((TextView) container.getChildAt(0).findViewById(R.id.tv_praise)).getText().toString()));

        // Child 1 is 1003's own reply; delete opens a confirm dialog before anything is sent.
        tap(container.getChildAt(1).findViewById(R.id.txt_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.base_confirm_ok));
        // Waits for the server removal and then for the row to show only the other reply.
        TestHost.waitFor(() -> !comment.replies.contains(own));
        TestHost.waitFor(() -> replies(row(sheet, comment.content)).size() == 1);
        assertTrue(replies(row(sheet, comment.content)).get(0).startsWith(others.content));
    }

    @Test
    public void deletingAReplyOfAnOpenedCommentLeavesNoMoreToShow() {
        logInWithProfile("1003", "sid-1003");
        State.Comment comment = commentWithReplies("1001", "1002", "1002", "1003");
        Dialog sheet = openFilledSheet("3_1_0");
        // Three replies show two collapsed, so expanding is needed to see all three.
        tap(row(sheet, comment.content).findViewById(R.id.layout_commentContainer_loadmore));
        TestHost.waitFor(() -> replies(row(sheet, comment.content)).size() == 3);

        ViewGroup container = row(sheet, comment.content).findViewById(R.id.commentContainer);
        tap(container.getChildAt(2).findViewById(R.id.txt_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.base_confirm_ok));
        TestHost.waitFor(() -> replies(row(sheet, comment.content)).size() == 2);
        // With two left, the collapsed limit covers them all, so the expand control hides.
        assertEquals(View.GONE, row(sheet, comment.content).findViewById(R.id.layout_commentContainer_loadmore).getVisibility());
    }

    @Test
    public void authorTagsFollowTheReplyARowShowsAfterADelete() {
        // 1003 made v2003: their reply to their own comment is tagged twice, 1001's reply once.
        logInWithProfile("1003", "sid-1003");
        // Comment by 1003 with replies by 1003 and then 1001, all answering the comment.
        State.Comment comment = commentWithReplies("1003", "1003", "1001");
        Dialog sheet = openFilledSheet("3_1_0");
        View first = ((ViewGroup) row(sheet, comment.content).findViewById(R.id.commentContainer)).getChildAt(0);
        assertEquals(Arrays.asList(true, true), authorTags(first));

        tap(first.findViewById(R.id.txt_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.base_confirm_ok));
        TestHost.waitFor(() -> replies(row(sheet, comment.content)).size() == 1);
        // The remaining reply by 1001 is shown in the first reply view: its writer is not the
        // author, the answered writer 1003 is.
        View reused = ((ViewGroup) row(sheet, comment.content).findViewById(R.id.commentContainer)).getChildAt(0);
        assertEquals(Arrays.asList(false, true), authorTags(reused));
    }

    /** A comment of uid on v2003 with a reply (to the comment) of each of the replying users. */
    private static State.Comment commentWithReplies(String uid, String... replying) {
        // Each reply passes an empty reply cid, so it answers the comment, not another reply.
        State.Comment comment = server.state().addComment("v2003", uid, MARK + "有回复的评论 " + System.nanoTime());
        for (int i = 0; i < replying.length; i++) {
            server.state().addReply(comment, replying[i], "", MARK + "回复" + i);
        }
        return comment;
    }

    /** Whether the reply row shows the author tag after its writer's name and after the answered one's. */
    private static List<Boolean> authorTags(View replyRow) {
        // The tags sit beside tv_nick in its parent; children are read in order, so the list gives
        // the writer's slot then the answered one's.
        ViewGroup title = (ViewGroup) replyRow.findViewById(R.id.tv_nick).getParent();
        List<Boolean> shown = new ArrayList<>();
        for (int i = 0; i < title.getChildCount(); i++) {
            View tag = title.getChildAt(i);
            if (tag.getId() == R.id.ll_comment_author_tag || tag.getId() == R.id.vs_comment_author_tag_1
                    || tag.getId() == R.id.vs_comment_author_tag_2) {
                // Only a visible ll_comment_author_tag counts; a child still carrying either vs_
                // id always adds false.
                shown.add(tag.getId() == R.id.ll_comment_author_tag && tag.getVisibility() == View.VISIBLE);
            }
        }
        return shown;
    }

    @Test
    public void aCommenterWithoutANameShowsNoOtherName() {
        String uid = DetailAppTest.userWithoutNameOrAvatar();
        State.Comment comment = server.state().addComment("v2001", uid, MARK + "没有名字的评论");
        Dialog sheet = openFilledSheet("3_7_0");
        TestHost.waitFor(() -> {
            rows(sheet).scrollToPosition(comments(sheet).size());
            return comments(sheet).size() == count("v2001");
        });
        // A commenter with no name shows an empty name rather than another user's name.
        assertEquals("", ((TextView) row(sheet, comment.content).findViewById(R.id.text_commiter_name)).getText().toString());
    }

    @Test
    public void likeCountsOnceAndOnlyOnesOwnCommentIsDeletedAfterConfirming() {
        logInWithProfile("1003", "sid-1003");
        String others = MARK + "别人的评论 " + System.nanoTime();
        String own = MARK + "自己的评论 " + System.nanoTime();
        server.state().addComment("v2003", "1001", others);
        server.state().addComment("v2003", "1003", own);
        Dialog sheet = openFilledSheet("3_1_0");
        int before = count("v2003");

        View row = row(sheet, others);
        // Delete is hidden on another user's comment.
        assertEquals(View.GONE, row.findViewById(R.id.txt_delete).getVisibility());
        row.findViewById(R.id.tv_praise).performClick();
        TestHost.waitFor(() -> "1".equals(((TextView) row(sheet, others).findViewById(R.id.tv_praise)).getText().toString()));
        assertEquals("1003", DetailAppTest.serverComment("v2003", others).likes.get(0).uid);
        // A like pays praise_coin, reported in the toast.
        assertEquals("点赞评论成功 +" + server.state().rule("praise_coin") + "金币", ShadowToast.getTextOfLatestToast());
        // A liked comment is not liked again.
        row(sheet, others).findViewById(R.id.tv_praise).performClick();
        TestHost.settle();
        // A second tap on a liked comment adds no second like on the server.
        assertEquals(1, DetailAppTest.serverComment("v2003", others).likes.size());

        row(sheet, own).findViewById(R.id.txt_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Deleting asks for confirmation with this message first.
        assertEquals("确定要删除这条评论吗？", ((TextView) confirm.findViewById(R.id.base_confirm_message)).getText().toString());
        confirm.findViewById(R.id.base_confirm_ok).performClick();
        TestHost.waitFor(() -> DetailAppTest.serverComment("v2003", own) == null);
        // Both the list and the header shrink by one once the server has dropped the comment.
        TestHost.waitFor(() -> comments(sheet).size() == before - 1);
        for (Comment comment : comments(sheet)) {
            assertFalse(own.equals(comment.getContent()));
        }
        assertEquals((before - 1) + "条评论", header(sheet));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingTheOnlyCommentShowsNoneInTheHeader() {
        logInWithProfile("1003", "sid-1003");
        String own = MARK + "唯一的评论 " + System.nanoTime();
        server.state().addComment("v2002", "1003", own);
        // v2002 has no seeded comments, as the next test asserts, so the written one is the only
        // one.
        Dialog sheet = openFilledSheet("3_2_0");
        assertEquals("1条评论", header(sheet));

        tap(row(sheet, own).findViewById(R.id.txt_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.base_confirm_ok));
        TestHost.waitFor(() -> comments(sheet).isEmpty());
        // The header reads zero, not empty, after the last comment goes.
        assertEquals("0条评论", header(sheet));
    }

    @Test
    public void sheetShowsWhenAVideoHasNoCommentsAndWhenTheyFailToLoad() {
        Dialog empty = openSheet("3_2_0");
        assertEquals(0, count("v2002"));
        // A video without comments shows the empty layout.
        TestHost.waitFor(() -> empty.findViewById(R.id.lay_no_comment).getVisibility() == View.VISIBLE);
        empty.dismiss();

        // A video the server no longer has.
        VideoFeedParam param = new VideoFeedParam();
        // The copy keeps the server's v2002 record unchanged; v9999 is unknown to the server, so
        // loading its comments fails.
        JsonObject gone = server.state().video("v2002").deepCopy();
        gone.addProperty("vid", "v9999");
        param.niceVideoList = new NiceVideoList();
        param.niceVideoList.setList(Collections.singletonList(new Gson().fromJson(gone, NiceVideo.class)));
        ShortVideoActivity.startFromFeed(RuntimeEnvironment.getApplication(), param);
        RecyclerView pages = shownPages(next(null, ShortVideoActivity.class));
        pages.getLayoutManager().findViewByPosition(0).findViewById(R.id.short_video_comment).performClick();
        Dialog failed = ShadowDialog.getLatestDialog();
        TestHost.waitFor(() -> failed.findViewById(R.id.lay_comment_request_fail).getVisibility() == View.VISIBLE);
        // On failure no adapter is set, so the sheet shows the failure layout and no rows.
        assertNull(rows(failed).getAdapter());
    }
}
