/*
 * Drives the author screen, AuthorActivity, and checks its header fields, its two video tabs,
 * paging of short videos, the short-video player, likes, the edit button on one's own page and the
 * share button that the config turns on. Each test opens a page with openLoaded, finds a tab
 * fragment through tab, and waits with TestHost.waitFor until the asynchronous loads have landed
 * before asserting. Expected numbers are read back from server.state() rather than written in.
 * Tests that need a viewer call login before they act on the page.
 */
package com.briterex.video.author;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briterex.video.R;
import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.TestHost;
import com.briterex.video.author.fragment.AuthorFragment;
import com.briterex.video.author.fragment.AuthorTinyVideoFragment;
import com.briterex.video.author.ui.AuthorActivity;
import com.briterex.video.author.ui.AuthorMainFragment;
import com.briterex.video.home.presenter.StartupPresenter;
import com.briterex.video.my.ui.PersonalDataActivity;
import com.briterex.video.video.ui.PlayShortVideoActivity;
import com.briterex.video.video.ui.ShortVideoScreenTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * The author page: its header, its two tabs of videos, and one's own page.
 */
public class AuthorPageTest extends AuthorAppTest {

    /**
     * Searches the child fragments of the AuthorMainFragment held in R.id.container and returns
     * the first that is an instance of type. A missing tab throws AssertionError instead of
     * returning null, so the failure names the tab at the lookup rather than surfacing later as a
     * NullPointerException.
     */
    public static Fragment tab(AuthorActivity page, Class<?> type) {
        AuthorMainFragment main = (AuthorMainFragment) page.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment fragment : main.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /**
     * getView is only set once the fragment's view exists, so this is called on tabs of a page
     * already opened by openLoaded.
     */
    public static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.recyclerView);
    }

    /**
     * A tab has answered once its list holds rows or its no-result view is visible. Waiting on
     * this, rather than on rows alone, still ends for an author with no videos, and it avoids
     * reading a count of zero before the load has returned.
     */
    private static boolean answered(Fragment tab) {
        return rows(list(tab)) > 0 || tab.getView().findViewById(R.id.lay_no_result).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pageShowsTheAuthorAndBothTabs() {
        AuthorActivity page = openLoaded("1002");
        assertEquals("阿花", text(page, R.id.nickname));
        // The intro, fans and follows are compared with server state, so the header must show
        // exactly what the server holds for user 1002.
        assertEquals(server.state().user("1002").get("intro").getAsString(), text(page, R.id.tv_word));
        assertEquals(String.valueOf(server.state().fansOf("1002").size()), count(page, R.id.head_info_fans_num));
        assertEquals(String.valueOf(server.state().followsOf("1002").size()), count(page, R.id.head_info_follow_num));
        assertEquals(page.getString(R.string.has_not_followed), text(page, R.id.btn_pay_attation));

        int videos = videosBy("1002");
        // The short-video tab's first page holds at most four items: with ten uploads the expected
        // count is 4, with two it is 2.
        int tiny = Math.min(4, server.state().uploads("1002").size());
        Fragment videoTab = tab(page, AuthorFragment.class);
        Fragment tinyTab = tab(page, AuthorTinyVideoFragment.class);
        TestHost.waitFor(() -> answered(videoTab) && answered(tinyTab));
        assertEquals(videos, rows(list(videoTab)));
        assertEquals(tiny, rows(list(tinyTab)));
        // Each tab label joins its text and count with one space, so an author with 3 videos gives
        // a label ending in " 3".
        assertEquals("视频 " + videos, text(page, R.id.btn_change_to_short_video));
        assertEquals("小视频 " + tiny, text(page, R.id.btn_change_to_tiny_video));

        // The tabs show once both counts are in.
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_tab_container).getVisibility());
        // The header's video number is the sum of both tabs: 3 videos and 4 short ones give "7".
        assertEquals(String.valueOf(videos + tiny), count(page, R.id.head_info_video_num));
    }

    /** On a short screen, where a page of short videos fills the list. */
    @Test
    @Config(qualifiers = "h360dp")
    public void tinyTabLoadsAgainOnATapAndLoadsMore() {
        // A new user has no uploads, so the short-video tab first settles on its no-result view.
        String uid = newUser("新作者");
        AuthorActivity page = openLoaded(uid);
        Fragment tinyTab = tab(page, AuthorTinyVideoFragment.class);
        View noResult = tinyTab.getView().findViewById(R.id.lay_no_result);
        TestHost.waitFor(() -> noResult.getVisibility() == View.VISIBLE);

        // The author publishes six short videos; a tap on the empty page loads it again.
        publishShortVideos(uid, 6);
        // The six videos are published after the empty answer, so only the tap on the empty view
        // can bring them; its first page stops at four.
        noResult.performClick();
        RecyclerView list = list(tinyTab);
        TestHost.waitFor(() -> rows(list) == 4);
        assertEquals(View.GONE, noResult.getVisibility());

        // Selecting the short-video tab makes its list the one shown, so the scroll below acts on
        // it.
        page.findViewById(R.id.btn_change_to_tiny_video).performClick();
        // On the 360dp-tall screen one list height reaches the end of the four rows, which asks
        // for the next page with the remaining two.
        list.scrollBy(0, list.getHeight());
        TestHost.waitFor(() -> rows(list) == 6);
    }

    @Test
    public void tinyGridOpensAPlayerThatSwipesThroughAllTheAuthorsShortVideos() {
        String uid = newUser("小视频作者");
        // Six uploads, so the grid's first page of four leaves two for the player to fetch itself.
        publishShortVideos(uid, 6);
        AuthorActivity page = openLoaded(uid);
        RecyclerView grid = list(tab(page, AuthorTinyVideoFragment.class));
        TestHost.waitFor(() -> rows(grid) == 4);

        row(grid, 0).performClick();
        RecyclerView pages = openStarted(PlayShortVideoActivity.class).findViewById(R.id.short_video_list);
        // Swiping on past the grid's first page brings the author's next one.
        for (int i = 1; i < 6; i++) {
            int index = i;
            // Items past the fourth arrive only after the player asks for the next page, so each
            // swipe waits until the adapter holds its target index; swiping earlier would have no
            // page to land on.
            TestHost.waitFor(() -> pages.getAdapter().getItemCount() > index);
            ShortVideoScreenTest.swipeTo(pages, index);
        }
        // Settling lets any last page request finish, so a count of exactly 6 also shows that no
        // page was added twice.
        TestHost.settle();
        assertEquals(6, pages.getAdapter().getItemCount());
    }

    @Test
    public void tinyGridLikeIconLikesTheVideo() {
        String uid = newUser("小视频作者");
        publishShortVideos(uid, 1);
        // The id follows the scheme of publishShortVideos, "t" + uid + "-" + index, for the first
        // video.
        String vid = "t" + uid + "-0";
        int likes = server.state().video(vid).get("likecnt").getAsInt();
        login("1001");
        AuthorActivity page = openLoaded(uid);
        RecyclerView grid = list(tab(page, AuthorTinyVideoFragment.class));
        TestHost.waitFor(() -> rows(grid) == 1);

        View cell = row(grid, 0);
        cell.findViewById(R.id.img_icon_like).performClick();
        // The like count goes up on the cell right after the tap; the wait below then checks that
        // the like also reached the server.
        assertEquals(String.valueOf(likes + 1), text(cell, R.id.tv_like_num));
        TestHost.waitFor(() -> server.state().liked("1001", vid));
    }

    /** The author publishes count short videos. */
    private static void publishShortVideos(String uid, int count) {
        for (int i = 0; i < count; i++) {
            // Every copy is made from the first video in the server's list, under its own id; a
            // count of zero publishes nothing.
            publishCopy(uid, server.state().videos().get(0), "t" + uid + "-" + i);
        }
    }

    @Test
    public void ownPageOffersProfileEditing() {
        login("1001");
        AuthorActivity page = openLoaded("1001");
        // On one's own page the follow button reads as the edit button and the title's right area
        // is not shown.
        assertEquals(page.getString(R.string.common_editor), text(page, R.id.btn_pay_attation));
        assertNotEquals(View.VISIBLE, page.findViewById(R.id.title_right_layout).getVisibility());

        page.findViewById(R.id.btn_pay_attation).performClick();
        // The tap is checked by the component of the last started intent, which names
        // PersonalDataActivity.
        assertEquals(PersonalDataActivity.class.getName(), startedIntent().getComponent().getClassName());
    }

    @Test
    public void sharesThePageWhenTheConfigShowsTheButton() {
        AuthorActivity plain = openLoaded("1002");
        // Without the config flag the share icon is not visible.
        assertNotEquals(View.VISIBLE, plain.findViewById(R.id.title_right_image).getVisibility());

        // The app loads the config as it starts.
        server.state().appConfig().addProperty("show_share_btn_in_author", true);
        try {
            StartupPresenter startup = new StartupPresenter();
            // init and loadData run the same config load the app makes as it starts; the wait
            // makes sure AppConfigHelper holds the flag before the page below opens.
            startup.init();
            startup.loadData();
            TestHost.waitFor(() -> AppConfigHelper.getInstance().isShowShareBtnInAuthor());
        } finally {
            // Only the server's copy is turned back off, so later tests start without the flag
            // while AppConfigHelper, already loaded, keeps it for this page.
            server.state().appConfig().addProperty("show_share_btn_in_author", false);
        }
        login("1001");
        AuthorActivity page = openLoaded("1002");
        assertEquals(View.VISIBLE, page.findViewById(R.id.title_right_image).getVisibility());

        page.findViewById(R.id.title_right_image).performClick();
        // The link option copies the author's share page address, with uid=1002 as its query, to
        // the clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_entity_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://h5.share.example/h5/app/sharehome.html?uid=1002",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        page.findViewById(R.id.title_right_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_entity_weixin).performClick();
        // The share result is posted to the main thread; idling runs it so the success toast
        // exists before it is read.
        shadowMainLooper().idle();
        assertEquals(page.getString(R.string.author_share_success), ShadowToast.getTextOfLatestToast());
    }
}
