/*
 * Exercises publishing. A video is picked from a list backed by a registered content provider,
 * then sent with a title so its bytes are stored on the test server and a publish record is added
 * to the user's uploads. Follow-up steps include the uploads list, saving the video back from a
 * card on the author page, label loading, and the receipt QR upload. Test files are written with
 * random bytes seeded by their size, so the byte-for-byte comparisons against server storage are
 * repeatable. Refusal paths use an empty title, a guest, and an expired session. Because uploads
 * persist across tests, tests count entries before and after rather than assuming an empty list.
 */
package com.briterex.video.publish;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.TestHost;
import com.briterex.video.annotation.CacheDirs;
import com.briterex.video.author.AuthorPageTest;
import com.briterex.video.author.fragment.AuthorFragment;
import com.briterex.video.author.ui.AuthorActivity;
import com.briterex.video.common.http.RecordingCallback;
import com.briterex.video.home.ui.MainHomeActivity;
import com.briterex.video.home.ui.fragment.ShareSheetTest;
import com.briterex.video.login.ui.MainLoginActivity;
import com.briterex.video.my.MyAppTest;
import com.briterex.video.publish.entity.PublishVideoLabel;
import com.briterex.video.publish.presenter.PublishPresenter;
import com.briterex.video.publish.ui.PublishVideoActivity;
import com.briterex.video.publish.ui.PublishView;
import com.briterex.video.publish.upload.TtkUploader;
import com.briterex.video.publish.upload.Uploader;
import com.briterex.video.shoot.entity.LocalVideoInfo;
import com.briterex.video.shoot.ui.LocalVideoActivity;
import com.briterex.video.upload.ui.MyUpLoadListActivity;
import com.briterex.video.user.User;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing: picking a local video, sending it with a title (the storage SDK's upload to the
 * stand-in, then the publish request), saving a published video from its card, the labels and the
 * receipt-QR upload.
 */
public class PublishTest extends MyAppTest {

    /** The media store's video table over the rows given. */
    public static class VideoStore extends ContentProvider {
        /**
         * The columns are the data path, duration and size. Rows appear in the order they were
         * added.
         */
        private final MatrixCursor rows = new MatrixCursor(new String[]{"_data", "duration", "_size"});

        /**
         * Rows are not checked, so a path to a file that does not exist is stored as given.
         * Returns this so rows can be chained.
         */
        VideoStore add(String path, long duration, long size) {
            rows.addRow(new Object[]{path, duration, size});
            return this;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores the uri, projection and selection, so every query sees all rows, and
            // repeated queries share one cursor and its position.
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Seeding Random with the size means the same size always yields the same bytes. The file goes
     * into the app's cache directory and replaces any earlier file of that name.
     */
    private static File videoFile(String name, int size) throws IOException {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * Only the path and size are set; duration keeps its default here.
     */
    private static LocalVideoInfo infoOf(File file) {
        LocalVideoInfo info = new LocalVideoInfo();
        info.path = file.getPath();
        info.size = file.length();
        return info;
    }

    /**
     * Started from the application context, so next() is given null as the source.
     */
    private static PublishVideoActivity openPublish(LocalVideoInfo info) {
        PublishVideoActivity.start(RuntimeEnvironment.getApplication(), info);
        return next(null, PublishVideoActivity.class);
    }

    /**
     * The progress bar also serves as the send button, so clicking it after setting the title
     * submits.
     */
    private static void send(PublishVideoActivity screen, String title) {
        ((EditText) screen.findViewById(R.id.publish_edit_text)).setText(title);
        screen.findViewById(R.id.publish_video_send_progressBar).performClick();
    }

    /**
     * A RecyclerView under Robolectric has no child views until it is measured and laid out.
     * Forcing a 1080x1920 pass makes getChildCount and getChildAt reflect the bound rows.
     */
    private static RecyclerView laidOutList(Activity screen, int id) {
        RecyclerView list = (RecyclerView) screen.findViewById(id);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void pickingALocalVideoOpensItsPublishScreen() throws IOException {
        // 200*1024 = 204800 bytes, which appears below as "0.2M".
        File video = videoFile("cat.mp4", 200 * 1024);
        // The first row points at deleted.mp4, which is never written. The list holding a single
        // item confirms that rows whose file is missing are left out.
        ShadowContentResolver.registerProviderInternal("media", new VideoStore()
                .add(new File(video.getParent(), "deleted.mp4").getPath(), 9000, 4096)
                .add(video.getPath(), 15000, video.length()));
        // The grant lets the screen read the store directly instead of first asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        LocalVideoActivity.start(RuntimeEnvironment.getApplication());
        LocalVideoActivity screen = next(null, LocalVideoActivity.class);
        RecyclerView list = laidOutList(screen, R.id.publish_list);
        assertEquals(1, list.getChildCount());
        assertEquals("cat.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.publish_item_title)).getText());
        list.getChildAt(0).performClick();

        PublishVideoActivity publish = next(screen, PublishVideoActivity.class);
        LocalVideoInfo info = publish.getIntent().getParcelableExtra(PublishVideoActivity.VIDEO_INFO_KEY);
        assertEquals(video.getPath(), info.path);
        assertEquals(15000, info.duration);
        assertEquals(video.length(), info.size);
        // 15000 ms is shown as 00:15, and 204800 / 1048576 ≈ 0.195 is rounded to one decimal as
        // 0.2M.
        assertEquals("时长 00:15 大小 0.2M", ((TextView) publish.findViewById(R.id.publish_video_info)).getText());
    }

    @Test
    public void publishedVideoReachesTheServerAndTheUploadsList() throws IOException {
        logIn("1001", "sid-1001");
        // Past the 1 MB threshold: the chunked upload.
        File video = videoFile("trip.mp4", 1536 * 1024);
        // nanoTime makes the title unique, so the row found in the uploads list belongs to this
        // run even though the server state is shared.
        String title = "海边日落 " + System.nanoTime();
        PublishVideoActivity screen = openPublish(infoOf(video));
        // The info line is filled asynchronously. 1536*1024 bytes is exactly 1.5M.
        TestHost.waitFor(() -> "时长 00:15 大小 1.5M".equals(
                ((TextView) screen.findViewById(R.id.publish_video_info)).getText().toString()));

        send(screen, title);
        // The title field is locked as soon as sending starts.
        assertFalse(screen.findViewById(R.id.publish_edit_text).isEnabled());
        ProgressBar bar = (ProgressBar) screen.findViewById(R.id.publish_video_send_progressBar);
        TestHost.waitFor(() -> bar.getProgress() == 100);
        // The success text after 500 ms, the uploads list 500 ms later.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));

        // The first entry of user 1001's uploads is taken as this publish. The part of its url
        // after /media/ is the key under which the server stored the bytes.
        JsonObject published = server.state().uploads("1001").get(0);
        String key = published.get("url").getAsString().replace(server.baseUrl() + "/media/", "");
        // Comparing the whole file shows that every chunk arrived and was joined in order.
        assertArrayEquals(Files.readAllBytes(video.toPath()), server.state().file(key));
        assertTrue(screen.isFinishing());
        MyUpLoadListActivity uploads = next(screen, MyUpLoadListActivity.class);
        // laidOutList runs inside the poll, so each check lays the list out again after new data
        // is bound.
        TestHost.waitFor(() -> laidOutList(uploads, R.id.recyclerView).getChildCount() > 0);
        assertEquals(title, ((TextView) laidOutList(uploads, R.id.recyclerView).getChildAt(0)
                .findViewById(R.id.my_video_title)).getText().toString());
    }

    @Test
    public void leavingWhileItUploadsOpensNoListLater() throws IOException {
        logIn("1001", "sid-1001");
        File video = videoFile("away.mp4", 200 * 1024);
        PublishVideoActivity.start(RuntimeEnvironment.getApplication(), infoOf(video));
        // Built from the pending start intent through a controller, so the test can drive the
        // activity's lifecycle through to destroy.
        ActivityController<PublishVideoActivity> controller = Robolectric.buildActivity(
                PublishVideoActivity.class, nextIntent(null)).setup();
        PublishVideoActivity screen = controller.get();
        // Counted first, because 1001's uploads may already hold entries from earlier tests.
        int before = server.state().uploads("1001").size();

        send(screen, "走开了");
        // Leaves and destroys the screen while the upload is running. The upload still completes
        // on the server, but no uploads list may be started afterwards.
        screen.onBackPressed();
        controller.pause().stop().destroy();
        TestHost.waitFor(() -> server.state().uploads("1001").size() > before);
        // settle and then one second of main-looper time pass both 500 ms delays, so any delayed
        // start would already have been recorded.
        TestHost.settle();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void publishedVideoIsSavedByteForByteFromItsCardOnTheAuthorPage() throws IOException {
        // The new user stays logged in, so the publish below lands in this user's uploads.
        User user = newUser("存片作者");
        File video = videoFile("mine.mp4", 300 * 1024);
        PublishVideoActivity publish = openPublish(infoOf(video));
        send(publish, "自己拍的");
        ProgressBar bar = (ProgressBar) publish.findViewById(R.id.publish_video_send_progressBar);
        TestHost.waitFor(() -> bar.getProgress() == 100);
        // One second covers the delayed success text and the step after it.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));

        // My tab, the user's own author page, the card in its 视频 tab, the share sheet's save.
        MainHomeActivity home = openMyTab();
        // Tapping the user-info block on the my tab opens the user's own author page.
        tap(my(home, R.id.rl_root_user_info));
        AuthorActivity page = next(home, AuthorActivity.class);
        // The saved file is expected to be named after this upload's vid, as vid.mp4 in the
        // download directory.
        String vid = server.state().uploads(user.getUid()).get(0).get("vid").getAsString();
        File saved = new File(CacheDirs.getDownloadPath(), vid + ".mp4");
        assertEquals(page.getString(R.string.video_save_done, saved.getAbsolutePath()), saveFirstCard(page));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved.toPath()));

        // The server holds no file of a seeded video.
        AuthorActivity.start(home, "1002");
        // Author 1002's first card has no file on the server, so the save must end with the
        // failure toast.
        assertEquals(page.getString(R.string.video_save_fail), saveFirstCard(next(home, AuthorActivity.class)));
    }

    /** Saves the video of the first card in the author page's 视频 tab; the toast it ends with. */
    private static String saveFirstCard(AuthorActivity page) {
        // Waits for the nickname, meaning the author data has loaded, before reading the video
        // tab's list.
        TestHost.waitFor(() -> ((TextView) page.findViewById(R.id.nickname)).getText().length() > 0);
        RecyclerView list = AuthorPageTest.list(AuthorPageTest.tab(page, AuthorFragment.class));
        // Position 0 is bound asynchronously, so the test waits for its holder before tapping the
        // card's share button.
        TestHost.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgbtn_share));
        ShareSheetTest.tapCell(page.getString(R.string.common_save_to_local));
        String start = page.getString(R.string.video_save_start);
        // The start toast comes first. Waiting until the latest toast differs from it yields the
        // final success or failure text; if nothing follows, waitFor gives up.
        TestHost.waitFor(() -> !start.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void emptyTitleIsRefusedBeforeAnyRequest() throws IOException {
        logIn("1001", "sid-1001");
        PublishVideoActivity screen = openPublish(infoOf(videoFile("empty.mp4", 1024)));

        // An empty title must be rejected with a toast alone, leaving the title field and send
        // button enabled for another try.
        send(screen, "");
        ShadowLooper.shadowMainLooper().idle();
        assertEquals("请输入视频标题", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.publish_edit_text).isEnabled());
        assertTrue(screen.findViewById(R.id.publish_video_send_progressBar).isEnabled());
    }

    @Test
    public void sendingLoggedOutOpensTheLoginScreen() throws IOException {
        PublishVideoActivity screen = openPublish(infoOf(videoFile("guest.mp4", 1024)));
        send(screen, "游客的视频");
        // next() is what checks that the login screen was started, instead of any upload starting.
        next(screen, MainLoginActivity.class);
        assertTrue(screen.findViewById(R.id.publish_edit_text).isEnabled());
    }

    @Test
    public void failedTokenIsShownAndTheInputComesBack() throws IOException {
        // A session id the server does not accept, so the request fails with the "请先登录" toast and
        // the inputs are enabled again.
        logIn("1001", "sid-expired");
        PublishVideoActivity screen = openPublish(infoOf(videoFile("late.mp4", 1024)));
        send(screen, "过期的会话");
        TestHost.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(screen.findViewById(R.id.publish_edit_text).isEnabled());
        assertTrue(screen.findViewById(R.id.publish_video_send_progressBar).isEnabled());
    }

    @Test
    public void labelsComeFromTheLabelArrayWithTheFirstSelected() {
        List<PublishVideoLabel> shown = new ArrayList<>();
        // Only showLabels records anything. The labels are asserted right after loadLabels with no
        // waiting, so they must be delivered synchronously.
        new PublishPresenter(new PublishView() {
            @Override
            public void setUploadProgress(int progress) {
            }

            @Override
            public void onUploadFinished() {
            }

            @Override
            public void showError(String error) {
            }

            @Override
            public void showLabels(ArrayList<PublishVideoLabel> labels) {
                shown.addAll(labels);
            }
        }).loadLabels();

        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.publish_video_labels);
        assertEquals(names.length, shown.size());
        // Each label's id equals its index in the string array, and only index 0 starts out
        // selected.
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], shown.get(i).labelContent);
            assertEquals(i, shown.get(i).labelId);
            assertEquals(i == 0, shown.get(i).isSelected);
        }
    }

    @Test
    public void receiptQrIsUploadedAndBecomesTheUsersQr() throws IOException {
        logIn("1002", "sid-1002");
        // Random bytes under a .png name; the upload is not expected to check that the content is
        // an image.
        File qr = videoFile("qr.png", 20 * 1024);
        RecordingCallback result = new RecordingCallback();
        // The video uploader is used for the QR image. Success passes the returned value to
        // RecordingCallback, and an error is recorded as failure code -1 with its message.
        new TtkUploader().uploadVideo(infoOf(qr), new Uploader.UploadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(double progress) {
            }

            @Override
            public void onSuccess(String hash) {
                result.onSuccess(hash);
            }

            @Override
            public void onError(String errorMsg) {
                result.onFailure(-1, errorMsg);
            }
        });
        // Done is set by either callback, so the wait ends on success or on failure.
        TestHost.waitFor(() -> result.done);

        // The returned value must equal the account's receiptqr, so a successful upload also makes
        // it the user's receipt QR.
        assertEquals(server.state().account("1002").receiptqr, result.data);
        String key = ((String) result.data).replace(server.baseUrl() + "/media/", "");
        assertArrayEquals(Files.readAllBytes(qr.toPath()), server.state().file(key));
    }
}
