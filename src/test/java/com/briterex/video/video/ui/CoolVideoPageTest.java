/*
 * Tests the stand-alone detail page against the stub server: each test logs in a seed user if
 * needed, opens the page, waits for its rows to bind, then compares what the rows show with what
 * server.state() holds. Clicks on the page are checked twice, once through the server's state and
 * once through the labels that rebind afterwards. Two tests build the page inside a block
 * synchronized on server.state() and post an app event there. They register this test with
 * EventBus, so failedHandlers collects any exception the app's handlers throw on that event.
 */
package com.briterex.video.video.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.author.event.AuthorInfoEvent;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.login.presenter.LogoutHelper;
import com.briterex.video.user.User;
import com.briterex.video.video.entity.CommentSum;
import com.briterex.video.video.event.CommentCountEvent;
import com.briterex.video.video.player.VideoPlayManager;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-alone detail pages (CoolVideoActivity from a card, AutoPlayVideoActivity from a
 * related video): the header and its author, the related videos, and the comment bar.
 */
public class CoolVideoPageTest extends DetailAppTest {

    @Test
    public void headerShowsTheVideoAndItsAuthorWhomTheUserFollowsAndUnfollows() {
        User user = logIn("1001");
        CoolVideoActivity page = openVideo("v2001", 0);
        RecyclerView list = page.videoCommentRv;
        JsonObject video = server.state().video("v2001");
        String author = video.get("crtuid").getAsString();
        // The follow state before any click; the expected labels and both toggles are taken
        // relative to it, so the test holds whichever way the seed data starts.
        boolean followed = server.state().follows(user.getUid(), author);
        // The header fills in its author's nick only once the author's info has loaded, so waiting
        // for it makes the follow label read below the loaded one.
        TestHost.waitFor(() -> texts(row(list, 0)).contains(nick(author)));

        View header = row(list, 0);
        // texts collects only visible TextViews, so a label hidden by the page would fail
        // containsAll; view_time_2 and publish_time are format strings filled through string(...).
        assertTrue(texts(header).containsAll(Arrays.asList(video.get("title").getAsString(),
                string(R.string.view_time_2, video.get("playcnt").getAsString()),
                string(R.string.publish_time, "2024-05-02"),
                string(followed ? R.string.has_followed : R.string.has_not_followed))));

        // The first click flips the follow on the server; the row is fetched again after waiting
        // because the header holder is rebound when the label changes.
        header.findViewById(R.id.btn_pay_attation).performClick();
        TestHost.waitFor(() -> server.state().follows(user.getUid(), author) != followed);
        TestHost.waitFor(() -> texts(row(list, 0)).contains(string(followed ? R.string.has_not_followed : R.string.has_followed)));
        // The second click restores the seed follow state, so later tests start from the same
        // data.
        row(list, 0).findViewById(R.id.btn_pay_attation).performClick();
        TestHost.waitFor(() -> server.state().follows(user.getUid(), author) == followed);
    }

    @Test
    public void ownVideoHasNoFollowButtonUntilTheUserLogsOut() {
        logIn("1002");
        RecyclerView list = openVideo("v2001", 0).videoCommentRv;
        // The header showing user 1002's nick means 1002 is the author of v2001, which is why the
        // follow button is expected to be gone.
        TestHost.waitFor(() -> texts(row(list, 0)).contains(nick("1002")));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.btn_pay_attation).getVisibility());

        LogoutHelper.logout();
        // Scrolling to the end and back through row(list, 0) rebinds the header, so it is redrawn
        // under the logged-out state and the button shows again.
        scrollToEnd(list);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.btn_pay_attation).getVisibility());
    }

    @Test
    public void aFollowMadeElsewhereWhileTheAuthorLoadsShowsOnceItHas() {
        User user = logIn("1001");
        String author = server.state().video("v2003").get("crtuid").getAsString();
        boolean followed = server.state().follows(user.getUid(), author);
        // A bare host activity only records the intent CoolVideoActivity.start builds; the page
        // itself is built from that intent below.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CoolVideoActivity.start(host, 0, 0, 0, 0, 0, 0, video("v2003"), false, 0, 1001, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        CoolVideoActivity page;
        // Registering lets onHandlerFailed collect every SubscriberExceptionEvent raised while the
        // app handles the AuthorInfoEvent.
        EventBus.getDefault().register(this);
        // The server answers nothing until another screen has changed the follow.
        synchronized (server.state()) {
            // The page is created inside the block, so the event below is posted while the page is
            // still waiting on its author's data.
            page = Robolectric.buildActivity(CoolVideoActivity.class, intent).setup().get();
            if (followed) {
                server.state().unfollow(user.getUid(), author);
            } else {
                server.state().follow(user.getUid(), author);
            }
            // The event carries the follow state after the flip; the assertion below expects the
            // header to end on that flipped label once the author has loaded.
            EventBus.getDefault().post(new AuthorInfoEvent(!followed, author));
        }
        RecyclerView list = page.videoCommentRv;
        TestHost.waitFor(() -> texts(row(list, 0)).contains(nick(author)));
        assertTrue(texts(row(list, 0)).contains(string(followed ? R.string.has_not_followed : R.string.has_followed)));
        assertTrue(failedHandlers.isEmpty());
    }

    @Test
    public void aCommentCountPostedWhileThePageLoadsByVidLeavesTheServersCount() {
        // Only a vid extra, no NiceVideo, so the page must load the video by its vid before it can
        // match the count event to it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoolVideoActivity.class)
                .putExtra(AbstractVideoActivity.EXTRA_VIDEO_VID, "v2002");
        CoolVideoActivity page;
        EventBus.getDefault().register(this);
        // The server answers nothing until another screen has posted the count of its comment.
        synchronized (server.state()) {
            page = Robolectric.buildActivity(CoolVideoActivity.class, intent).setup().get();
            server.state().addComment("v2002", "1003", "别处写的评论");
            CommentSum sum = new CommentSum();
            sum.setVid("v2002");
            // The posted count is the number of the video's comments on the server after the extra
            // one was added.
            sum.setCount(String.valueOf(server.state().comments("v2002").size()));
            CommentCountEvent event = new CommentCountEvent();
            event.setCommentSums(Collections.singletonList(sum));
            EventBus.getDefault().post(event);
        }
        waitForList(page.videoCommentRv);
        // The expected text is the server's commentcnt passed through NiceVideo.getWstr, the same
        // formatting the bar text is compared in.
        assertEquals(NiceVideo.getWstr(server.state().video("v2002").get("commentcnt").getAsString()),
                page.layActionBarCommentNum.getText().toString());
        assertTrue(failedHandlers.isEmpty());
    }

    @Test
    public void relatedVideosFollowTheNoAdAnswerAndOpenInTheAutoPlayPage() {
        CoolVideoActivity page = openVideo("v2001", 0);
        RecyclerView list = page.videoCommentRv;
        // The server's first page (four): those of the video's tab first, then the others. The
        // ad loads that the shown rows ask for bring no further page.
        JsonObject video = server.state().video("v2001");
        // Expected order: the videos of v2001's tab in server order, then every other video not
        // yet listed by title, then v2001 itself removed and the list cut to four. For example, a
        // tab of three videos including v2001 gives two tab videos followed by the first two
        // others; subList(4, ...) throws if fewer than four remain.
        List<String> related = new ArrayList<>();
        for (JsonObject other : server.state().videosOfTab(video.get("tabid").getAsString())) {
            related.add(other.get("title").getAsString());
        }
        for (JsonObject other : server.state().videos()) {
            if (!related.contains(other.get("title").getAsString())) {
                related.add(other.get("title").getAsString());
            }
        }
        related.remove(video.get("title").getAsString());
        related.subList(4, related.size()).clear();
        TestHost.waitFor(() -> typeCount(list, RELATED_ROW) == related.size());
        TestHost.settle();
        // Checked again after settle: a further page arriving late from the ad loads would raise
        // the count above four and fail here.
        assertEquals(related.size(), typeCount(list, RELATED_ROW));
        List<String> shown = new ArrayList<>();
        // The related rows are the last rows of the list, so first is the position of the first of
        // them.
        int first = items(list).size() - related.size();
        for (int i = first; i < items(list).size(); i++) {
            shown.add(((NiceVideo) items(list).get(i).getData()).getTitle());
        }
        assertEquals(related, shown);

        // Clicking a related row starts AutoPlayVideoActivity with that video and finishes the
        // current page.
        row(list, first).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AutoPlayVideoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
        AutoPlayVideoActivity autoPlay = Robolectric.buildActivity(AutoPlayVideoActivity.class, next).setup().get();
        waitForList(autoPlay.videoCommentRv);
        assertTrue(texts(row(autoPlay.videoCommentRv, 0)).contains(related.get(0)));
        // It plays the video at once, in its playback component.
        TestHost.waitFor(() -> VideoPlayManager.getInstance().isPlaying(autoPlay.video));
    }

    @Test
    public void commentBarLikesSharesAndGoesBackToTop() {
        User user = logIn("1002");
        CoolVideoActivity page = openVideo("v2006", 0);
        RecyclerView list = page.videoCommentRv;

        // The first click likes the video and selects the thumb image; the second one unlikes it,
        // so the server ends as seeded.
        page.findViewById(R.id.ll_common_comment_thumbup).performClick();
        TestHost.waitFor(() -> server.state().liked(user.getUid(), "v2006"));
        assertTrue(page.imgCommonCommentThumbup.isSelected());
        page.findViewById(R.id.ll_common_comment_thumbup).performClick();
        TestHost.waitFor(() -> !server.state().liked(user.getUid(), "v2006"));

        // The number of shares before the click; the new share is expected at exactly this index
        // of the account's share list.
        int shares = server.state().account(user.getUid()).shares.size();
        page.findViewById(R.id.ll_common_comment_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View weixin = null;
        // The WeChat cell is found by its label among the touchable views of the share grid in the
        // latest dialog.
        for (View cell : sheet.findViewById(R.id.share_menu_grid).getTouchables()) {
            if (texts(cell).contains(string(R.string.share_weixin_friend))) {
                weixin = cell;
            }
        }
        weixin.performClick();
        TestHost.waitFor(() -> server.state().account(user.getUid()).shares.size() == shares + 1);
        State.Share share = server.state().account(user.getUid()).shares.get(shares);
        assertEquals("v2006", share.vid);

        // With comments to show, back to top goes to the comments first, then to the top.
        page = openVideo("v2001", 0);
        list = page.videoCommentRv;
        // Scrolling to the end puts the view below the comments, so back to top first stops at the
        // comment position.
        scrollToEnd(list);
        page.findViewById(R.id.rl_common_comment_backtop).performClick();
        // Idling 100 ms of main-looper time lets the scroll posted by the click finish before the
        // first visible row is read.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
        assertEquals(((VideoDetailListAdapter) list.getAdapter()).getCommentPosition(), firstVisible(list));
        page.findViewById(R.id.rl_common_comment_backtop).performClick();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
        assertEquals(0, firstVisible(list));
    }

    private static int firstVisible(RecyclerView list) {
        // Requires the list to use a LinearLayoutManager; the cast fails otherwise.
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }
}
