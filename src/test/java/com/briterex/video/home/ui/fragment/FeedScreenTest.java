/*
 * Shared helpers for the home-feed tests. open() starts the main screen and stores it in screen,
 * which every instance helper reads, so open() must run first. The other helpers reach the pager,
 * its current page and that page's cards through their adapters. Card vids and server vids are
 * both built as plain string lists, so tests compare them with equals. Pager and list movement is
 * driven by hand, stepping the scroller and the shadow main looper's clock.
 */
package com.briterex.video.home.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.ui.MainHomeActivity;
import com.briterex.video.home.ui.MainScreenTest;
import com.briterex.video.home.ui.adapter.HomeFragmentPagerAdapter;
import com.briterex.video.home.ui.videoItem.VideoRecyclerAdapter;
import com.briterex.video.home.view.ClipPagerTitleView;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;

/**
 * A test of the home feed: the main screen opened as the app starts, its home tab's channel pages
 * and their cards, with the looper's clock moved on frame by frame where the views animate.
 */
public abstract class FeedScreenTest extends MainScreenTest {
    /**
     * Null until open() sets it, so pager(), currentPage(), feedPage() and channelTitle() depend
     * on open() having run.
     */
    protected MainHomeActivity screen;

    protected MainHomeActivity open() {
        screen = openMainScreen();
        // The tabs of an earlier start may show first; the server's answer then brings new pages.
        TestHost.settle();
        // The wait ends when the current page is some other fragment type, such as a two-column
        // page, or when the feed page has an adapter and at least one item. The adapter test comes
        // before items(), so items() is never reached with a null adapter.
        TestHost.waitFrames(() -> !(currentPage() instanceof NewBaseHomeFragment)
                || feedPage().recyclerView.getAdapter() != null && !items(feedPage()).isEmpty());
        return screen;
    }

    protected ViewPager pager() {
        return (ViewPager) screen.findViewById(R.id.home_viewpage);
    }

    protected Fragment currentPage() {
        // Resolves the fragment by the pager's current index. Tests that turn pages wait for this
        // to be non-null before they use it.
        return ((HomeFragmentPagerAdapter) pager().getAdapter()).getFragment(pager().getCurrentItem());
    }

    protected NewBaseHomeFragment feedPage() {
        // The cast fails when the current page is not a NewBaseHomeFragment, for example a
        // PinterestFeedFragment.
        return (NewBaseHomeFragment) currentPage();
    }

    protected static List<InKeHolderModel> items(NewBaseHomeFragment page) {
        return ((VideoRecyclerAdapter) page.recyclerView.getAdapter()).getFeedItems();
    }

    /** The vids of the page's cards, in order. */
    protected static List<String> cardVids(NewBaseHomeFragment page) {
        List<String> vids = new ArrayList<>();
        for (InKeHolderModel item : items(page)) {
            // A row with no NiceVideo shows as "type " plus its type. A list holding such a row
            // never equals a list of pure vids.
            vids.add(item.getData() instanceof NiceVideo ? ((NiceVideo) item.getData()).getVid() : "type " + item.getType());
        }
        return vids;
    }

    /** The vids of the server's videos, from index from, at most count. */
    protected static List<String> vids(List<JsonObject> videos, int from, int count) {
        List<String> vids = new ArrayList<>();
        // The bound is clipped to the list's end. With 5 videos, from 2 and count 4 give indexes
        // 2, 3 and 4, which is three vids; a start past the end gives an empty list.
        for (int i = from; i < Math.min(videos.size(), from + count); i++) {
            vids.add(videos.get(i).get("vid").getAsString());
        }
        return vids;
    }

    /** The card (or cell) of the page's list at position, scrolled into view. */
    protected static View card(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The holder exists only after a layout pass has placed the row, so itemView is read only
        // after waiting for it.
        TestHost.waitFrames(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the channel title, then lets the pager settle on its page frame by frame (the frames'
     * drawing, which the host leaves out, moves a pager's scroller on).
     */
    protected void turnTo(String channel) {
        tap(channelTitle(channel));
        settle(pager());
    }

    protected static void settle(ViewPager pager) {
        // 100 steps of 16 ms move the clock on by 1.6 s. Each step first lets the pager's scroller
        // advance, as a frame's draw would.
        for (int i = 0; i < 100; i++) {
            pager.computeScroll();
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(16));
        }
    }

    /** Scrolls the list down as a finger would, so the rows below come into view. */
    protected static void scrollDown(RecyclerView list) {
        // Three list heights of travel reach rows well below the first screen. The always-true
        // condition checks nothing; it only hands control to waitFrames for the frames after the
        // scroll.
        list.scrollBy(0, list.getHeight() * 3);
        TestHost.waitFrames(() -> true);
    }

    /** The channel title that shows name. */
    protected ClipPagerTitleView channelTitle(String name) {
        ClipPagerTitleView title = findTitle(screen.findViewById(R.id.magic_indicator1), name);
        // fail throws, so a missing title ends the test here and this method never returns null.
        if (title == null) {
            fail("no channel title " + name);
        }
        return title;
    }

    /**
     * Depth-first search of the view tree that returns the first title whose text equals name.
     * Children are searched in child order.
     */
    private static ClipPagerTitleView findTitle(View view, String name) {
        if (view instanceof ClipPagerTitleView && name.equals(((ClipPagerTitleView) view).getText())) {
            return (ClipPagerTitleView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ClipPagerTitleView found = findTitle(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
