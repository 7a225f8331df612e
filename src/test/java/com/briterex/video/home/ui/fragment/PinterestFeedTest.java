/*
 * Runs the two-column page through its paths by switching a tab's tabstyle to "pinterest" on the
 * stub server before the screen opens. The paths covered are first load, pull to refresh, paging
 * to the end, opening short videos and authors, an empty next page, a turn during a slow answer,
 * and a turn away and back. Each test edits the server's shared JSON in place and restores it in a
 * finally block, so later tests see the seed again. cellVids reads the page's video data rather
 * than its views, so it counts loaded videos even when they are off screen.
 */
package com.briterex.video.home.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.author.ui.AuthorActivity;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.video.entity.VideoFeedParam;
import com.briterex.video.video.ui.ShortVideoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two-column page of a channel the server styles "pinterest".
 */
public class PinterestFeedTest extends FeedScreenTest {

    /**
     * Gives an empty list while the page has no video data yet, so waits can poll it from the
     * start.
     */
    private static List<String> cellVids(PinterestFeedFragment page) {
        List<String> vids = new ArrayList<>();
        List<NiceVideo> videos = page.getVideoData();
        if (videos != null) {
            for (NiceVideo video : videos) {
                vids.add(video.getVid());
            }
        }
        return vids;
    }

    private static void scrollToEnd(RecyclerView list) {
        // Jumps to the last adapter position, where the load-more row sits, then yields to
        // waitFrames for the frames that follow.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestHost.waitFrames(() -> true);
    }

    @Test
    public void twoColumnPageLoadsRefreshesPagesAndOpensShortVideos() {
        JsonObject recommend = server.state().tabs().get(0);
        List<JsonObject> videos = server.state().videos();
        try {
            // The style must be set before open(), since the page type is chosen when the tabs
            // arrive.
            recommend.addProperty("tabstyle", "pinterest");
            open();
            TestHost.waitFrames(() -> currentPage() instanceof PinterestFeedFragment
                    && cellVids((PinterestFeedFragment) currentPage()).equals(vids(videos, 0, 4)));
            PinterestFeedFragment page = (PinterestFeedFragment) currentPage();

            page.homePageNvPullToRefresh.autoRefresh();
            // autoRefresh starts the pull from code. The tip must report four new items and the
            // cells stay exactly the first four, so a refresh replaces the page instead of
            // appending.
            TestHost.waitFrames(() -> page.homePageRefreshTip.getText().toString().equals("更新4条内容"));
            assertEquals(vids(videos, 0, 4), cellVids(page));

            // The load-more row at the end asks for the next page, the last one.
            scrollToEnd(page.recyclerView);
            // The second page completes the list. The total is every server video, loaded over two
            // requests.
            TestHost.waitFrames(() -> cellVids(page).size() == videos.size());
            assertEquals(vids(videos, 0, videos.size()), cellVids(page));
            scrollToEnd(page.recyclerView);
            // Asking again past the last page only shows the end-of-list toast.
            TestHost.waitFrames(() -> "没有更多视频了".equals(ShadowToast.getTextOfLatestToast()));

            // A cell opens the short videos of the list at its place; an avatar opens the author.
            tap(card(page.recyclerView, 2).findViewById(R.id.pinterest_item_video_content_rl));
            // peek leaves the intent queued; getNextStartedActivity then takes it off, so the
            // author tap's intent below comes out next.
            TestHost.waitFrames(() -> shadowOf(screen).peekNextStartedActivity() != null);
            Intent shortVideos = shadowOf(screen).getNextStartedActivity();
            assertEquals(ShortVideoActivity.class.getName(), shortVideos.getComponent().getClassName());
            VideoFeedParam feed = (VideoFeedParam) shortVideos.getSerializableExtra("video_feed");
            // The tapped cell's index, the recommend tab's id 1_0_0, and the full loaded list (not
            // just one page) all travel with the intent.
            assertEquals(2, feed.curposition);
            assertEquals("1_0_0", feed.tabInfoItem.id);
            assertEquals(videos.size(), feed.niceVideoList.getList().size());

            tap(card(page.recyclerView, 1).findViewById(R.id.pinterest_item_author_head_portrait));
            Intent author = shadowOf(screen).getNextStartedActivity();
            assertEquals(AuthorActivity.class.getName(), author.getComponent().getClassName());
            // The author screen gets the tapped video's crtuid as ouid; cell 1 maps to server
            // video 1.
            assertEquals(videos.get(1).get("crtuid").getAsString(), author.getStringExtra("ouid"));

            // At the end of the list a pull still refreshes it: the first page again.
            page.homePageNvPullToRefresh.autoRefresh();
            // Even after the end was reached, a pull resets the list to the first four videos.
            TestHost.waitFrames(() -> cellVids(page).equals(vids(videos, 0, 4)));
        } finally {
            recommend.addProperty("tabstyle", "normal");
        }
    }

    @Test
    public void anEmptyNextPageEndsTheLoadSoThePageCanBePulledToRefresh() {
        JsonObject society = server.state().tab("3_1_0");
        List<JsonObject> videos = server.state().videos();
        List<String> tabids = new ArrayList<>();
        try {
            society.addProperty("tabstyle", "pinterest");
            // Every video is moved into tab 3_1_0, and its old tabid is saved at the same index
            // for the restore.
            for (JsonObject video : videos) {
                tabids.add(video.get("tabid").getAsString());
                video.addProperty("tabid", "3_1_0");
            }
            open();
            turnTo(society.get("name").getAsString());
            TestHost.waitFrames(() -> currentPage() instanceof PinterestFeedFragment
                    && cellVids((PinterestFeedFragment) currentPage()).size() == 4);
            PinterestFeedFragment page = (PinterestFeedFragment) currentPage();

            // The rest of the channel's videos leave it before the next page is asked for.
            for (int i = 4; i < videos.size(); i++) {
                videos.get(i).addProperty("tabid", "3_2_0");
            }
            scrollToEnd(page.recyclerView);
            TestHost.waitFrames(() -> "没有更多视频了".equals(ShadowToast.getTextOfLatestToast()));
            page.homePageNvPullToRefresh.autoRefresh();
            // After the empty page ends loading, the pull still works and brings back the four
            // remaining videos.
            TestHost.waitFrames(() -> page.homePageRefreshTip.getText().toString().equals("更新4条内容"));
        } finally {
            society.addProperty("tabstyle", "normal");
            // tabids was filled in list order over the same list, so index i restores video i.
            for (int i = 0; i < tabids.size(); i++) {
                videos.get(i).addProperty("tabid", tabids.get(i));
            }
        }
    }

    @Test
    public void twoColumnPageTurnedToRightAfterTheStartLoadsItsFirstPageOnce() {
        JsonObject funny = server.state().tabs().get(1);
        try {
            funny.addProperty("tabstyle", "pinterest");
            open();
            // The user turns right after the start and the answer is slow (the server's state is
            // held): the start's delayed refresh of the current page, at 1 s, comes before it.
            synchronized (server.state()) {
                // The turn happens while this thread holds the monitor of server.state().
                turnTo(funny.get("name").getAsString());
            }
            List<String> firstPage = vids(server.state().videosOfTab("3_7_0"), 0, 4);
            TestHost.waitFrames(() -> currentPage() instanceof PinterestFeedFragment
                    && !cellVids((PinterestFeedFragment) currentPage()).isEmpty());
            TestHost.settle();
            // After everything settles, the cells must be the first page exactly once. Two loads
            // would leave duplicates or a second page.
            assertEquals(firstPage, cellVids((PinterestFeedFragment) currentPage()));
        } finally {
            funny.addProperty("tabstyle", "normal");
        }
    }

    @Test
    public void twoColumnPageTurnedAwayFromAndBackShowsItsCellsAndPagesOn() {
        JsonObject recommend = server.state().tabs().get(0);
        try {
            recommend.addProperty("tabstyle", "pinterest");
            open();
            TestHost.waitFrames(() -> currentPage() instanceof PinterestFeedFragment
                    && cellVids((PinterestFeedFragment) currentPage()).size() == 4);
            turnTo("生活");
            turnTo("推荐");
            PinterestFeedFragment page = (PinterestFeedFragment) currentPage();
            // Waits for the recreated list to lay out children before inspecting the page.
            TestHost.waitFrames(() -> page.recyclerView.getChildCount() > 0);
            assertEquals(vids(server.state().videos(), 0, 4), cellVids(page));
            // Back on the page, the spinner is hidden and pull to refresh is enabled, so the
            // earlier load state did not linger.
            assertEquals(View.GONE, page.progressLoading.getVisibility());
            assertTrue(page.homePageNvPullToRefresh.isEnabled());
            scrollToEnd(page.recyclerView);
            // Paging still goes on after the return: scrolling to the end loads the rest.
            TestHost.waitFrames(() -> cellVids(page).size() == server.state().videos().size());
        } finally {
            recommend.addProperty("tabstyle", "normal");
        }
    }
}
