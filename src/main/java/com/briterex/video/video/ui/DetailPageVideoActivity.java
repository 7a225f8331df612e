/*
 * Shows a pager of video detail pages, one VideoDetailFragment per item, built from the list that
 * the shared VideoListManager holds for the given type and vid. A page-change listener waits until
 * scrolling settles on a different page. Only then does it make that page's fragment current,
 * update the manager's current id, report the share and post PageChangedEvent. Lifecycle, result,
 * key and back callbacks are forwarded to the adapter's current fragment, so the adapter must have
 * one before they arrive. Swipe-back and the pager's intercept flag are switched on together only
 * on the first page, and finishing clears the manager's list for the type.
 */
package com.briterex.video.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.briterex.video.R;
import com.briterex.video.base.TtkSwipeBackActivity;
import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.base.utils.prefs.PreferenceUtils;
import com.briterex.video.common.event.EventBusHelper;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.model.AdModel;
import com.briterex.video.home.ui.VideoListManager;
import com.briterex.video.home.ui.adapter.VideoDetailPagerAdapter;
import com.briterex.video.share.ShareReporter;
import com.briterex.video.video.entity.UserProfile;
import com.briterex.video.video.event.PageChangedEvent;
import com.briterex.video.video.event.VideoDetailStateEvent;
import com.briterex.video.video.view.DetailPageViewPager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailPageVideoActivity extends TtkSwipeBackActivity {

    /**
     * Intent extra key for the author-page flag; protected, so other classes in the package and
     * subclasses can use the same key.
     */
    protected static final String EXTRA_FROM_AUTHOR_PAGE = "fromAuthorPage";

    private static final String EXTRA_VID = "vid";

    private static final String EXTRA_LIST_POSITION = "listPosition";

    private static final String EXTRA_TYPE = "type";

    private VideoListManager videoListManager;

    private VideoDetailPagerAdapter pagerAdapter;

    private VideoDetailFragment currentFragment;

    private DetailPageViewPager viewPager;

    private String videoType;

    private boolean fromAuthorPage = false;

    /**
     * Last scroll state the listener saw, kept so the page switch fires only on a transition into
     * IDLE and so isScrollSettling can report it.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    /**
     * Page whose fragment was last made current; it starts at 0 to match the first page shown, so
     * settling back on the same page changes nothing.
     */
    private int lastSelectedPosition = 0;

    /**
     * False until setFromAuthorPage runs; isNotInitialized returns its negation.
     */
    boolean stateSet = false;

    /**
     * Only the vid travels in the intent; onCreate looks the list up again in VideoListManager by
     * type and vid, and the result comes back to the caller under requestCode.
     */
    public static void startDetailPage(Activity context, NiceVideo niceVideo, String type, int currPosition,
                                       boolean fromAuthorPage, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, DetailPageVideoActivity.class);
        intent.putExtra(EXTRA_VID, niceVideo.getVid());
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_LIST_POSITION, currPosition);
        intent.putExtra(EXTRA_FROM_AUTHOR_PAGE, fromAuthorPage);
        context.startActivityForResult(intent, requestCode);
    }

    public void goToNextPage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full-screen flag and a transparent background (color 0) are set before super.onCreate
        // and setContentView, so the window has them when the content is built.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_detail_page_video);
        keepScreenOn();
        EventBusHelper.register(this);
        videoListManager = VideoListManager.getInstance();

        String vid = getIntent().getStringExtra(EXTRA_VID);
        videoType = getIntent().getStringExtra(EXTRA_TYPE);
        // The manager gets this activity under the type; onStop clears that type's list once the
        // activity is finishing.
        videoListManager.register(videoType, this);
        int position = getIntent().getIntExtra(EXTRA_LIST_POSITION, 0);

        final List<InKeHolderModel> items = videoListManager.getItems(videoType, vid);

        // The caller's list position is stored on the first item's video; with a null or empty
        // list this is skipped and the pager starts with no pages.
        if (!ListUtils.isEmpty(items) && items.size() > 0) {
            NiceVideo video = (NiceVideo) items.get(0).getData();
            video.setLastPosition(position);
        }
        pagerAdapter = new VideoDetailPagerAdapter(this, getSupportFragmentManager());
        pagerAdapter.setItems(items);

        viewPager = (DetailPageViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Paging hooks are on only at page 0: moving to page 1 turns them off, and
                // returning to page 0 turns them back on.
                setPagingEnabled(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Example: dragging from page 2 to 3 gives DRAGGING, SETTLING, then IDLE with
                // current item 3, so the block runs once; another IDLE callback finds scrollState
                // already IDLE and skips it.
                int currentPosition = viewPager.getCurrentItem();

                // switch the active fragment once scrolling has settled on another page
                if (scrollState != state && state == ViewPager.SCROLL_STATE_IDLE && lastSelectedPosition != currentPosition) {
                    NiceVideo data = (NiceVideo) pagerAdapter.getItems().get(currentPosition).getData();
                    VideoListManager.getInstance().setCurrentId(videoType, data.getVid());

                    if (currentFragment != null) {
                        currentFragment.resumePlayback();
                    }

                    // The cast requires every page of the adapter to be a VideoDetailFragment, and
                    // getFragment must return one for the settled position.
                    currentFragment = (VideoDetailFragment) pagerAdapter.getFragment(currentPosition);
                    currentFragment.recordSharedVideo(videoType);
                    shareFragment(currentFragment);
                    EventBusHelper.post(new PageChangedEvent());

                    lastSelectedPosition = currentPosition;
                }
                // Updated on every callback, after the check, so the check above always compares
                // against the previous state.
                scrollState = state;
            }
        });
        // Matches the first page, which onPageSelected does not report when the pager is first
        // shown.
        setPagingEnabled(true);

        showGuideTipIfNeeded();
    }

    public boolean isScrollSettling() {
        return scrollState == ViewPager.SCROLL_STATE_SETTLING;
    }

    public void setPagingEnabled(boolean enabled) {
        setSwipeBackEnable(enabled);
        viewPager.setNeedDisallowIntercept(enabled);
    }

    /**
     * Reports only when the fragment already has a video; otherwise it does nothing.
     */
    public void shareFragment(VideoDetailFragment f) {
        NiceVideo data = f.getNiceVideo();
        if (data != null) {
            ShareReporter.reportShare(this, data);
        }
    }

    private void showGuideTipIfNeeded() {
        // The guide dialog appears while this preference is false; nothing in this method sets it.
        boolean showed = PreferenceUtils.getBoolean("detail_video_guide_tip");
        if (!showed) {
            GuideTipDialog guideTipDialog = new GuideTipDialog(this);
            guideTipDialog.show();
        }
    }

    @Override
    protected void setupTitleBar() {
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        pagerAdapter.getCurrentFragment().stopPlayback();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pagerAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused here only when finishing; a plain pause leaves the fragment alone,
        // and onStop still calls onLeave.
        if (isFinishing()) {
            pagerAdapter.getCurrentFragment().pausePlayback();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        pagerAdapter.getCurrentFragment().onLeave();
        if (isFinishing()) {
            // The type's list is cleared only on finish, so an ordinary stop keeps it for when the
            // user returns.
            VideoListManager.getInstance().clear(videoType);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        pagerAdapter.getCurrentFragment().onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event, with repeat count 0, goes to the fragment; if the
        // fragment returns true the key is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && pagerAdapter.getCurrentFragment().onBackKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The back press goes only to the current fragment; this method does not finish the
        // activity itself.
        pagerAdapter.getCurrentFragment().onBackPressed();
    }

    /**
     * POSTING with priority 2 runs this on the poster's thread before lower-priority subscribers,
     * and cancelEventDelivery, which EventBus allows only in POSTING mode, keeps the AdModel from
     * reaching them.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 2)
    public void onDataSynEvent(AdModel event) {
        EventBus.getDefault().cancelEventDelivery(event);
        onBackPressed();
    }

    public void setVideoList(List<InKeHolderModel> items) {
        // Each video is reset (not first item, last position 0, media status 1) before the adapter
        // takes the new list.
        for (InKeHolderModel item : items) {
            NiceVideo video = (NiceVideo) item.getData();
            video.setFristItem(false);
            video.setLastPosition(0);
            video.setMediaStatus(1);
        }
        pagerAdapter.updateItems(items);
    }

    public void updateVideo(NiceVideo video) {
        pagerAdapter.getCurrentFragment().switchVideo(video);
    }

    public void replyTo(UserProfile user, String cid) {
        pagerAdapter.getCurrentFragment().replyTo(user, cid);
    }

    public boolean isFromAuthorPage() {
        return fromAuthorPage;
    }

    /**
     * Marks the state as set and broadcasts the new flag with its source through
     * VideoDetailStateEvent.
     */
    public void setFromAuthorPage(boolean fromAuthorPage, String source) {
        this.fromAuthorPage = fromAuthorPage;
        this.stateSet = true;
        EventBus.getDefault().post(new VideoDetailStateEvent(this.fromAuthorPage, source));
    }

    public boolean isNotInitialized() {
        return !stateSet;
    }

    /**
     * Only the first fragment to register becomes current; after that the page-change listener
     * replaces it.
     */
    public void registerFragment(VideoDetailFragment f) {
        if(this.currentFragment == null) {
            this.currentFragment = f;
        }
    }
}
