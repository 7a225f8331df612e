/*
 * Drives ShortVideoActivity and PlayShortVideoActivity under Robolectric against the server state
 * inherited from ShortVideoScreenTest. Each test starts a screen by tab or by feed param, takes
 * the started activity with next, and reads its pages RecyclerView through shownPages, pageText,
 * swipeTo and playing. Expected titles and vids come from server.state(), so the assertions follow
 * whatever the server holds. Results of leaving the screen reach the test over EventBus: pressBack
 * registers this object so that onFeedPage stores the posted FeedPage in posted, then unregisters
 * it.
 */
package com.briterex.video.video.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.author.ui.AuthorActivity;
import com.briterex.video.home.entity.TabInfo;
import com.briterex.video.home.model.FeedPage;
import com.briterex.video.video.entity.VideoFeedParam;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full-screen short-video screen opened from the two-column feed: its pages of the tab's
 * videos, the author page beside them, and what leaving hands back to the feed.
 */
public class ShortVideoActivityTest extends ShortVideoScreenTest {

    /**
     * Null until a FeedPage arrives while pressBack holds the registration, so the assertNotNull
     * checks fail when back posts nothing; JUnit makes a new instance for each test, so it starts
     * null every time.
     */
    private FeedPage posted;

    /**
     * EventBus finds this method by its annotation and FeedPage parameter; register would reject
     * this object if it had no such method.
     */
    @Subscribe
    public void onFeedPage(FeedPage page) {
        posted = page;
    }

    @Test
    public void tabPagesLoadMoreNearTheEndAndRefreshFromTheTop() {
        // Tab 1_0_0's feed is the server's video list in order, so list index i matches server
        // video i and title(i) and vid(i) give the expected page.
        ShortVideoActivity.startFromTabInfo(RuntimeEnvironment.getApplication(), tab("1_0_0"));
        ShortVideoActivity screen = next(null, ShortVideoActivity.class);
        RecyclerView list = shownPages(screen);
        // The recommended tab's feed is every video, four a page.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(title(0), pageText(list, R.id.short_video_title));
        // The first page both shows and starts playing; waitFor allows for the asynchronous
        // player.
        TestHost.waitFor(() -> playing(vid(0)));

        // Two pages before the end the next page is asked for: the server's other two videos.
        swipeTo(list, 2);
        // 4 loaded plus the 2 remaining server videos gives 6.
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(title(2), pageText(list, R.id.short_video_title));
        TestHost.waitFor(() -> playing(vid(2)));
        swipeTo(list, 5);
        assertEquals(title(5), pageText(list, R.id.short_video_title));
        // The server said "-1": no page after the last.
        TestHost.settle();
        assertEquals(6, list.getAdapter().getItemCount());

        swipeTo(list, 0);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.short_video_refresh);
        // Refreshing replaces the six pages with the first page again, four items, and the refresh
        // spinner must stop.
        pullToRefresh(refresh);
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertFalse(refresh.isRefreshing());
        assertEquals(title(0), pageText(list, R.id.short_video_title));
    }

    private static String title(int index) {
        // Reads the server's video list live, so a test that reorders or adds videos changes what
        // these expect.
        return server.state().videos().get(index).get("title").getAsString();
    }

    private static String vid(int index) {
        return server.state().videos().get(index).get("vid").getAsString();
    }

    @Test
    public void aFailedFirstPageIsRetriedByATap() {
        // A tab the server does not list, so the first page request fails and the state view shows
        // the retry text.
        JsonObject tab = new JsonObject();
        tab.addProperty("id", "9_9_0");
        tab.addProperty("name", "新频道");
        tab.addProperty("tabstyle", "normal");
        ShortVideoActivity.startFromTabInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson(tab, TabInfo.TabInfoItem.class));
        ShortVideoActivity screen = next(null, ShortVideoActivity.class);
        TextView state = screen.findViewById(R.id.short_video_state);
        TestHost.waitFor(() -> "加载失败，点击重试".equals(state.getText().toString()));

        // The channel exists now, with no videos yet.
        synchronized (server.state()) {
            server.state().tabs().add(tab);
        }
        // The finally block removes the tab even when the wait fails, so later tests never see the
        // extra channel.
        try {
            state.performClick();
            TestHost.waitFor(() -> "暂无视频".equals(state.getText().toString()));
        } finally {
            synchronized (server.state()) {
                server.state().tabs().remove(tab);
            }
        }
    }

    /** The two-column feed of tab 3_7_0 opens the screen on its second video, v2004. */
    private static void openFromFeed() {
        VideoFeedParam param = new VideoFeedParam();
        param.tabInfoItem = tab("3_7_0");
        param.niceVideoList = videoList("v2001", "v2004");
        // curposition 1 selects v2004, the second of the two videos; reqposition 3 is carried
        // through and must come back as requestPosition.
        param.curposition = 1;
        param.reqposition = 3;
        ShortVideoActivity.startFromFeed(RuntimeEnvironment.getApplication(), param);
    }

    /** Presses back on the screen; what it posts for the feed is kept in posted. */
    private void pressBack(ShortVideoActivity screen) {
        // Registered only around onBackPressed, so posted holds exactly what leaving posts and no
        // events from other moments.
        EventBus.getDefault().register(this);
        try {
            screen.onBackPressed();
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void feedOpensOnTheTappedVideoAndBackHandsThePageBack() {
        openFromFeed();
        ShortVideoActivity screen = next(null, ShortVideoActivity.class);
        RecyclerView list = shownPages(screen);
        // The screen opens on curposition, not on the first page.
        assertEquals(1, current(list));
        assertEquals(title("v2004"), pageText(list, R.id.short_video_title));

        pressBack(screen);
        assertTrue(screen.isFinishing());
        assertNotNull(posted);
        assertEquals("3_7_0", posted.tab.id);
        assertEquals(1, posted.position);
        assertEquals(3, posted.requestPosition);
        // The page handed back must still point at v2004 by position within its own video list.
        assertEquals("v2004", posted.videos.get(posted.position).getVid());
    }

    @Test
    public void aRecreatedScreenStillHandsThePageBack() {
        openFromFeed();
        // Built through a controller from nextIntent rather than next, because only the controller
        // can recreate the activity.
        ActivityController<ShortVideoActivity> controller = Robolectric.buildActivity(ShortVideoActivity.class, nextIntent(null)).setup();
        shownPages(controller.get());
        // A rotation: the screen is made anew, its pages restored by the fragment manager.
        ShortVideoActivity screen = controller.recreate().get();
        // The restored instance must rebuild its pages and keep the feed param, or the back press
        // below would post nothing or the wrong video.
        shownPages(screen);

        pressBack(screen);
        assertNotNull(posted);
        assertEquals("v2004", posted.videos.get(posted.position).getVid());
    }

    @Test
    public void authorPageShowsTheWatchedVideosAuthorAndBackReturnsToTheList() {
        ShortVideoActivity.startFromTabInfo(RuntimeEnvironment.getApplication(), tab("1_0_0"));
        ShortVideoActivity screen = next(null, ShortVideoActivity.class);
        RecyclerView list = shownPages(screen);
        swipeTo(list, 2);
        String author = pageText(list, R.id.short_video_author_name);
        assertEquals(server.state().videos().get(2).get("nick").getAsString(), author);
        TestHost.waitFor(() -> playing(vid(2)));

        ViewPager pager = screen.findViewById(R.id.short_video_horizontal_view_page);
        // Tapping the author name on the watched page switches the horizontal pager to the author
        // tab.
        list.getLayoutManager().findViewByPosition(2).findViewById(R.id.short_video_author_name).performClick();
        TestHost.waitFor(() -> pager.getCurrentItem() == ShortVideoActivity.TAB_AUTHOR);
        TextView nickname = screen.findViewById(R.id.nickname);
        TestHost.waitFor(() -> author.equals(nickname.getText().toString()));
        // Playback pauses while the author page shows.
        assertFalse(playing(vid(2)));

        // Back from the author tab returns to the video tab instead of finishing, and playback of
        // the same video resumes.
        screen.onBackPressed();
        assertEquals(ShortVideoActivity.TAB_SHORT_VIDEO, pager.getCurrentItem());
        assertFalse(screen.isFinishing());
        TestHost.waitFor(() -> playing(vid(2)));
    }

    @Test
    public void playScreenHostsTheAuthorsListAndItsAuthorTapOpensTheAuthorsPage() {
        VideoFeedParam param = new VideoFeedParam();
        param.niceVideoList = videoList("v2001", "v2004");
        param.curposition = 1;
        param.authorId = "1002";
        // With authorId set, the play screen hosts AuthorShortVideoFragment in its container and
        // opens on curposition 1.
        PlayShortVideoActivity.startWithFeed(RuntimeEnvironment.getApplication(), param);
        PlayShortVideoActivity screen = next(null, PlayShortVideoActivity.class);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AuthorShortVideoFragment);
        RecyclerView list = shownPages(screen);
        assertEquals(title("v2004"), pageText(list, R.id.short_video_title));
        TestHost.waitFor(() -> playing("v2004"));

        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.short_video_author_name).performClick();
        // The author tap starts AuthorActivity instead of switching tabs, passing authorId as the
        // ouid extra.
        Intent author = shadowOf(screen).getNextStartedActivity();
        assertEquals(AuthorActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("1002", author.getStringExtra("ouid"));
    }
}
