/*
 * Opens the fan and follow lists from the header counts of AuthorActivity. One's own page leads to
 * MyFansActivity and MyfollowActivity; another user's page leads, once logged in, to
 * OtherFansActivity and OtherFollowActivity. All four share AbstractFollowActivity and its list
 * view, which fills page by page and is waited on with TestHost.waitFor.
 */
package com.briterex.video.author;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.author.ui.AuthorActivity;
import com.briterex.video.login.ui.MainLoginActivity;
import com.briterex.video.my.ui.AbstractFollowActivity;
import com.briterex.video.my.ui.MyFansActivity;
import com.briterex.video.my.ui.MyfollowActivity;
import com.briterex.video.my.ui.OtherFansActivity;
import com.briterex.video.my.ui.OtherFollowActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The follow and fan lists opened from the author page: one's own and another user's.
 */
public class FollowListsTest extends AuthorAppTest {

    /**
     * All four list screens keep their rows under the same view id, so one helper serves them all.
     */
    private static RecyclerView list(AbstractFollowActivity screen) {
        return screen.findViewById(R.id.follow_list_recycler);
    }

    @Test
    public void ownFansArePagedAndEachRowOpensAndFollowsItsUser() {
        String star = newUser("明星");
        // Twelve fans are made in order; the server lists them newest first, so fans.get(11) is
        // the first one made.
        for (int i = 0; i < 12; i++) {
            server.state().follow(newUser("粉丝" + i), star);
        }
        List<String> fans = server.state().fansOf(star);
        login(star);
        AuthorActivity page = openLoaded(star);
        assertEquals("12", count(page, R.id.head_info_fans_num));

        page.findViewById(R.id.head_info_fans_num).performClick();
        MyFansActivity screen = openStarted(MyFansActivity.class);
        RecyclerView list = list(screen);
        // The first page holds ten rows; scrolling a full height asks for the remaining two,
        // giving 12.
        TestHost.waitFor(() -> rows(list) == 10);
        list.scrollBy(0, list.getHeight());
        TestHost.waitFor(() -> rows(list) == 12);
        // Row 0 is the newest fan, the twelfth one made.
        assertEquals("粉丝11", text(row(list, 0), R.id.follow_user_nick));

        // Following the first fan back.
        row(list, 11).findViewById(R.id.follow_user_btn).performClick();
        // Row 11 and fans.get(11) are the same user, the oldest fan, so the server must now show
        // the star following them.
        TestHost.waitFor(() -> server.state().follows(star, fans.get(11)));
        // The button text changes only after the server has taken the follow.
        TestHost.waitFor(() -> text(row(list, 11), R.id.follow_user_btn).equals(screen.getString(R.string.has_followed)));

        row(list, 11).performClick();
        // A row tap starts a screen with that user's id in the "ouid" extra.
        assertEquals(fans.get(11), startedIntent().getStringExtra("ouid"));

        page.findViewById(R.id.head_info_follow_num).performClick();
        MyfollowActivity follows = openStarted(MyfollowActivity.class);
        // The star followed exactly one user back, so the follow list holds one row.
        TestHost.waitFor(() -> rows(list(follows)) == 1);
        assertEquals("粉丝0", text(row(list(follows), 0), R.id.follow_user_nick));
    }

    @Test
    public void anotherUsersListsNeedALoginAndShowThatUsersFollowsAndFans() {
        String author = newUser("达人");
        server.state().follow("1003", author);
        server.state().follow(newUser("新粉丝"), author);
        AuthorActivity page = openLoaded(author);
        page.findViewById(R.id.head_info_fans_num).performClick();
        // Logged out, the fans count opens the login screen instead of the list.
        assertEquals(MainLoginActivity.class.getName(), startedIntent().getComponent().getClassName());

        login("1003");
        // The same page, tapped again after login, now opens the list, so the login check is made
        // at the tap.
        page.findViewById(R.id.head_info_fans_num).performClick();
        OtherFansActivity fans = openStarted(OtherFansActivity.class);
        // The title is the author's nickname followed by the fans suffix.
        assertEquals("达人的粉丝", text(fans, R.id.title_tv));
        TestHost.waitFor(() -> rows(list(fans)) == 2);
        // With two fans, the newer one comes first.
        assertEquals("新粉丝", text(row(list(fans), 0), R.id.follow_user_nick));
        // The viewer's own row has no follow button.
        assertEquals("老王", text(row(list(fans), 1), R.id.follow_user_nick));
        // User 1003 is the viewer, so their row hides the follow button.
        assertEquals(View.GONE, row(list(fans), 1).findViewById(R.id.follow_user_btn).getVisibility());

        page.findViewById(R.id.head_info_follow_num).performClick();
        OtherFollowActivity follows = openStarted(OtherFollowActivity.class);
        assertEquals("达人的关注", text(follows, R.id.title_tv));
        // The author follows nobody, so the list ends on its empty view with no rows.
        TestHost.waitFor(() -> follows.findViewById(R.id.follow_list_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list(follows)));
    }
}
