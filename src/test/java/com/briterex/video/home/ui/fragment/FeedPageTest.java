/*
 * Checks a channel's card list through FeedScreenTest against the stub server: first page,
 * pull-to-refresh, the last page, the display reports, and the fail, no-result and offline views.
 * One test adds and removes tabs in the server's seed while the screen is open, so requests fail
 * or come back empty, and it restores the tab list in a finally block. Another switches
 * Robolectric's active network and broadcasts CONNECTIVITY_ACTION so the page's offline tip
 * reacts. Each check waits with waitFrames, because the page loads asynchronously.
 */
package com.briterex.video.home.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.briterex.video.TestHost;
import com.briterex.video.home.ui.VideoListManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A channel's card feed: its pages, its refresh, its fail, no-result and offline views, and the
 * ads it asks for.
 */
public class FeedPageTest extends FeedScreenTest {

    @Test
    public void feedPagesRefreshAndStopAtTheLastOffsetWithoutAds() {
        List<JsonObject> videos = server.state().videos();
        String first = videos.get(0).get("vid").getAsString();
        // The count is read before opening, so any increase shows the cards were reported as
        // displayed.
        int displays = server.state().displays(first);
        open();
        NewBaseHomeFragment page = feedPage();
        assertEquals(vids(videos, 0, 4), cardVids(page));
        // The cards in view are reported shown.
        TestHost.waitFrames(() -> server.state().displays(first) > displays);

        // Pull to refresh: the first page again, with the "N new" tip.
        page.homePageNvPullToRefresh.autoRefresh();
        // The refresh fetches the first page again, and its 4 videos appear in the tip text.
        TestHost.waitFrames(() -> page.homePageRefreshTip.getText().toString().equals("更新4条内容"));
        assertEquals(vids(videos, 0, 4), cardVids(page));

        // Scrolling to the end adds the next page, the last one (offset "-1"). The page asked the
        // ad SDK for ads with each page; with no ad app id it has none, so the cards are the videos alone.
        scrollDown(page.recyclerView);
        TestHost.waitFrames(() -> cardVids(page).size() == videos.size());
        assertEquals(vids(videos, 0, videos.size()), cardVids(page));
        TestHost.settle();
        // Saves the last call before scrolling past the end. If a new call appears afterwards, it
        // must not be another page request to /mtabvdo, because the offset is already past the
        // end.
        Call last = server.lastCall();
        scrollDown(page.recyclerView);
        TestHost.settle();
        assertFalse(server.lastCall() != last && server.lastCall().path.endsWith("/mtabvdo"));
        assertEquals(videos.size(), cardVids(page).size());
    }

    @Test
    public void aClosedFeedPageNoLongerHandsItsListToTheDetailPage() {
        open();
        NewBaseHomeFragment page = feedPage();
        // VideoListManager stores a page's list under the page's hashCode as a string; closing the
        // screen must remove that entry.
        String key = String.valueOf(page.hashCode());
        String vid = server.state().videos().get(0).get("vid").getAsString();
        assertNotNull(VideoListManager.getInstance().getItems(key, vid));

        closeMainScreen();
        assertNull(VideoListManager.getInstance().getItems(key, vid));
    }

    @Test
    public void failedAndEmptyPagesOfferARetry() {
        List<JsonObject> tabs = server.state().tabs();
        JsonObject empty = new JsonObject();
        empty.addProperty("id", "3_9_0");
        empty.addProperty("name", "音乐");
        empty.addProperty("tabstyle", "normal");
        tabs.add(empty);
        // Tab 2 is the channel opened below; tabs.remove and add act on the server's live list.
        JsonObject society = tabs.get(2);
        try {
            open();
            // The channel is taken down before it is opened: its first page fails.
            tabs.remove(society);
            turnTo("社会");
            TestHost.waitFrames(() -> currentPage() != null && feedPage().layRequestFail.getVisibility() == View.VISIBLE);
            assertEquals("频道不存在", ShadowToast.getTextOfLatestToast());
            NewBaseHomeFragment page = feedPage();
            // Putting the tab back at the same index makes the retry tap load its first four
            // videos.
            tabs.add(2, society);
            tap(page.layRequestFail);
            TestHost.waitFrames(() -> cardVids(page).equals(vids(server.state().videosOfTab("3_1_0"), 0, 4)));
            assertEquals(View.GONE, page.layRequestFail.getVisibility());

            // A channel without videos shows the no-result view; a tap asks again.
            turnTo("音乐");
            // Index 4 holds only while four seeded tabs come before the appended empty channel.
            TestHost.waitFrames(() -> pager().getCurrentItem() == 4 && currentPage() != null
                    && feedPage().layNoResult.getVisibility() == View.VISIBLE);
            NewBaseHomeFragment music = feedPage();
            Call before = server.lastCall();
            tap(music.layNoResult);
            // The retry is recognised by a new call carrying this channel's tabid header, because
            // an empty answer changes nothing on screen.
            TestHost.waitFrames(() -> server.lastCall() != before && "3_9_0".equals(server.lastCall().header("tabid")));
            assertTrue(cardVids(music).isEmpty());

            // Two pages away and back, it shows the no-result view again.
            TestHost.waitFrames(() -> music.layNoResult.getVisibility() == View.VISIBLE);
            turnTo("社会");
            turnTo("音乐");
            // Turning to another page and back rebuilds the view; it must show no-result again,
            // with the loading spinner gone.
            TestHost.waitFrames(() -> currentPage() != null && feedPage().layNoResult.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, feedPage().progressLoading.getVisibility());
        } finally {
            tabs.remove(empty);
            if (!tabs.contains(society)) {
                tabs.add(2, society);
            }
        }
    }

    @Test
    public void offlineTipFollowsTheNetwork() {
        open();
        NewBaseHomeFragment page = feedPage();
        assertEquals(View.GONE, page.commonNetChangeTipTv.getVisibility());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();

        // Makes a disconnected Wi-Fi network the active one. Nothing reacts until the broadcast
        // below, which is what the page listens for.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestHost.waitFrames(() -> page.commonNetChangeTipTv.getVisibility() == View.VISIBLE);

        // The saved network info is put back so the broadcast reports online again and the tip
        // hides.
        shadowOf(cm).setActiveNetworkInfo(online);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestHost.waitFrames(() -> page.commonNetChangeTipTv.getVisibility() == View.GONE);
    }
}
