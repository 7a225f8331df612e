/*
 * Covers the play history, favourites and uploads screens for users seeded with copies of user
 * 1001's lists or with published copies. Each test starts a screen and waits for a row count, and
 * the laidOutList calls make the rows exist. Delete and clear taps are then checked both on screen
 * and in the server's lists. openedVideo pops the player intent and returns the feed parameter it
 * carries.
 */
package com.briterex.video.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.collection.ui.MyCollectionActivity;
import com.briterex.video.history.ui.PlayHistoryActivity;
import com.briterex.video.home.ui.MainHomeActivity;
import com.briterex.video.upload.ui.MyUpLoadListActivity;
import com.briterex.video.user.User;
import com.briterex.video.video.entity.VideoFeedParam;
import com.briterex.video.video.ui.ShortVideoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The user's video lists: play history (remove one, clear all), favourites (delete one) and
 * uploads, each paged, whose rows open the video.
 */
public class MyVideoListsTest extends MyAppTest {

    private static VideoFeedParam openedVideo(Activity list) {
        // Pops the next started intent, checks that it targets the video player and returns its
        // feed parameter.
        Intent intent = nextIntent(list);
        assertEquals(ShortVideoActivity.class.getName(), intent.getComponent().getClassName());
        return (VideoFeedParam) intent.getSerializableExtra(VideoFeedParam.VIDEO_FEED_PARAM_KEY);
    }

    @Test
    public void historyLosesARemovedVideoAndClearingEmptiesItOnTheServer() {
        User user = newUserWithLists("看过很多");
        Activity from = host();
        PlayHistoryActivity.start(from);
        PlayHistoryActivity history = next(from, PlayHistoryActivity.class);
        TestHost.waitFor(() -> laidOutList(history).getChildCount() == 3);
        assertEquals("狗狗学会了开门", rowText(history, 0, R.id.my_video_title));

        // Row 1 holds v2001, so deleting it leaves v2004 and v2003 on the server, in that order.
        laidOutList(history).getChildAt(1).findViewById(R.id.my_video_delete).performClick();
        TestHost.waitFor(() -> laidOutList(history).getChildCount() == 2);
        assertEquals(Arrays.asList("v2004", "v2003"), server.state().history(user.getUid()));
        assertEquals("老王修车记", rowText(history, 1, R.id.my_video_title));

        history.findViewById(R.id.title_right_btn).performClick();
        TestHost.waitFor(() -> laidOutList(history).getChildCount() == 0);
        assertTrue(server.state().history(user.getUid()).isEmpty());
        assertEquals("还没有观看记录", textOf(history.findViewById(R.id.my_list_empty)));
    }

    @Test
    public void removingAVideoTheServerNoLongerHasShowsItsErrorAndKeepsTheRow() {
        User user = newUserWithLists("删不掉");
        Activity from = host();
        PlayHistoryActivity.start(from);
        PlayHistoryActivity history = next(from, PlayHistoryActivity.class);
        TestHost.waitFor(() -> laidOutList(history).getChildCount() == 3);
        // The server drops v2001 while the screen still shows it, so the delete on row 1 is
        // refused with the server's message.
        server.state().history(user.getUid()).remove("v2001");

        laidOutList(history).getChildAt(1).findViewById(R.id.my_video_delete).performClick();
        TestHost.waitFor(() -> "该视频不在观看历史中".equals(latestToast()));
        // The refused delete leaves all three rows in place.
        assertEquals(3, laidOutList(history).getChildCount());
    }

    @Test
    public void favouriteIsDeletedAndARowOpensTheVideoInItsList() {
        User user = newUserWithLists("爱收藏");
        Activity from = host();
        MyCollectionActivity.start(from);
        MyCollectionActivity favourites = next(from, MyCollectionActivity.class);
        TestHost.waitFor(() -> laidOutList(favourites).getChildCount() == 2);

        // The whole list is passed to the player with curposition 1, so playback starts at the
        // tapped video.
        laidOutList(favourites).getChildAt(1).performClick();
        VideoFeedParam param = openedVideo(favourites);
        assertEquals(1, param.curposition);
        assertEquals("v2003", param.niceVideoList.getList().get(1).getVid());

        laidOutList(favourites).getChildAt(0).findViewById(R.id.my_video_delete).performClick();
        TestHost.waitFor(() -> laidOutList(favourites).getChildCount() == 1);
        // Deleting row 0 leaves only v2003 on the server.
        assertEquals(Arrays.asList("v2003"), server.state().favorites(user.getUid()));
    }

    @Test
    public void uploadsFromTheMyTabArePagedAndARowOpensTheVideo() {
        User user = newUser("多产作者");
        for (JsonObject video : server.state().videos().subList(0, 5)) {
            // The copies get ids built from the uid and the source vid, so the five uploads are
            // distinct from the originals and from each other.
            publishCopy(user.getUid(), video, "up" + user.getUid() + "-" + video.get("vid").getAsString());
        }
        MainHomeActivity home = openMyTab();
        my(home, R.id.layout_item_1_4).performClick();
        MyUpLoadListActivity uploads = next(home, MyUpLoadListActivity.class);
        // Four on the first page; the end of the list shows, so the fifth comes with the next.
        TestHost.waitFor(() -> laidOutList(uploads).getChildCount() == 5);
        // The fifth row holds the copy of the first video published.
        assertEquals(server.state().videos().get(0).get("title").getAsString(), rowText(uploads, 4, R.id.my_video_title));
        // Upload rows hide the delete button.
        assertEquals(View.GONE, laidOutList(uploads).getChildAt(0).findViewById(R.id.my_video_delete).getVisibility());

        laidOutList(uploads).getChildAt(4).performClick();
        VideoFeedParam param = openedVideo(uploads);
        // The tapped row's position and all five uploads are passed to the player.
        assertEquals(4, param.curposition);
        assertEquals(5, param.niceVideoList.getList().size());
    }
}
