/*
 * Helpers for tests of the vertical short-video list: they build expected values from
 * server.state(), and they drive or read the RecyclerView an Activity shows. A test first gets the
 * list from shownPages, which waits until data and a laid-out page exist. current, pageText and
 * swipeTo assume that state. swipeTo then waits again until the list comes to rest on its target
 * page. pullToRefresh drags a finger over a SwipeRefreshLayout and afterwards calls the layout's
 * listener itself.
 */
package com.briterex.video.video.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.briterex.video.AppTest;
import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.entity.NiceVideoList;
import com.briterex.video.home.entity.TabInfo;
import com.briterex.video.video.player.VideoPlayManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * A test of the short-video screens: the vertical list of video pages, opened the way the app
 * opens it, against the stand-in server's tabs and videos.
 */
public abstract class ShortVideoScreenTest extends AppTest {

    protected static TabInfo.TabInfoItem tab(String id) {
        // Turns the JSON that the server state holds for id into a TabInfoItem, using a fresh
        // Gson.
        return new Gson().fromJson(server.state().tab(id), TabInfo.TabInfoItem.class);
    }

    /** The server's videos as the two-column feed holds them. */
    protected static NiceVideoList videoList(String... vids) {
        // Keeps the order of vids, duplicates included.
        List<NiceVideo> videos = new ArrayList<>();
        for (String vid : vids) {
            videos.add(video(vid));
        }
        NiceVideoList list = new NiceVideoList();
        list.setList(videos);
        return list;
    }

    protected static String title(String vid) {
        JsonObject video = server.state().video(vid);
        // A video without a title field throws NullPointerException here, because get returns null
        // for a missing key.
        return video.get("title").getAsString();
    }

    /** Whether the app's player is playing the video vid. */
    protected static boolean playing(String vid) {
        return VideoPlayManager.getInstance().isPlaying(video(vid));
    }

    protected static RecyclerView pages(Activity screen) {
        return screen.findViewById(R.id.short_video_list);
    }

    /** The list once its first page shows. */
    protected static RecyclerView shownPages(Activity screen) {
        RecyclerView list = pages(screen);
        // Both checks are needed: once the data has arrived but before the layout pass has run,
        // the list has items but no children yet.
        TestHost.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    /** The index of the page in view. */
    protected static int current(RecyclerView list) {
        // Gives -1 (RecyclerView.NO_POSITION) while no page is fully in view, as happens
        // mid-swipe.
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    /** The text of the view id on the page in view. */
    protected static String pageText(RecyclerView list, int id) {
        // Mid-swipe, current gives -1 and findViewByPosition gives null, so this line throws; call
        // it only on a settled list.
        View page = list.getLayoutManager().findViewByPosition(current(list));
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Swipes the list to the page at index and lets it settle there. */
    public static void swipeTo(RecyclerView list, int index) {
        list.smoothScrollToPosition(index);
        // Both conditions must hold, because the index alone can match while the list is still
        // moving; it waits until scrolling stops with that page fully shown.
        TestHost.waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && current(list) == index);
    }

    /**
     * A finger drawn down over the list's first page: the spinner shows, and (as the layout does
     * once its spinner has moved into place, an animation end Robolectric does not deliver) its
     * listener is told.
     */
    protected static void pullToRefresh(SwipeRefreshLayout layout) {
        long now = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        // The moves run from y 40 to 400 in steps of 30, thirteen events in all, and every one
        // shares the down time.
        for (int y = 40; y <= 400; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, x, 400, 0));
        assertTrue(layout.isRefreshing());
        try {
            // mListener is a private field of the support SwipeRefreshLayout; if it is missing,
            // the reflection error is rethrown as an AssertionError and fails the test.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
