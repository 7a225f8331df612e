/*
 * Opens a video detail page whose player grows out of the feed card that was tapped. start packs
 * the card's bounds and bar position, the video and three flags into the Intent, and launches the
 * page for a result. Once the base activity has built the page, onCreate reads those bounds back
 * and plays the enter animation. If the bounds or sizes are missing or zero, the page simply
 * appears without animating.
 */
package com.briterex.video.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.briterex.video.home.entity.NiceVideo;

/**
 * Stand-alone detail page opened from a feed card: the video grows out of the card's place on the
 * screen into the page. interType 1 opens at the comments, playMode is the player state the card
 * was in, and a card on an author page makes the page's author link lead back to that page.
 */
public class CoolVideoActivity extends AbstractVideoActivity {
    /**
     * Card geometry in screen pixels, read back in playEnterAnimation. An absent extra reads as 0,
     * which disables the animation.
     */
    private static final String EXTRA_ALBUM_TOP = "albumTop";
    private static final String EXTRA_ALBUM_HEIGHT = "albumHeight";
    private static final String EXTRA_ALBUM_LEFT = "albumLeft";
    private static final String EXTRA_ALBUM_WIDTH = "albumWidth";
    private static final String EXTRA_TAB_BAR_TOP = "tabBarTop";
    private static final String EXTRA_TAB_BAR_HEIGHT = "tabBarHeight";
    /**
     * Both the video and the list below use this length, so they finish together.
     */
    private static final long ENTER_DURATION = 300;

    /**
     * The result comes back to activity under requestCode. The flags travel under the inherited
     * keys as they stand: stopPlayWhenBackToAuthor as EXTRA_FROM_AUTHOR_PAGE, interType as
     * EXTRA_LIST_POSITION and playMode as EXTRA_VIDEO_STATUS.
     */
    public static void start(Activity activity, int albumTop, int albumHeight, int albumLeft, int albumWidth,
                             int tabBarTop, int tabBarHeight, NiceVideo video, boolean stopPlayWhenBackToAuthor,
                             int interType, int requestCode, int playMode) {
        Intent intent = new Intent(activity, CoolVideoActivity.class);
        intent.putExtra(EXTRA_ALBUM_TOP, albumTop);
        intent.putExtra(EXTRA_ALBUM_HEIGHT, albumHeight);
        intent.putExtra(EXTRA_ALBUM_LEFT, albumLeft);
        intent.putExtra(EXTRA_ALBUM_WIDTH, albumWidth);
        intent.putExtra(EXTRA_TAB_BAR_TOP, tabBarTop);
        intent.putExtra(EXTRA_TAB_BAR_HEIGHT, tabBarHeight);
        intent.putExtra(EXTRA_NICE_VIDEO, video);
        intent.putExtra(EXTRA_FROM_AUTHOR_PAGE, stopPlayWhenBackToAuthor);
        intent.putExtra(EXTRA_LIST_POSITION, interType);
        intent.putExtra(EXTRA_VIDEO_STATUS, playMode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate because the animation reads the inherited video,
        // videoHeight and container fields.
        playEnterAnimation();
    }

    /**
     * The video starts at the card's size and place and grows to its own; the list below slides up
     * from where the card's bar was and fades in.
     */
    private void playEnterAnimation() {
        Intent intent = getIntent();
        int albumWidth = intent.getIntExtra(EXTRA_ALBUM_WIDTH, 0);
        int albumHeight = intent.getIntExtra(EXTRA_ALBUM_HEIGHT, 0);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The scales below divide by screenWidth and videoHeight, so zero sizes would give
        // infinite or NaN scales. In that case the page shows at once without animating.
        if (video == null || albumWidth <= 0 || albumHeight <= 0 || videoHeight <= 0 || screenWidth <= 0) {
            return;
        }
        // Scaling from the top-left corner lets the translations equal the card's left and top
        // directly.
        laySufContainer.setPivotX(0);
        laySufContainer.setPivotY(0);
        laySufContainer.setTranslationX(intent.getIntExtra(EXTRA_ALBUM_LEFT, 0));
        laySufContainer.setTranslationY(intent.getIntExtra(EXTRA_ALBUM_TOP, 0));
        // Example: a 540 px card on a 1080 px screen starts at scaleX 0.5, and a 300 px card over
        // a 600 px video starts at scaleY 0.5.
        laySufContainer.setScaleX(albumWidth / (float) screenWidth);
        laySufContainer.setScaleY(albumHeight / (float) videoHeight);
        laySufContainer.animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f)
                .setDuration(ENTER_DURATION).start();

        int barBottom = intent.getIntExtra(EXTRA_TAB_BAR_TOP, 0) + intent.getIntExtra(EXTRA_TAB_BAR_HEIGHT, 0);
        // The list starts as far below its final place as the card's bar bottom lies below the
        // video. With a bar bottom of 1000 and videoHeight 600 it starts 400 px lower. If the bar
        // ends above the video's bottom, the list only fades in.
        layVideoDataContainer.setTranslationY(Math.max(0, barBottom - videoHeight));
        layVideoDataContainer.setAlpha(0f);
        layVideoDataContainer.animate().translationY(0).alpha(1f).setDuration(ENTER_DURATION).start();
    }
}
