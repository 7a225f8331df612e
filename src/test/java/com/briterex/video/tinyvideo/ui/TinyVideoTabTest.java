/*
 * Checks the short-video bottom tab of MainHomeActivity and a home channel switched to the
 * tiny-video style. The first recommended video must play only while its tab or channel is
 * selected. Volume keys must raise the player to full volume. Tapping the author pages across to
 * the author view, and back presses unwind it. The page helpers and the playing check come from
 * ShortVideoScreenTest. The volume is read from private player fields by reflection.
 */
package com.briterex.video.tinyvideo.ui;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.home.entity.TabInfo;
import com.briterex.video.home.ui.MainHomeActivity;
import com.briterex.video.video.player.VideoPlayManager;
import com.briterex.video.video.player.VideoPlayerBase;
import com.briterex.video.video.ui.ShortVideoScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The short-video tab of the main screen's bottom bar: the recommended videos one page each,
 * playing the page in view while the tab shows.
 */
public class TinyVideoTabTest extends ShortVideoScreenTest {

    /**
     * Read from the server's first video when the test instance is built; this is the video the
     * tab must show and play first.
     */
    private final String firstVid = server.state().videos().get(0).get("vid").getAsString();

    /**
     * Clicking ll_short_video switches the bottom tab, and idling runs the fragment changes posted
     * by that click.
     */
    private MainHomeActivity openTab() {
        MainHomeActivity screen = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        screen.findViewById(R.id.ll_short_video).performClick();
        ShadowLooper.shadowMainLooper().idle();
        return screen;
    }

    /** The left volume the player device was last given. */
    private static float volume() throws ReflectiveOperationException {
        // Reads VideoPlayerBase's private mediaPlayer on the singleton manager, then the
        // leftVolume field of whatever object it holds. Renaming either field makes this throw a
        // ReflectiveOperationException.
        Field player = VideoPlayerBase.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        Object device = player.get(VideoPlayManager.getInstance());
        Field left = device.getClass().getDeclaredField("leftVolume");
        left.setAccessible(true);
        return left.getFloat(device);
    }

    @Test
    public void tabPlaysTheFirstRecommendedVideoOnlyWhileItShows() {
        MainHomeActivity screen = openTab();
        RecyclerView list = shownPages(screen);
        assertEquals(title(firstVid), pageText(list, R.id.short_video_title));
        TestHost.waitFor(() -> playing(firstVid));

        // Switching to the home tab must stop playback, and switching back must play the same
        // video again.
        screen.findViewById(R.id.ll_home).performClick();
        ShadowLooper.shadowMainLooper().idle();
        assertFalse(playing(firstVid));

        screen.findViewById(R.id.ll_short_video).performClick();
        TestHost.waitFor(() -> playing(firstVid));
    }

    @Test
    public void channelOfTheTinyVideoStylePlaysItsTabsVideosWhileSelected() {
        // Marks tab 3_7_0 as tiny-video style before the home screen loads its channels, and puts
        // it back to "normal" in finally.
        server.state().tab("3_7_0").addProperty("tabstyle", TabInfo.TINY_VIDEO_STYLE);
        try {
            MainHomeActivity screen = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
            ViewPager channels = screen.findViewById(R.id.home_viewpage);
            // Channels load asynchronously, and at least two are needed before index 1 can be
            // selected.
            TestHost.waitFor(() -> channels.getAdapter() != null && channels.getAdapter().getCount() > 1);
            channels.setCurrentItem(1);
            RecyclerView list = shownPages(screen);
            TestHost.waitFrames(() -> playing("v2001"));
            assertEquals(title("v2001"), pageText(list, R.id.short_video_title));

            channels.setCurrentItem(0);
            // Moving back to channel 0 must stop v2001.
            TestHost.waitFrames(() -> !playing("v2001"));
        } finally {
            server.state().tab("3_7_0").addProperty("tabstyle", "normal");
        }
    }

    @Test
    public void volumeKeysGiveThePlayingVideoFullVolume() throws ReflectiveOperationException {
        MainHomeActivity screen = openTab();
        shownPages(screen);
        TestHost.waitFor(() -> playing(firstVid));
        // Mutes the player first, so the effect of the key press is visible.
        VideoPlayManager.getInstance().setVolume(0f, 0f);

        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // A single volume-up press is expected to set the left volume straight to 1, not raise it
        // by one step.
        assertEquals(1f, volume(), 0f);
    }

    @Test
    public void authorTapShowsTheAuthorBesideTheTabAndBackLeavesForHome() {
        MainHomeActivity screen = openTab();
        RecyclerView list = shownPages(screen);
        String author = pageText(list, R.id.short_video_author_name);
        // Taps the author name on the page that is currently in view.
        list.getLayoutManager().findViewByPosition(current(list)).findViewById(R.id.short_video_author_name).performClick();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // The author view is page 1 of view_pager, next to the short-video page.
        TestHost.waitFor(() -> pager.getCurrentItem() == 1);
        TextView nickname = screen.findViewById(R.id.nickname);
        TestHost.waitFor(() -> author.equals(nickname.getText().toString()));

        // Back: from the author page to the tab, then from the tab to home.
        screen.onBackPressed();
        // The first back press only pages back to 0 and keeps tab 1 showing.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tabFragment(screen, 1).isVisible());
        screen.onBackPressed();
        // Idles so the tab switch caused by the second back press is applied before visibility is
        // checked.
        ShadowLooper.shadowMainLooper().idle();
        assertTrue(tabFragment(screen, 0).isVisible());
        assertFalse(tabFragment(screen, 1).isVisible());
        assertFalse(playing(firstVid));
        // The second back press moves to the home tab and stops playback instead of finishing the
        // activity.
        assertFalse(screen.isFinishing());
    }
}
