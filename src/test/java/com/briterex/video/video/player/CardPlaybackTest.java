/*
 * Drives the home feed and the detail page through Robolectric against the stub server, and checks
 * what the single VideoPlayManager and each card's views do as the test taps, broadcasts and
 * advances the main looper's clock. Before each home screen opens, the server's allowPlayInItem
 * config is set to let cards play in place or not. Helpers find cards by walking the view tree,
 * read the one view inside a card's playback container, and send touches and broadcasts. After
 * each test, restoreServer puts the config back and runs the undo steps that tests registered for
 * the server data they changed.
 */
package com.briterex.video.video.player;

import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterex.video.AppTest;
import com.briterex.video.R;
import com.briterex.video.base.utils.time.DurationFormatter;
import com.briterex.video.TestHost;
import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.base.utils.prefs.PreferenceUtils;
import com.briterex.video.home.action.KeyValueCache;
import com.briterex.video.home.action.ViewHolderPlaybackController;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.ui.MainHomeActivity;
import com.briterex.video.home.ui.videoItem.BeforeView;
import com.briterex.video.home.ui.videoItem.PlayOverView;
import com.briterex.video.home.ui.videoItem.PlayingView;
import com.briterex.video.home.ui.videoItem.VideoViewHolder;
import com.briterex.video.video.ui.DetailPageVideoActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playback in the home feed's cards, with the server's config letting cards play in the list: the
 * cover, the playing view and the play-over view, the play URL from the server, one current card,
 * and what pauses it; and the app's one player under them, played by the app's own calls.
 */
public class CardPlaybackTest extends AppTest {
    /**
     * Every URL the player is expected to prepare is this prefix plus the server's url field,
     * whether a card or a direct play call started it.
     */
    private static final String HOOK = "ijkhttphook:";

    private ActivityController<MainHomeActivity> home;
    /**
     * The config value as found before any test changed it, kept so restoreServer can put it back.
     */
    private JsonElement allowPlayInItem;
    private final List<Runnable> restore = new ArrayList<>();

    @Before
    public void keepServerConfig() {
        allowPlayInItem = server.state().appConfig().get("allowPlayInItem");
        // The guide to the detail page (the feed's) has been seen already.
        PreferenceUtils.put("is_show_detail_guide", true);
    }

    /** Opens the home feed, with the server's config letting cards play in the list or not. */
    private void openHome(boolean playInList) {
        // The value is set before the activity is built so the app reads it on start: 1 lets cards
        // play in place, 0 sends a tap to the detail page.
        server.state().appConfig().addProperty("allowPlayInItem", playInList ? 1 : 0);
        home = Robolectric.buildActivity(MainHomeActivity.class).setup();
        // Waits for both the app config (a share URL present) and at least two cards, since tests
        // use cards 0 and 1.
        TestHost.waitFor(() -> AppConfigHelper.getInstance().getShareUrl() != null && cards().size() >= 2);
    }

    @After
    public void restoreServer() {
        server.state().appConfig().add("allowPlayInItem", allowPlayInItem);
        for (Runnable r : restore) {
            r.run();
        }
    }

    @Test
    public void cardPlaysTheServersUrlToTheEndAndReplaysFromTheCache() {
        openHome(true);
        VideoViewHolder card = cards().get(0);
        String vid = card.getVideoId();
        String url = server.state().video(vid).get("url").getAsString();
        int plays = server.state().plays(vid);
        // Before any tap, the container holds only the cover.
        assertTrue(shown(card) instanceof BeforeView);

        // On mobile data the card first asks whether to go on.
        card.itemView.findViewById(R.id.imgbtn_video_play).performClick();
        // Until the continue button is tapped, the player must stay stopped and the button must be
        // visible.
        View goOn = card.itemView.findViewById(R.id.btn_continue_play);
        assertTrue(goOn.isShown());
        assertFalse(VideoPlayManager.getInstance().isPlaying());
        goOn.performClick();
        TestHost.waitFor(() -> VideoPlayManager.getInstance().isPlaying());

        assertTrue(shown(card) instanceof PlayingView);
        // The same hooked URL is prepared and cached under the video id; the replay later relies
        // on that cache entry.
        assertTrue(VideoPlayManager.getInstance().isPreparedUrl(HOOK + url));
        assertEquals(HOOK + url, KeyValueCache.getInstance().getValue(vid));
        // This start costs the server exactly one play request for the video.
        assertEquals(plays + 1, server.state().plays(vid));
        // The shown duration is 15 seconds, so 6 s and then 10 s of looper time (16 s in all)
        // carry playback past the end.
        assertEquals("00:15", text(card, R.id.playing_duration));
        // Advancing the main looper's clock is what moves playback and the position polling
        // forward.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // The position shown is the last poll's, one poll interval (500 ms) old at most.
        long position = VideoPlayManager.getInstance().getCurrentPosition();
        // After 6 s of clock the position is at least 5500 ms.
        assertTrue(position >= 5500);
        String shown = text(card, R.id.playing_position);
        // The label may lag one poll: with position 6000 either format(6000) or format(5500) is
        // accepted.
        assertTrue(shown, shown.equals(DurationFormatter.format(position))
                || shown.equals(DurationFormatter.format(position - 500)));

        // 16 s in all is past the 15 s video, so the card swaps to the play-over view and the
        // player reports completed.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(shown(card) instanceof PlayOverView);
        assertEquals(VideoPlayerBase.STATE_COMPLETED, VideoPlayManager.getInstance().getState());
        // A guest is not asked to log in for the watch task.
        TestHost.settle();
        assertNull(shadowOf(home.get()).getNextStartedActivity());

        // Replay is expected to take the URL from the cache: the play count stays at plays + 1
        // below.
        card.itemView.findViewById(R.id.play_over_replay).performClick();
        TestHost.waitFor(() -> VideoPlayManager.getInstance().isPlaying());
        assertTrue(shown(card) instanceof PlayingView);
        assertTrue(VideoPlayManager.getInstance().isPreparedUrl(HOOK + url));
        assertEquals(plays + 1, server.state().plays(vid));
    }

    @Test
    public void oneCardPlaysAtATimeAndPausesWhileTheScreenIsAway() {
        openHome(true);
        VideoViewHolder first = cards().get(0);
        VideoViewHolder second = cards().get(1);
        play(first);

        // Starting the second card must put the first back on its cover, leaving one current card
        // in the controller.
        play(second);
        assertTrue(shown(first) instanceof BeforeView);
        assertTrue(shown(second) instanceof PlayingView);
        assertTrue(ViewHolderPlaybackController.getInstance().isCurrent(second));
        assertTrue(playing(second));

        // Pausing and stopping the activity pauses the player and shows the play button;
        // restarting through resume plays on.
        home.pause().stop();
        assertEquals(VideoPlayerBase.STATE_PAUSED, VideoPlayManager.getInstance().getState());
        assertTrue(second.itemView.findViewById(R.id.playing_play).isShown());
        home.restart().start().resume();
        assertTrue(playing(second));
    }

    @Test
    public void callsAndHeadphonesOutPauseTheCard() {
        openHome(true);
        VideoViewHolder card = cards().get(0);
        int plays = server.state().plays(card.getVideoId());
        play(card);

        // This broadcast is what Android sends when headphones are unplugged; it must pause the
        // card.
        broadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertFalse(VideoPlayManager.getInstance().isPlaying());
        assertTrue(card.itemView.findViewById(R.id.playing_play).isShown());
        // A double tap on the video plays on.
        doubleTap(card.itemView.findViewById(R.id.textureView));
        assertTrue(VideoPlayManager.getInstance().isPlaying());

        // An idle phone state leaves playback alone, while ringing pauses it.
        broadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        assertTrue(VideoPlayManager.getInstance().isPlaying());
        broadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        assertFalse(VideoPlayManager.getInstance().isPlaying());
        card.itemView.findViewById(R.id.playing_play).performClick();
        // The resume is expected to be posted, so the looper is idled before checking.
        ShadowLooper.shadowMainLooper().idle();
        assertTrue(VideoPlayManager.getInstance().isPlaying());
        // The pauses and resumes do not ask the server again: one play for the whole test.
        assertEquals(plays + 1, server.state().plays(card.getVideoId()));
    }

    @Test
    public void aVideoThatCannotPlayShowsWhy() {
        openHome(true);
        VideoViewHolder card = cards().get(0);
        String vid = card.getVideoId();
        JsonObject video = server.state().video(vid);
        final String url = video.get("url").getAsString();
        // Registered before the edit, so the url is restored even when an assert below fails.
        restore.add(() -> video.addProperty("url", url));

        // The server has no URL for it.
        video.addProperty("url", "");
        card.itemView.findViewById(R.id.imgbtn_video_play).performClick();
        card.itemView.findViewById(R.id.btn_continue_play).performClick();
        // An empty url must show the missing-video error, cache nothing and leave the player idle.
        TestHost.waitFor(() -> card.itemView.findViewById(R.id.playing_error).isShown());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.playback_video_missing),
                text(card, R.id.playing_error));
        assertFalse(KeyValueCache.getInstance().containsKey(vid));
        assertEquals(VideoPlayerBase.STATE_IDLE, VideoPlayManager.getInstance().getState());

        // Tapping the error asks again; the URL it gets now is one the player cannot open.
        video.addProperty("url", "file:///sdcard/missing/" + vid + ".mp4");
        // Tapping the error asks the server again and gets the file URL just set.
        card.itemView.findViewById(R.id.playing_error).performClick();
        // A URL the player cannot open shows the general playback error instead of the
        // missing-video one.
        TestHost.waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.playback_error)
                .equals(text(card, R.id.playing_error)));
        assertTrue(card.itemView.findViewById(R.id.playing_error).isShown());
        assertEquals(VideoPlayerBase.STATE_IDLE, VideoPlayManager.getInstance().getState());
        assertFalse(VideoPlayManager.getInstance().isPlaying());
    }

    @Test
    public void withoutPlayInTheListTheCardOpensTheDetailPageWhichPlays() {
        openHome(false);
        VideoViewHolder card = cards().get(0);
        String url = server.state().video(card.getVideoId()).get("url").getAsString();
        card.itemView.findViewById(R.id.imgbtn_video_play).performClick();
        // With cards not playing in place, the container keeps its cover and the tap starts
        // DetailPageVideoActivity.
        assertTrue(shown(card) instanceof BeforeView);
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(DetailPageVideoActivity.class.getName(), intent.getComponent().getClassName());

        // The page is built from the intent the card sent, so it gets the same extras.
        DetailPageVideoActivity page = Robolectric.buildActivity(DetailPageVideoActivity.class, intent).setup().get();
        TestHost.waitFor(() -> VideoPlayManager.getInstance().isPlaying());
        assertTrue(VideoPlayManager.getInstance().isPreparedUrl(HOOK + url));
        ViewGroup container = page.findViewById(R.id.lay_video_component);
        assertTrue(container.getChildAt(0) instanceof PlayingView);
        // 16 s of clock is past the video's end, so the page's container swaps to the play-over
        // view with its back button.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        assertTrue(container.getChildAt(0) instanceof PlayOverView);
        assertTrue(page.findViewById(R.id.play_over_back).isShown());
    }

    @Test
    public void aVideoPlayedToItsEndWithNoControllerPlaysFromTheStartAgain() {
        NiceVideo video = video("v2001");
        String url = HOOK + video.getUrl();
        VideoPlayManager player = VideoPlayManager.getInstance();
        // Played with a null third argument, no controller follows it; 16 s of clock runs it past
        // its end, so it stops.
        player.play(video, url, null);
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        assertFalse(player.isPlaying());

        // Playing the same video and URL again restarts it: after 1 s the position is at most 1000
        // ms.
        player.play(video, url, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() <= 1000);
    }

    @Test
    public void aPlayerThatFailedIsReleasedBeforeTheNextVideo() throws ReflectiveOperationException {
        NiceVideo video = video("v2001");
        VideoPlayManager player = VideoPlayManager.getInstance();
        player.play(video, "file:///sdcard/missing/v2001.mp4", null);
        // The private mediaPlayer field is read by reflection to keep a handle on the player
        // instance that fails, before the next play swaps it.
        Field device = VideoPlayerBase.class.getDeclaredField("mediaPlayer");
        device.setAccessible(true);
        IMediaPlayer failed = (IMediaPlayer) device.get(player);
        // Idling lets the open failure be handled, leaving the state idle.
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(VideoPlayerBase.STATE_IDLE, player.getState());

        player.play(video, HOOK + video.getUrl(), null);
        TestHost.waitFor(() -> player.isPlaying());
        // Released: a released player holds no source.
        assertNull(failed.getDataSource());
    }

    /** Taps the card's play button (and goes on past the mobile-data question) until it plays. */
    private void play(VideoViewHolder card) {
        card.itemView.findViewById(R.id.imgbtn_video_play).performClick();
        View goOn = card.itemView.findViewById(R.id.btn_continue_play);
        // The mobile-data question may be absent or hidden, so continue is tapped only when it
        // shows.
        if (goOn != null && goOn.isShown()) {
            goOn.performClick();
        }
        TestHost.waitFor(() -> playing(card));
    }

    /** True while the player plays the card's video (the URL cached for it). */
    private static boolean playing(VideoViewHolder card) {
        // A card with nothing cached counts as not playing; this assumes getValue gives a non-null
        // string, since isEmpty is called on it.
        String url = KeyValueCache.getInstance().getValue(card.getVideoId());
        return !url.isEmpty() && VideoPlayManager.getInstance().isPreparedUrl(url)
                && VideoPlayManager.getInstance().isPlaying();
    }

    /** The video cards of the feed on screen, top first. */
    private List<VideoViewHolder> cards() {
        List<VideoViewHolder> found = new ArrayList<>();
        // Walks the whole window from the decor view, so cards are found in any list that is on
        // screen.
        collectCards(home.get().getWindow().getDecorView(), found);
        return found;
    }

    private static void collectCards(View view, List<VideoViewHolder> found) {
        // Only shown lists are read, and only their attached children, so cards scrolled away or
        // in hidden lists are absent; index 0 is the top child.
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                if (holder instanceof VideoViewHolder) {
                    found.add((VideoViewHolder) holder);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Any other container is searched child by child, depth first.
                collectCards(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** What the card's playback container shows: the cover, the playing view or the play-over view. */
    private static View shown(VideoViewHolder card) {
        ViewGroup container = card.itemView.findViewById(R.id.lay_video_component);
        // Asserting a single child makes a container holding two views fail here instead of
        // returning whichever comes first.
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    private static String text(VideoViewHolder card, int id) {
        return ((TextView) card.itemView.findViewById(id)).getText().toString();
    }

    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling after sending lets registered receivers run before the caller checks the player.
        ShadowLooper.shadowMainLooper().idle();
    }

    private static Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Two taps 150 ms apart, each held 50 ms: down at t, up at t+50, down at t+150, up at
        // t+200.
        long[] times = {t, t + 50, t + 150, t + 200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < times.length; i++) {
            // Each event's down time is the start of its own tap: t for events 0 and 1, t+150 for
            // events 2 and 3.
            long down = i < 2 ? times[0] : times[2];
            MotionEvent event = MotionEvent.obtain(down, times[i], actions[i], x, y, 0);
            view.dispatchTouchEvent(event);
            // The event is recycled once dispatched, returning it to MotionEvent's pool.
            event.recycle();
        }
        // Idling runs any work the gesture posted, such as the resume the double tap triggers.
        ShadowLooper.shadowMainLooper().idle();
    }
}
