/*
 * Exercises the follow tab of MainHomeActivity and the FollowRecommendActivity page it links to.
 * The tab shows the followed authors' videos, an error when logged out that a tap loads again, or
 * a list of recommended authors when the user follows nobody. The recommend page searches users
 * and updates its rows from AuthorInfoEvent posts made on other screens.
 */
package com.briterex.video.author;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.briterex.video.FollowRecommendActivity;
import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.author.event.AuthorInfoEvent;
import com.briterex.video.home.ui.MainHomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * The follow tab of the main screen and its "more to follow" page.
 */
public class FollowTabTest extends AuthorAppTest {

    /** The main screen with its follow tab selected. */
    private MainHomeActivity openFollowTab() {
        MainHomeActivity home = open(MainHomeActivity.class, null);
        // The ll_coin tab button selects the follow tab; idling runs the work it posts to the main
        // thread.
        home.findViewById(R.id.ll_coin).performClick();
        shadowMainLooper().idle();
        return home;
    }

    /** The row position of a user in a list of tags and users, from the rows' nicks. */
    private static View userRow(RecyclerView list, String nick) {
        // Rows without a follow_user_nick view, such as tag rows, are skipped; the first row whose
        // nick matches is returned, and no match throws AssertionError.
        for (int i = 0; i < rows(list); i++) {
            View row = row(list, i);
            View name = row.findViewById(R.id.follow_user_nick);
            if (name != null && nick.equals(text(row, R.id.follow_user_nick))) {
                return row;
            }
        }
        throw new AssertionError("no row of " + nick);
    }

    @Test
    public void followTabShowsTheFollowedAuthorsVideos() {
        String fan = newUser("追随者");
        server.state().follow(fan, "1003");
        login(fan);
        MainHomeActivity home = openFollowTab();
        RecyclerView feed = home.findViewById(R.id.follow_feed_recycler);
        // Once the feed has answered, it holds one row per video of the followed author.
        TestHost.waitFor(() -> rows(feed) == videosBy("1003"));
        assertEquals(View.GONE, home.findViewById(R.id.follow_feed_empty).getVisibility());
    }

    @Test
    public void loggedOutFollowTabFailsAndLoadsAgainOnATap() {
        MainHomeActivity home = openFollowTab();
        // Logged out, the load fails and the empty text shows the follow_feed_error string; that
        // text is the tap target below.
        TestHost.waitFor(() -> text(home, R.id.follow_feed_empty_text).equals(home.getString(R.string.follow_feed_error)));

        String fan = newUser("后登录");
        server.state().follow(fan, "1002");
        login(fan);
        // The tap loads the feed again, now as the logged-in fan.
        home.findViewById(R.id.follow_feed_empty_text).performClick();
        RecyclerView feed = home.findViewById(R.id.follow_feed_recycler);
        TestHost.waitFor(() -> rows(feed) == videosBy("1002"));
        assertEquals(View.GONE, home.findViewById(R.id.follow_feed_empty).getVisibility());
    }

    @Test
    public void emptyFollowTabRecommendsAuthorsAndFollowingOneBringsTheirVideos() {
        login(newUser("新用户"));
        MainHomeActivity home = openFollowTab();
        // The recommend list is not in the view tree until the empty state is built, so it is
        // waited for before it is looked up.
        TestHost.waitFor(() -> home.findViewById(R.id.follow_recommend_list) != null);
        RecyclerView list = home.findViewById(R.id.follow_recommend_list);
        TestHost.waitFor(() -> rows(list) > 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.follow_feed_empty).getVisibility());
        // The search hint comes from the followsearchtxt_recommand config key.
        assertEquals(server.state().appConfig().get("followsearchtxt_recommand").getAsString(),
                ((EditText) home.findViewById(R.id.follow_search_edit)).getHint().toString());

        userRow(list, "阿花").findViewById(R.id.follow_user_btn).performClick();
        RecyclerView feed = home.findViewById(R.id.follow_feed_recycler);
        // Following a recommended author fills the feed without another tap.
        TestHost.waitFor(() -> rows(feed) == videosBy("1002"));
        assertEquals(View.GONE, home.findViewById(R.id.follow_feed_empty).getVisibility());
    }

    @Test
    public void moreToFollowSearchesUsersAndFollowsTheOtherScreensChanges() {
        login(newUser("找作者"));
        MainHomeActivity home = openFollowTab();
        home.findViewById(R.id.follow_main_more).performClick();
        FollowRecommendActivity more = openStarted(FollowRecommendActivity.class);
        assertEquals(more.getString(R.string.more_follow), text(more, R.id.title_tv));
        EditText search = more.findViewById(R.id.follow_search_edit);
        // The more page takes its hint from a different key, followsearchtxt_from_recommand.
        assertEquals(server.state().appConfig().get("followsearchtxt_from_recommand").getAsString(), search.getHint().toString());
        RecyclerView list = more.findViewById(R.id.follow_recommend_list);
        TestHost.waitFor(() -> rows(list) > 0);

        // Followed on another screen: the row of that author changes.
        EventBus.getDefault().post(new AuthorInfoEvent(true, "1003"));
        shadowMainLooper().idle();
        // The row is found by its nick, so the check holds wherever user 1003's row sits in the
        // list.
        assertEquals(more.getString(R.string.has_followed), text(userRow(list, "老王"), R.id.follow_user_btn));

        search.setText("阿花");
        // Sending IME_ACTION_SEARCH starts the search as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The query matches exactly one user.
        TestHost.waitFor(() -> rows(list) == 1);
        assertEquals("阿花", text(userRow(list, "阿花"), R.id.follow_user_nick));

        search.setText("没有这个人");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestHost.waitFor(() -> rows(list) == 0);
        // A query that matches nobody empties the list and shows the follow_search_empty text.
        assertTrue(text(more, R.id.follow_recommend_empty).equals(more.getString(R.string.follow_search_empty)));
    }
}
