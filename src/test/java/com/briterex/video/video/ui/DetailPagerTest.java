/*
 * Tests the detail pager started by the comment button of the main screen's first feed card.
 * firstCardsDetail launches MainHomeActivity, waits for the shown feed list, clicks the card and
 * captures the pager's intent; openDetail builds DetailPageVideoActivity from it, and
 * openFromFirstCard also waits for the current page's list. The feed and detailController fields
 * are set by these helpers and read by the tests afterwards, so a test must call one of them
 * first. Pager and feed are compared by the vids of their video items, and writes are checked on
 * the server, the page and the feed card.
 */
package com.briterex.video.video.ui;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.author.event.AuthorInfoEvent;
import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.ui.MainHomeActivity;
import com.briterex.video.home.ui.adapter.VideoDetailPagerAdapter;
import com.briterex.video.home.ui.videoItem.VideoRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail pager opened from a feed card: its pages are the feed's videos from the card on, it
 * makes the feed load more near the end, and the feed follows it to the last video shown.
 */
public class DetailPagerTest extends DetailAppTest {

    /** The shown feed list of the main screen's current tab. */
    private static RecyclerView shownFeed(View view) {
        // isShown skips the feed lists of tabs that are not on screen, so only the current tab's
        // list is returned.
        if (view.getId() == R.id.recyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownFeed(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> vids(List<InKeHolderModel> items) {
        List<String> vids = new ArrayList<>();
        for (InKeHolderModel item : items) {
            // Items whose data is not a NiceVideo are skipped, so the feed and the pager compare
            // by videos only.
            if (item.getData() instanceof NiceVideo) {
                vids.add(((NiceVideo) item.getData()).getVid());
            }
        }
        return vids;
    }

    /** Settles the pager on the page the way a swipe does, frame by frame. */
    private static void swipeTo(ViewPager pager, int page) {
        // setCurrentItem with smoothScroll starts a scroll; calling computeScroll on each of 50
        // frames of 20 ms advances it to the page.
        pager.setCurrentItem(page, true);
        for (int frame = 0; frame < 50; frame++) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(20));
            pager.computeScroll();
        }
    }

    /**
     * Set by firstCardsDetail to the shown feed list of the main screen.
     */
    private RecyclerView feed;
    /**
     * Set by openDetail; the first test tears it down to check what happens after the pager is
     * destroyed.
     */
    private ActivityController<DetailPageVideoActivity> detailController;

    /** The start, then the detail pager opened from the first card's comment button. */
    private VideoDetailPagerAdapter openFromFirstCard() {
        VideoDetailPagerAdapter pages = openDetail(firstCardsDetail());
        waitForList(pages.getCurrentFragment().videoCommentRv);
        return pages;
    }

    /** The start, then what the first card's comment button starts: the detail pager. */
    private Intent firstCardsDetail() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainHomeActivity.class);
        MainHomeActivity main = Robolectric.buildActivity(MainHomeActivity.class, launch).setup().get();
        // Waits for both a shown feed list and at least one item in it before the first card is
        // clicked.
        TestHost.waitFor(() -> shownFeed(main.getWindow().getDecorView()) != null
                && shownFeed(main.getWindow().getDecorView()).getAdapter().getItemCount() > 0);
        feed = shownFeed(main.getWindow().getDecorView());

        row(feed, 0).findViewById(R.id.imgbtn_comment).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailPageVideoActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The detail pager, created and resumed from the intent, before any of its answers. */
    private VideoDetailPagerAdapter openDetail(Intent intent) {
        detailController = Robolectric.buildActivity(DetailPageVideoActivity.class, intent).setup();
        return (VideoDetailPagerAdapter) ((ViewPager) detailController.get().findViewById(R.id.viewpager)).getAdapter();
    }

    @Test
    public void feedCardOpensPagerOverTheFeedThatLoadsMoreAndFollowsIt() {
        VideoDetailPagerAdapter pages = openFromFirstCard();
        VideoRecyclerAdapter cards = (VideoRecyclerAdapter) feed.getAdapter();
        List<String> feedVids = vids(cards.getFeedItems());
        int all = server.state().videos().size();
        // Only the feed's first page has loaded, so it holds fewer videos than the server; this is
        // what lets the load-more below be seen.
        assertTrue(feedVids.size() < all);
        DetailPageVideoActivity detail = detailController.get();
        ViewPager pager = detail.findViewById(R.id.viewpager);
        // Opening the pager shows the guide tip dialog first.
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuideTipDialog);
        assertEquals(feedVids, vids(pages.getItems()));
        RecyclerView list = pages.getCurrentFragment().videoCommentRv;
        assertTrue(texts(row(list, 0)).contains(server.state().video(feedVids.get(0)).get("title").getAsString()));

        // Swiping up to the feed's last videos makes the feed load its next page, which the pager gets.
        for (int i = 1; i < feedVids.size(); i++) {
            swipeTo(pager, i);
        }
        TestHost.waitFor(() -> pages.getCount() == all);
        assertEquals(vids(cards.getFeedItems()), vids(pages.getItems()));
        // Index feedVids.size() is the first video of the newly loaded page; for example, a first
        // page of five videos makes page 5 the sixth video.
        swipeTo(pager, feedVids.size());
        waitForList(pages.getCurrentFragment().videoCommentRv);
        String shown = pages.getCurrentFragment().getNiceVideo().getVid();
        assertEquals(vids(cards.getFeedItems()).get(feedVids.size()), shown);

        detail.finish();
        // Tearing the activity down fully must unregister it from EventBus, as the assertion below
        // checks.
        detailController.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(detail));
        // 300 ms of looper time lets the feed scroll to the last video the pager showed.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(300));
        LinearLayoutManager cardsLayout = (LinearLayoutManager) feed.getLayoutManager();
        int position = 0;
        // Finds the shown video's position among the feed items; it must be there, or the index
        // runs past the end and the test fails.
        while (!(cards.getFeedItems().get(position).getData() instanceof NiceVideo)
                || !((NiceVideo) cards.getFeedItems().get(position).getData()).getVid().equals(shown)) {
            position++;
        }
        assertTrue(cardsLayout.findFirstVisibleItemPosition() <= position && position <= cardsLayout.findLastVisibleItemPosition());
    }

    @Test
    public void aPageShowsTheServersFirstPageOfRelatedVideos() {
        RecyclerView list = openFromFirstCard().getCurrentFragment().videoCommentRv;
        // Four; the ad loads that the shown rows ask for bring no further page.
        TestHost.settle();
        // Counted after settle, so a page loaded late by the ad loads would make this more than
        // four.
        assertEquals(4, typeCount(list, RELATED_ROW));
    }

    @Test
    public void theLastPageOfCommentsEndsWithNoMore() {
        VideoDetailFragment page = openFromFirstCard().getCurrentFragment();
        RecyclerView list = page.videoCommentRv;
        // Someone comments meanwhile: the count grows past what the pages bring, so the list asks
        // once more after its last page.
        State.Comment added = server.state().addComment(page.getNiceVideo().getVid(), "1003", "刚刚看到");
        try {
            // The no-more text is drawn by the list itself, so drawnTexts reads it rather than
            // texts.
            scrollUntil(list, () -> drawnTexts(list).contains(string(R.string.comment_no_more)));
        } finally {
            // Removed in finally, so later tests see the seed comments even if the scroll times
            // out.
            server.state().removeComment(added);
        }
    }

    @Test
    public void theKeyboardsSendKeySendsTheComment() {
        logIn("1001");
        VideoDetailFragment page = openFromFirstCard().getCurrentFragment();
        String vid = page.getNiceVideo().getVid();
        page.edtInputComment.setText("翻页里也能发");
        // Sends the editor action the keyboard's send key gives; the comment is removed from the
        // server afterwards.
        page.edtInputComment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestHost.waitFor(() -> serverComment(vid, "翻页里也能发") != null);
        server.state().removeComment(serverComment(vid, "翻页里也能发"));
    }

    @Test
    public void aFollowMadeElsewhereWhileTheAuthorLoadsShowsOnceItHas() {
        logIn("1001");
        Intent intent = firstCardsDetail();
        VideoDetailPagerAdapter pages;
        String author;
        boolean followed;
        EventBus.getDefault().register(this);
        // The server answers nothing about the page until another screen has changed the follow.
        synchronized (server.state()) {
            // The pager is built inside the block, so the follow event below arrives before the
            // page's author info does.
            pages = openDetail(intent);
            author = pages.getCurrentFragment().getNiceVideo().getCrtuid();
            followed = server.state().follows("1001", author);
            if (followed) {
                server.state().unfollow("1001", author);
            } else {
                server.state().follow("1001", author);
            }
            EventBus.getDefault().post(new AuthorInfoEvent(!followed, author));
        }
        RecyclerView list = pages.getCurrentFragment().videoCommentRv;
        waitForList(list);
        TestHost.waitFor(() -> texts(row(list, 0)).contains(nick(author)));
        assertTrue(texts(row(list, 0)).contains(string(followed ? R.string.has_not_followed : R.string.has_followed)));
        assertTrue(failedHandlers.isEmpty());
    }

    @Test
    public void oneLikeOnThePageCountsOnceOnThePageAndTheCard() {
        logIn("1001");
        VideoDetailPagerAdapter pages = openFromFirstCard();
        VideoDetailFragment page = pages.getCurrentFragment();
        String vid = page.getNiceVideo().getVid();
        // The server keeps likecnt as a string, so it is parsed to compare with the count after
        // the like.
        int before = Integer.parseInt(server.state().video(vid).get("likecnt").getAsString());

        page.getView().findViewById(R.id.ll_common_comment_thumbup).performClick();
        TestHost.waitFor(() -> server.state().liked("1001", vid));
        assertEquals(before + 1, Integer.parseInt(server.state().video(vid).get("likecnt").getAsString()));
        assertEquals(String.valueOf(before + 1), page.getNiceVideo().getLikecnt());
        // settle lets the feed card pick up the change before its like count text is read.
        TestHost.settle();
        assertEquals(String.valueOf(before + 1), ((TextView) row(feed, 0).findViewById(R.id.txt_thumb_up_num)).getText().toString());
    }
}
