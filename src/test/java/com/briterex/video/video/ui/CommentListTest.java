/*
 * Opens the detail page through DetailAppTest's openVideo and compares the comment list with the
 * stub server's comments: order and paging, names and avatars, the reply preview and its
 * expansion, and the empty and no-more rows. Rows are found by adapter position through
 * items(list) or by the text they show. Scrolling helpers load further pages until a condition
 * holds.
 */
package com.briterex.video.video.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.video.entity.Comment;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Reading a video's comments on the detail page: the pages with the commenters' names and
 * avatars, the replies, and the empty and no-more states.
 */
public class CommentListTest extends DetailAppTest {

    /** The positions of the list's comment rows. */
    private static List<Integer> commentRows(RecyclerView list) {
        // Every adapter item is checked, and only positions whose data is a Comment are kept, so
        // header, empty and other rows are skipped.
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < items(list).size(); i++) {
            if (items(list).get(i).getData() instanceof Comment) {
                rows.add(i);
            }
        }
        return rows;
    }

    private static Comment commentAt(RecyclerView list, int position) {
        return (Comment) items(list).get(position).getData();
    }

    @Test
    public void commentPagesShowNamesAndAvatarsUntilNoMoreAreLeft() {
        CoolVideoActivity page = openVideo("v2001", 0);
        RecyclerView list = page.videoCommentRv;
        // The excellent comments come first, then the others, newest first, five a page.
        List<State.Comment> expected = new ArrayList<>();
        List<State.Comment> plain = new ArrayList<>();
        for (State.Comment comment : server.state().comments("v2001")) {
            (comment.excellent.equals("0") ? plain : expected).add(comment);
        }
        expected.addAll(plain);
        // The first page holds every excellent comment plus five plain ones: 2 excellent and 8
        // plain give 7 rows out of 10, and the next assert needs more than a page to exist.
        int firstPage = expected.size() - plain.size() + 5;
        assertTrue(expected.size() > firstPage);

        assertEquals(firstPage, commentRows(list).size());
        for (int i = 0; i < firstPage; i++) {
            int position = commentRows(list).get(i);
            State.Comment sent = expected.get(i);
            assertEquals(sent.cid, commentAt(list, position).getCid());
            assertEquals(server.state().user(sent.uid).get("portrait").getAsString(), commentAt(list, position).getPortrait());
            assertTrue(texts(row(list, position)).containsAll(Arrays.asList(sent.content, nick(sent.uid))));
        }

        // Scrolls until every expected row is loaded and the last one has its nick filled in, so
        // the name check that follows can pass.
        scrollUntil(list, () -> commentRows(list).size() == expected.size()
                && commentAt(list, commentRows(list).get(expected.size() - 1)).getNick() != null);
        State.Comment last = expected.get(expected.size() - 1);
        assertTrue(shows(row(list, commentRows(list).get(expected.size() - 1)), nick(last.uid)));
        scrollToEnd(list);
        // Once the end is reached, the list draws the no-more text.
        assertTrue(drawnTexts(list).contains(string(R.string.comment_no_more)));
    }

    @Test
    public void aCommenterWithoutANameOrAvatarShowsNoOtherOnes() {
        String uid = userWithoutNameOrAvatar();
        List<State.Comment> added = new ArrayList<>();
        // This comment is added first, and four newer ones push it down into a row the list reuses
        // from another commenter.
        added.add(server.state().addComment("v2001", uid, "没有名字和头像的评论"));
        // Newer comments put it further down, in a row the list reuses.
        for (int i = 0; i < 4; i++) {
            added.add(server.state().addComment("v2001", "1001", "新评论" + i));
        }
        try {
            RecyclerView list = openVideo("v2001", 0).videoCommentRv;
            scrollUntil(list, () -> rowWith(list, added.get(0).content) >= 0);
            View row = row(list, rowWith(list, added.get(0).content));
            assertEquals("", ((TextView) row.findViewById(R.id.text_commiter_name)).getText().toString());
            // The avatar asks for no other commenter's portrait.
            SimpleDraweeView head = row.findViewById(R.id.img_commiter_head);
            // The avatar's controller is checked for a portrait path left over from the row's
            // earlier commenter.
            assertFalse(String.valueOf(head.getController()).contains("/portrait/"));
        } finally {
            for (State.Comment comment : added) {
                server.state().removeComment(comment);
            }
        }
    }

    @Test
    public void twoRepliesArePreviewedAndTheOthersFetched() {
        CoolVideoActivity page = openVideo("v2001", 0);
        RecyclerView list = page.videoCommentRv;
        State.Comment comment = serverComment("v2001", "哈哈哈，猫咪吓坏了");
        scrollUntil(list, () -> rowWith(list, comment.content) >= 0);

        View row = row(list, rowWith(list, comment.content));
        assertTrue(shows(row, comment.replies.get(0).content));
        assertTrue(shows(row, comment.replies.get(1).content));
        assertFalse(shows(row, comment.replies.get(2).content));
        // The row previews the first two replies and a show-more line counting the rest: five
        // replies give show-more with 3.
        assertTrue(texts(row).contains(string(R.string.reply_show_more, comment.replies.size() - 2)));

        row.findViewById(R.id.layout_commentContainer_loadmore).performClick();
        // The row is looked up again after the click, because the list may rebind it to another
        // view.
        TestHost.waitFor(() -> shows(row(list, rowWith(list, comment.content)), comment.replies.get(2).content));
        View opened = row(list, rowWith(list, comment.content));
        // The third answers the second reply: its row names whom it answers.
        assertTrue(texts(replyRow(opened, comment.replies.get(2).content)).contains(nick(comment.replies.get(2).replyuid)));
        assertTrue(texts(opened).contains(string(R.string.reply_retract)));
    }

    @Test
    public void videoWithoutCommentsShowsTheEmptyRowAndAsksForItsCount() {
        RecyclerView list = openVideo("v2002", 1).videoCommentRv;
        // v2002 has no comments, so the list holds exactly one empty row.
        assertEquals(1, typeCount(list, EMPTY_ROW));
        assertTrue(texts(row(list, rowWith(list, string(R.string.detail_comment_empty)))).contains(string(R.string.detail_comment_empty)));

        // A card whose count is "0" (here an old copy of a video with comments) has it fetched.
        NiceVideo stale = video("v2003");
        // A copy of v2003 with its count set to "0" must make the page fetch the count; the bar is
        // expected to show the server's real total.
        stale.setCommentcnt("0");
        CoolVideoActivity page = openVideo(stale, 1);
        String count = String.valueOf(server.state().comments("v2003").size());
        TestHost.waitFor(() -> page.layActionBarCommentNum.getText().toString().equals(count));
    }
}
