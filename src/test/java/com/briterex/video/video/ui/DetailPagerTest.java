package com.briterex.video.video.ui;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.ui.MainHomeActivity;
import com.briterex.video.home.ui.adapter.VideoDetailPagerAdapter;
import com.briterex.video.home.ui.videoItem.VideoRecyclerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail pager opened from a feed card: its pages are the feed's videos from the card on, it
 * makes the feed load more near the end, and the feed follows it to the last video shown.
 */
public class DetailPagerTest extends DetailAppTest {

    /** The shown feed list of the main screen's current tab. */
    private static RecyclerView shownFeed(View view) {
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
            if (item.getData() instanceof NiceVideo) {
                vids.add(((NiceVideo) item.getData()).getVid());
            }
        }
        return vids;
    }

    /** Settles the pager on the page the way a swipe does, frame by frame. */
    private static void swipeTo(ViewPager pager, int page) {
        pager.setCurrentItem(page, true);
        for (int frame = 0; frame < 50; frame++) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(20));
            pager.computeScroll();
        }
    }

    @Test
    public void feedCardOpensPagerOverTheFeedThatLoadsMoreAndFollowsIt() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainHomeActivity.class);
        MainHomeActivity main = Robolectric.buildActivity(MainHomeActivity.class, launch).setup().get();
        TestHost.waitFor(() -> shownFeed(main.getWindow().getDecorView()) != null
                && shownFeed(main.getWindow().getDecorView()).getAdapter().getItemCount() > 0);
        RecyclerView feed = shownFeed(main.getWindow().getDecorView());
        VideoRecyclerAdapter cards = (VideoRecyclerAdapter) feed.getAdapter();
        List<String> feedVids = vids(cards.getFeedItems());
        int all = server.state().videos().size();
        assertTrue(feedVids.size() < all);

        row(feed, 0).findViewById(R.id.imgbtn_comment).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailPageVideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<DetailPageVideoActivity> controller = Robolectric.buildActivity(DetailPageVideoActivity.class, intent).setup();
        DetailPageVideoActivity detail = controller.get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuideTipDialog);
        ViewPager pager = detail.findViewById(R.id.viewpager);
        VideoDetailPagerAdapter pages = (VideoDetailPagerAdapter) pager.getAdapter();
        assertEquals(feedVids, vids(pages.getItems()));
        RecyclerView list = pages.getCurrentFragment().videoCommentRv;
        waitForList(list);
        assertTrue(texts(row(list, 0)).contains(server.state().video(feedVids.get(0)).get("title").getAsString()));

        // Swiping up to the feed's last videos makes the feed load its next page, which the pager gets.
        for (int i = 1; i < feedVids.size(); i++) {
            swipeTo(pager, i);
        }
        TestHost.waitFor(() -> pages.getCount() == all);
        assertEquals(vids(cards.getFeedItems()), vids(pages.getItems()));
        swipeTo(pager, feedVids.size());
        waitForList(pages.getCurrentFragment().videoCommentRv);
        String shown = pages.getCurrentFragment().getNiceVideo().getVid();
        assertEquals(vids(cards.getFeedItems()).get(feedVids.size()), shown);

        detail.finish();
        controller.pause().stop().destroy();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(300));
        LinearLayoutManager cardsLayout = (LinearLayoutManager) feed.getLayoutManager();
        int position = 0;
        while (!(cards.getFeedItems().get(position).getData() instanceof NiceVideo)
                || !((NiceVideo) cards.getFeedItems().get(position).getData()).getVid().equals(shown)) {
            position++;
        }
        assertTrue(cardsLayout.findFirstVisibleItemPosition() <= position && position <= cardsLayout.findLastVisibleItemPosition());
    }
}
