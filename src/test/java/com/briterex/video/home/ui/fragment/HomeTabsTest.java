/*
 * Checks that the channel pager mirrors the server's tab list in count, id and name, and that it
 * starts on the server-selected tab. Also checks that tapping a title switches the feed, tapping
 * the home tab refreshes the shown page, and a page turned away from and back keeps its cards.
 */
package com.briterex.video.home.ui.fragment;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.home.ui.adapter.HomeFragmentPagerAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The home tab's channel tabs: the strip and the pages come from the server's tabs, and the pages
 * follow the taps on the strip and on the home tab.
 */
public class HomeTabsTest extends FeedScreenTest {

    @Test
    public void channelTabsComeFromTheServerAndSwitchTheFeed() {
        open();
        List<JsonObject> tabs = server.state().tabs();
        HomeFragmentPagerAdapter pages = (HomeFragmentPagerAdapter) pager().getAdapter();
        // Count first, then id by id in the server's order. channelTitle fails the test if a tab's
        // name has no title in the strip.
        assertEquals(tabs.size(), pages.getCount());
        for (int i = 0; i < tabs.size(); i++) {
            assertEquals(tabs.get(i).get("id").getAsString(), pages.getTabId(i));
            channelTitle(tabs.get(i).get("name").getAsString());
        }
        // The seed marks the first tab selected.
        assertEquals(0, pager().getCurrentItem());

        turnTo("社会");
        // The wait ends when the pager is on index 2 and its cards are exactly the first four
        // videos of tab 3_1_0, the page the tapped channel loads.
        TestHost.waitFrames(() -> pager().getCurrentItem() == 2 && currentPage() != null
                && cardVids(feedPage()).equals(vids(server.state().videosOfTab("3_1_0"), 0, 4)));
        assertEquals("3_1_0", feedPage().tabId);

        // Tapping the home tab again refreshes the page shown: its "N new" tip comes up.
        NewBaseHomeFragment page = feedPage();
        // The tip starts empty, so the later wait can only pass through the refresh that the
        // home-tab tap causes.
        assertEquals("", page.homePageRefreshTip.getText().toString());
        tap(screen.findViewById(R.id.ll_home));
        TestHost.waitFrames(() -> page.homePageRefreshTip.getText().toString().equals("更新2条内容"));
    }

    @Test
    public void pagerStartsOnTheTabTheServerSelects() {
        List<JsonObject> tabs = server.state().tabs();
        // The tabs are the server's state objects, edited in place. The finally puts back the
        // seed's marks so later tests see the usual selection.
        try {
            tabs.get(0).addProperty("select", 0);
            tabs.get(1).addProperty("select", 1);
            open();
            // With select moved to the second tab, the pager must open on index 1 showing tab
            // 3_7_0's first four videos.
            TestHost.waitFrames(() -> pager().getCurrentItem() == 1 && currentPage() != null
                    && cardVids(feedPage()).equals(vids(server.state().videosOfTab("3_7_0"), 0, 4)));
        } finally {
            tabs.get(0).addProperty("select", 1);
            tabs.get(1).addProperty("select", 0);
        }
    }

    @Test
    public void pageTurnedAwayFromAndBackKeepsItsCards() {
        open();
        NewBaseHomeFragment recommend = feedPage();
        scrollDown(recommend.recyclerView);
        List<JsonObject> videos = server.state().videos();
        // Scrolling down loads further pages until the page holds every video the server has.
        TestHost.waitFrames(() -> cardVids(recommend).size() == videos.size());

        // Two pages away the page lets go of its views; back again it shows what it had.
        turnTo("生活");
        turnTo("推荐");
        TestHost.waitFrames(() -> currentPage() != null && feedPage().recyclerView.getAdapter() != null);
        // After the round trip, the whole list must come back in server order, not only the first
        // page.
        assertEquals(vids(videos, 0, videos.size()), cardVids(feedPage()));
    }
}
