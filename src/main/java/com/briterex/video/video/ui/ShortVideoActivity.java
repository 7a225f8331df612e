/*
 * Hosts a two-page horizontal pager: page 0 is the short-video fragment and page 1 the author
 * fragment. Selecting a page pauses or resumes the short-video fragment by hand. Returning to page
 * 0 also stops and clears the shared PlaybackController. Back goes from the author page to page 0
 * first and only then leaves, through the short-video fragment's prepareExit. A
 * ShortVideoPositionEvent received on the main thread switches pages, and the event bus
 * registration lasts from onCreate to onDestroy.
 */
package com.briterex.video.video.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briterex.video.R;
import com.briterex.video.author.fragment.TinyVideoAuthorFragment;
import com.briterex.video.author.ui.AuthorActivity;
import com.briterex.video.base.TtkBaseActivity;
import com.briterex.video.base.ui.base.BaseFragment;
import com.briterex.video.base.ui.statusbar.ActivityNavigator;
import com.briterex.video.base.ui.viewpager.HorizontalViewPager;
import com.briterex.video.common.event.EventBusHelper;
import com.briterex.video.home.action.PlaybackController;
import com.briterex.video.home.entity.TabInfo;
import com.briterex.video.video.entity.VideoFeedParam;
import com.briterex.video.video.event.ShortVideoPositionEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShortVideoActivity extends TtkBaseActivity {

    @BindView(R.id.short_video_horizontal_view_page)
    HorizontalViewPager shortVideoHorizontalViewPage;

    private ShortVideoFragment shortVideoFragment;
    private TinyVideoAuthorFragment authorFragment;

    /**
     * True only while the pager is being dragged; onPageScrolled reads it to close the screen.
     */
    private boolean backPending = false;

    /**
     * Page indexes; they match the positions the adapter hands out and getCount's value of 2.
     */
    public static final int TAB_SHORT_VIDEO = 0;
    public static final int TAB_AUTHOR = 1;

    public static void startFromTabInfo(Context context, TabInfo.TabInfoItem tabInfoItem) {
        Intent intent = new Intent(context, ShortVideoActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        Bundle args = new Bundle();
        args.putSerializable("tab_info", tabInfoItem);

        intent.putExtras(args);

        context.startActivity(intent);
    }

    public static void startFromFeed(Context context, VideoFeedParam videoFeedParam) {
        Intent intent = new Intent(context, ShortVideoActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle args = new Bundle();
        args.putSerializable("video_feed", videoFeedParam);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    /**
     * Same scale-up launch as the other starter: from the view's centre, at zero starting size.
     */
    public static void startFromFeedWithAnimation(Activity activity, View view, VideoFeedParam videoFeedParam) {
        Bundle args = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0).toBundle();
        Intent intent = new Intent(activity, ShortVideoActivity.class);
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_feed", videoFeedParam);
        intent.putExtras(bundle);

        ActivityCompat.startActivity(activity, intent, args);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_short_video);
        // Binding has to come before the listener and adapter setup, which both use the bound
        // pager.
        ButterKnife.bind(this);
        EventBusHelper.register(this);

        // 初始化沉浸式状态栏
        setupTitleBar();

        keepScreenOn();
        setupPageListener();
        setupAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusHelper.unregister(this);
    }

    private void setupPageListener() {

        shortVideoHorizontalViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // dragging at the very start of the first page closes the screen
                if (position == 0 && positionOffset == 0 && positionOffsetPixels == 0 && backPending) {
                    // Settling back onto page 0 does not close the screen, because backPending is
                    // false once the state leaves DRAGGING.
                    ShortVideoActivity.this.onBackPressed();
                }
            }

            @Override
            public void onPageSelected(int position) {

                if (shortVideoFragment != null) {

                    // the author page pauses the short video list, going back resumes it
                    if (position == TAB_AUTHOR) {
                        // Pauses before the index changes; on return the index is set first, so
                        // the fragment already knows it is on page 0 when resumed.
                        shortVideoFragment.onPause();
                        shortVideoFragment.setPageIndex(position);
                    } else {
                        shortVideoFragment.setPageIndex(position);
                        shortVideoFragment.onResume();

                        // 如果回到看点页，关闭作者页其他视频
                        PlaybackController.getInstance().stop();
                        PlaybackController.getInstance().clearCurrent();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Set on every state change, so only DRAGGING makes it true; SETTLING and IDLE
                // reset it.
                backPending = (state == ViewPager.SCROLL_STATE_DRAGGING);
            }
        });

    }

    private void setupAdapter() {
        // A FragmentPagerAdapter keeps both fragments in the FragmentManager, so they are reused
        // rather than built again.
        ShortVideoHorizontalAdapter adapter = new ShortVideoHorizontalAdapter(getSupportFragmentManager());
        shortVideoHorizontalViewPage.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ShortVideoPositionEvent event) {
        // The event is ignored when it is null, when the pager is not bound, or when its position
        // is not below the pager's child view count.
        if (event != null && shortVideoHorizontalViewPage != null && event.position < shortVideoHorizontalViewPage.getChildCount()) {
            shortVideoHorizontalViewPage.setCurrentItem(event.position);
        }
    }

    @Override
    public void onBackPressed() {
        // On the author page, back only returns to page 0. Otherwise the fragment may handle it;
        // if it does not, prepareExit runs and then the activity finishes. From Lollipop onward it
        // uses finishAfterTransition so the exit transition can play.
        if (shortVideoHorizontalViewPage != null && shortVideoHorizontalViewPage.getCurrentItem() == TAB_AUTHOR) {
            shortVideoHorizontalViewPage.setCurrentItem(TAB_SHORT_VIDEO);
        } else {

            if (shortVideoFragment == null || !shortVideoFragment.handleBackPressed()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (shortVideoFragment != null) {
                        shortVideoFragment.prepareExit();
                    }
                    finishAfterTransition();
                } else {
                    if (shortVideoFragment != null) {
                        shortVideoFragment.prepareExit();
                    }
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for AuthorActivity's request code releases the shared playback controller.
        if (requestCode == AuthorActivity.REQUEST_CODE_RESULT) {
            PlaybackController.getInstance().release();
        }
    }

    @Override
    protected void setupTitleBar() {
        // Called directly from onCreate to apply the status bar with no extra view.
        ActivityNavigator.applyStatusBar(this, null);
    }

    @Override
    protected void initWindowEnterAnim() {

    }

    /**
     * The fields are filled by getItem, and by instantiateItem for the pages that the
     * FragmentManager restored after the activity was recreated, for which getItem never runs.
     */
    class ShortVideoHorizontalAdapter extends FragmentPagerAdapter {

        public ShortVideoHorizontalAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem returns a fragment the manager already holds, or calls getItem
            // to make one, and both paths pass through here to update the field.
            Object fragment = super.instantiateItem(container, position);
            // Any position other than TAB_AUTHOR is treated as the short-video page.
            if (position == TAB_AUTHOR) {
                authorFragment = (TinyVideoAuthorFragment) fragment;
            } else {
                shortVideoFragment = (ShortVideoFragment) fragment;
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;

            switch (position) {
                case TAB_AUTHOR:

                    // Reuses the existing instance, so getItem never makes a second author
                    // fragment.
                    if (authorFragment == null) {
                        authorFragment = TinyVideoAuthorFragment.newInstance();
                    }

                    fragment = authorFragment;

                    break;
                case TAB_SHORT_VIDEO:
                default:

                    if (shortVideoFragment == null) {
                        // The short-video fragment gets the launching intent's extras, or null
                        // when there is no intent.
                        shortVideoFragment = ShortVideoFragment.newInstance(ShortVideoActivity.this.getIntent() == null ? null : getIntent().getExtras());
                    }

                    fragment = shortVideoFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
