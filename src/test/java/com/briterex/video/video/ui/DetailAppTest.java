/*
 * Base for detail-page tests: opens the page through the same start call a feed card uses and
 * reads its one list by row type and by shown text. openVideo builds the start intent on a
 * throwaway host, creates the page through controller, then returns only after waitForList sees
 * related rows and every commenter's name. Reading helpers go through row, which scrolls and idles
 * the main looper until RecyclerView binds the wanted holder. Server lookups read server.state()
 * directly. failedHandlers fills only after a subclass registers itself with EventBus.
 */
package com.briterex.video.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterex.video.AppTest;
import com.briterex.video.TestHost;
import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.presenter.StartupPresenter;
import com.briterex.video.user.User;
import com.briterex.video.video.CommentItemView;
import com.briterex.video.video.entity.Comment;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * A test of the video detail page: opens the stand-alone page the way a feed card does and reads
 * its one list (header, comments, related videos) row by row.
 */
public abstract class DetailAppTest extends AppTest {
    /** Row types of the list: a related video, the empty-comments row. */
    static final int RELATED_ROW = 1;
    /**
     * typeCount compares these against each item's getType(), so they must equal the adapter's own
     * row types.
     */
    static final int EMPTY_ROW = 5;

    /**
     * Overwritten by every openVideo call, so it always holds the page opened last.
     */
    protected ActivityController<CoolVideoActivity> controller;

    /** The app's event handlers that threw: EventBus logs them and posts this instead. */
    protected final List<SubscriberExceptionEvent> failedHandlers = new ArrayList<>();

    @Subscribe
    public void onHandlerFailed(SubscriberExceptionEvent event) {
        // Receives events only while the test object is registered with EventBus; nothing clears
        // the list within this class.
        failedHandlers.add(event);
    }

    /** Stores the seed user with its live session, as the app does after a login. */
    protected static User logIn(String uid) {
        // The session id is derived from the uid, for example "sid-1001" for user 1001.
        return logInWithProfile(uid, "sid-" + uid);
    }

    /** The app config, loaded as the start does. */
    protected static void loadAppConfig() {
        // Clearing the cache first keeps the wait below from passing on a share URL left from an
        // earlier load.
        AppConfigHelper.getInstance().clearCache();
        StartupPresenter startup = new StartupPresenter();
        startup.init();
        startup.loadData();
        TestHost.waitFor(() -> AppConfigHelper.getInstance().getShareUrl() != null);
    }

    /**
     * CoolVideoActivity.start from a page (interType 1 = the comment button), then the page it
     * started, once its comments and related videos show.
     */
    protected CoolVideoActivity openVideo(String vid, int interType) {
        return openVideo(video(vid), interType);
    }

    protected CoolVideoActivity openVideo(NiceVideo video, int interType) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records the intent on the host's shadow; getNextStartedActivity then takes it
        // back out to build the page.
        CoolVideoActivity.start(host, 0, 0, 0, 0, 0, 0, video, false, interType, 1001, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(CoolVideoActivity.class, intent).setup();
        CoolVideoActivity page = controller.get();
        waitForList(page.videoCommentRv);
        return page;
    }

    /** Waits until the list shows, with its related videos and the commenters' names. */
    protected static void waitForList(RecyclerView list) {
        // All three must hold at once: the list is shown, at least one related row is in, and no
        // comment lacks its nick.
        TestHost.waitFor(() -> list.isShown() && typeCount(list, RELATED_ROW) > 0 && namesFilled(list));
    }

    private static boolean namesFilled(RecyclerView list) {
        for (InKeHolderModel model : items(list)) {
            // A Comment with a null nick has not had its commenter's name filled yet; rows of
            // other types are ignored, and an empty list counts as filled.
            if (model.getData() instanceof Comment && ((Comment) model.getData()).getNick() == null) {
                return false;
            }
        }
        return true;
    }

    protected static List<InKeHolderModel> items(RecyclerView list) {
        // Assumes the list's adapter is a VideoCommentAdapter; getItems gives the models behind
        // the rows, bound or not.
        return ((VideoCommentAdapter) list.getAdapter()).getItems();
    }

    protected static int typeCount(RecyclerView list, int type) {
        int count = 0;
        for (InKeHolderModel model : items(list)) {
            count += model.getType() == type ? 1 : 0;
        }
        return count;
    }

    /** The row at position, scrolled into view; null if the list changed under it. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = null;
        // Up to ten tries of scrolling and 20 ms of looper time, so at most 200 ms; null is
        // returned if the position never binds.
        for (int frame = 0; frame < 10 && holder == null; frame++) {
            list.scrollToPosition(position);
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(20));
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder == null ? null : holder.itemView;
    }

    /** Scrolls down to the end of the list, as a user does to see more. */
    protected static void scrollToEnd(RecyclerView list) {
        // Jumping to three rows before the end first keeps the layout from binding every row on
        // the way; the large scrollBy then reaches the very end. Math.max keeps a list of fewer
        // than three rows at position 0, for example two rows give scrollToPosition(0).
        list.scrollToPosition(Math.max(0, list.getAdapter().getItemCount() - 3));
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(20));
        list.scrollBy(0, 100000);
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(20));
    }

    /** Scrolls down page after page until the condition holds. */
    protected static void scrollUntil(RecyclerView list, TestHost.Condition condition) {
        // Each poll that fails scrolls once more, so the condition can wait on pages that only
        // load because of scrolling.
        TestHost.waitFor(() -> {
            if (condition.holds()) {
                return true;
            }
            scrollToEnd(list);
            return false;
        });
    }

    /** The position of the first row showing the text, -1 if none. */
    protected static int rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // row scrolls to each position in turn; a null row shows no text, because collect
            // skips null views.
            if (shows(row(list, i), text)) {
                return i;
            }
        }
        return -1;
    }

    /** Whether one of the texts the view shows holds the text. */
    protected static boolean shows(View view, String text) {
        for (String shown : texts(view)) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The reply row showing the text, inside the view. */
    protected static CommentItemView replyRow(View view, String text) {
        // Depth first, checking a view before its children, so an outer CommentItemView that shows
        // the text wins over one nested inside it.
        if (view instanceof CommentItemView && shows(view, text)) {
            return (CommentItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CommentItemView found = replyRow(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts the list draws itself (its footer's). */
    protected static List<String> drawnTexts(RecyclerView list) {
        // ShadowLegacyCanvas records drawText calls, which catches text the list draws itself
        // rather than through a TextView; the cast requires Robolectric's legacy graphics shadows.
        Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        list.draw(canvas);
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    /** The texts the view shows. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Views that are not VISIBLE are skipped with their whole subtree, so hidden labels never
        // count.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Texts are added in depth-first order.
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The video's comment on the server whose text is content, or null. */
    protected static State.Comment serverComment(String vid, String content) {
        for (State.Comment comment : server.state().comments(vid)) {
            // Returns the first comment whose content matches exactly.
            if (comment.content.equals(content)) {
                return comment;
            }
        }
        return null;
    }

    /** A new user who has set neither a name nor an avatar. */
    protected static String userWithoutNameOrAvatar() {
        JsonObject profile = new JsonObject();
        profile.addProperty("nick", "");
        profile.addProperty("portrait", "");
        return server.state().createUser(profile).get("uid").getAsString();
    }

    protected static String nick(String uid) {
        return server.state().user(uid).get("nick").getAsString();
    }

    protected static String string(int id, Object... args) {
        // The args fill the format placeholders of the string resource.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
