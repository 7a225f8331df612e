/*
 * Runs the home screen: a ViewPager of tab pages with a MagicIndicator tab strip, filled from the
 * tab list that loadData asks the AdPresenter for and that comes back through showTabs. showTabs
 * rebuilds only when the list changed, and setupTabs builds or refreshes both adapters, jumps to
 * defaultTabIndex and queues MessageHandler messages that re-notify the current page after one
 * second and stop the strip's refresh after two. When a swipe settles on a different page,
 * playback stops, the tab is reported and onFragmentSelected notifies the new page according to
 * its type. EventBus events, view clicks and the host's beforeShow, afterShow and onTabLeave calls
 * are passed on to the presenters, the playback controllers or the current page.
 */
package com.briterex.video.home.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tencent.bugly.crashreport.CrashReport;
import com.briterex.video.R;
import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.base.TtkBaseFragment;
import com.briterex.video.base.ui.anim.AnimationUtils;
import com.briterex.video.common.util.ScreenUtils;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.base.utils.prefs.PreferenceUtils;
import com.briterex.video.common.anim.AnimationHelper;
import com.briterex.video.common.event.EventBusHelper;
import com.briterex.video.follow.ui.FollowMainFragment;
import com.briterex.video.home.action.ViewHolderPlaybackController;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.entity.TabInfo;
import com.briterex.video.home.model.AdModel;
import com.briterex.video.home.model.CommentModel;
import com.briterex.video.home.model.CountHolder;
import com.briterex.video.home.model.StringPair;
import com.briterex.video.home.presenter.AdPresenter;
import com.briterex.video.home.presenter.CommentPresenter;
import com.briterex.video.home.ui.adapter.HomeFragmentPagerAdapter;
import com.briterex.video.home.ui.adapter.TabAdapter;
import com.briterex.video.home.ui.videoItem.TabListView;
import com.briterex.video.home.ui.view.CommonNavigator;
import com.briterex.video.login.event.LoginEvent;
import com.briterex.video.login.ui.MainLoginActivity;
import com.briterex.video.share.ShareReporter;
import com.briterex.video.shoot.ui.LocalVideoActivity;
import com.briterex.video.tinyvideo.ui.TinyVideoFragmentV2;
import com.briterex.video.user.UserManager;
import com.briterex.video.video.TimeRecorder;
import com.briterex.video.video.event.VideoEvent;
import com.briterex.video.video.player.VideoPlayManager;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Listens to its own pager; setupTabs registers it, and only onPageScrollStateChanged does work.
 */
public class HomeFragment extends TtkBaseFragment
        implements ViewPager.OnPageChangeListener, TabListView {

    @BindView(R.id.home_top_right_rl)
    RelativeLayout homeTopRightRl;
    @BindView(R.id.home_viewpage)
    ViewPager homeViewpage;
    @BindView(R.id.img_redpg)
    ImageView imgRedpg;
    @BindView(R.id.home_page_red_package_icon_layout)
    LinearLayout homePageRedPackageIconLayout;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    @BindView(R.id.magic_indicator1)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.fake_status_bar)
    View mFakeStatusBar;
    /**
     * Null until the first non-empty tab list arrives, and null again after onDestroyView; several
     * methods read null here as "no pages yet", e.g. beforeShow then reloads the tabs.
     */
    private HomeFragmentPagerAdapter pagerAdapter;

    private CommonNavigator navigator;

    private AdPresenter homePresenter;
    /**
     * feedPresenter and authorPresenter are separate CommentPresenter instances; selectPresenter
     * picks one per video.
     */
    private CommentPresenter feedPresenter;
    private CommentPresenter authorPresenter;

    /**
     * Made anew with each view in onCreateView and holds the fragment only weakly, so delayed
     * messages do not keep it reachable.
     */
    private MessageHandler handler;

    private TabAdapter tabAdapter;

    /**
     * Holds the one-second refresh timers of onFragmentSelected; a new one is needed per view
     * because RxJava unsubscribes at once anything added to an unsubscribed CompositeSubscription.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The pending one-second timer, if any, so a newer page selection can cancel it.
     */
    private Subscription delayedSubscription;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Static, so shared by every instance; onDestroyView resets it to false.
     */
    public static boolean detailGuideShown = false;
    private boolean showDetailGuide = false;

    /**
     * Previous scroll state, so onPageScrollStateChanged acts on the move into idle and not on
     * repeated idle callbacks.
     */
    private int lastScrollState = ViewPager.SCROLL_STATE_IDLE;

    /**
     * Pager index that setupTabs selects, replaced by findSelectedIndex whenever tabs arrive.
     * lastSelectedPosition starts equal to it, so settling on page 1 before any tab data is not
     * treated as a change, and setupTabs sets it to the page it selects.
     */
    private int defaultTabIndex = 1;
    private int lastSelectedPosition = defaultTabIndex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle
            bundle) {
        View view = inflater.inflate(R.layout.fragment_home, parent, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered with each view and unregistered in onDestroyView, so event delivery follows
        // the view's lifetime.
        EventBusHelper.register(this);
        handler = new MessageHandler(this);
        // The composite of an earlier view was unsubscribed in onDestroyView.
        subscriptions = new CompositeSubscription();
        return view;
    }

    @Override
    protected void initView() {
        // Moves content below the status bar: the fake bar takes its height, the indicator and the
        // top-right area take it as a top margin.
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) mFakeStatusBar.getLayoutParams();
        fl.height = ScreenUtils.getStatusBarHeight(mActivity);
        mFakeStatusBar.setLayoutParams(fl);

        FrameLayout.LayoutParams fl2 = (FrameLayout.LayoutParams) mMagicIndicator.getLayoutParams();
        fl2.topMargin = ScreenUtils.getStatusBarHeight(mActivity);
        mMagicIndicator.setLayoutParams(fl2);

        fl2 = (FrameLayout.LayoutParams) homeTopRightRl.getLayoutParams();
        fl2.topMargin = ScreenUtils.getStatusBarHeight(mActivity);
        homeTopRightRl.setLayoutParams(fl2);
        homeTopRightRl.setEnabled(false);

        fl2 = (FrameLayout.LayoutParams) homeViewpage.getLayoutParams();
        // The pager adds the height to the margin the layout already gave it (+=) rather than
        // replacing it.
        fl2.topMargin += ScreenUtils.getStatusBarHeight(mActivity);
        homeViewpage.setLayoutParams(fl2);

        homePageRedPackageIconLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Presenters are made here before loadData, which does nothing while homePresenter is
        // null.
        showDetailGuide = PreferenceUtils.getBoolean("is_show_detail_guide");
        homePresenter = new AdPresenter(this);
        feedPresenter = new CommentPresenter();
        authorPresenter = new CommentPresenter();
        loadData();

        // The record is reset only when isIntervalPassed returns false.
        if (!TimeRecorder.getInstance().isIntervalPassed())
            TimeRecorder.getInstance().resetRecord();
    }

    /**
     * Public so the host can ask for tabs again; the result arrives through showTabs.
     */
    public void loadData() {
        if (homePresenter != null)
            homePresenter.loadTabs();
    }

    /**
     * Null or empty lists do nothing. The tab strip and the pager are set up in separate try
     * blocks, so a failure in the strip still lets the pager get its pages; each failure is
     * printed and posted to CrashReport instead of thrown.
     */
    private void setupTabs(List<TabInfo.TabInfoItem> datas) {
        if (!ListUtils.isEmpty(datas)) {
            try {
                // Only the strip needs a live activity, since CommonNavigator is built from
                // mActivity.
                if (isActivityAlive()) {
                    // The first call builds the navigator and TabAdapter; later calls put the new
                    // list into the existing TabAdapter and refresh it.
                    if (tabAdapter == null) {
                        navigator = new CommonNavigator(mActivity);
                        navigator.setSkimOver(true);
                        tabAdapter = new TabAdapter(homeViewpage);
                        tabAdapter.setTabs(datas);
                        navigator.setAdapter(tabAdapter);
                        mMagicIndicator.setNavigator(navigator);
                    } else {
                        tabAdapter.setTabs(datas);
                        tabAdapter.refreshTabs();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
            try {
                // On first setup this fragment becomes the pager's only page-change listener, one
                // page on each side is kept alive and the indicator is tied to the pager's
                // scrolling.
                if (pagerAdapter == null) {
                    pagerAdapter = new HomeFragmentPagerAdapter(getChildFragmentManager(), datas);
                    //setup the view pager and tab layout.
                    homeViewpage.clearOnPageChangeListeners();
                    homeViewpage.addOnPageChangeListener(this);
                    homeViewpage.setAdapter(pagerAdapter);
                    homeViewpage.setOffscreenPageLimit(1);
                    ViewPagerHelper.bind(mMagicIndicator, homeViewpage);
                } else {
                    // Later lists replace the adapter's tabs and notify the pager, keeping the
                    // same adapter.
                    pagerAdapter.setTabs(datas);
                    pagerAdapter.notifyDataSetChanged();
                }
                if (homeViewpage != null && pagerAdapter != null) {
                    // Runs on both first setup and every refresh, so new tabs always jump back to
                    // defaultTabIndex, which counts as the page already selected.
                    homeViewpage.setCurrentItem(defaultTabIndex);
                    lastSelectedPosition = defaultTabIndex;
                }

                // Pending messages are removed first so each tab delivery restarts both timers:
                // after 1 s MSG_REFRESH_TABS runs refreshCurrentFragment, after 2 s
                // MSG_STOP_TAB_REFRESH runs stopTabRefresh.
                if (handler != null) {
                    if (handler.hasMessages(MessageHandler.MSG_REFRESH_TABS)) {
                        handler.removeMessages(MessageHandler.MSG_REFRESH_TABS);
                    }
                    if (handler.hasMessages(MessageHandler.MSG_STOP_TAB_REFRESH)) {
                        handler.removeMessages(MessageHandler.MSG_STOP_TAB_REFRESH);
                    }
                    // refresh the view delay.
                    handler.sendEmptyMessageDelayed(MessageHandler.MSG_REFRESH_TABS, TimeUnit
                            .SECONDS.toMillis(1));
                    handler.sendEmptyMessageDelayed(MessageHandler.MSG_STOP_TAB_REFRESH,
                            TimeUnit.SECONDS.toMillis(2));
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * Re-runs onFragmentSelected for the page already showing, without the scroll-state check, so
     * the page is notified even when no swipe happened; used by the one-second message and
     * afterShow.
     */
    private void refreshCurrentFragment() {
        if (homeViewpage != null && pagerAdapter != null) {
            onFragmentSelected(homeViewpage.getCurrentItem());
        }
    }

    /**
     * Ends the navigator's refresh and drops any further queued stop message; handler is not
     * null-checked because MessageHandler is the only caller.
     */
    private void stopTabRefresh() {
        if (navigator != null) {
            navigator.stopRefresh();
        }
        if (handler.hasMessages(MessageHandler.MSG_STOP_TAB_REFRESH)) {
            handler.removeMessages(MessageHandler.MSG_STOP_TAB_REFRESH);
        }
    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // Example: on page 1 a swipe goes DRAGGING, SETTLING, IDLE with current item 2; at IDLE 2
        // differs from lastSelectedPosition 1, so the tab is reported, playback stops, page 2 is
        // notified and 2 is stored. A drag that springs back to page 1 ends idle with no change
        // and does nothing.
        int currentItem = homeViewpage.getCurrentItem();
        if (lastScrollState != state && state == ViewPager.SCROLL_STATE_IDLE) {
            if (currentItem != lastSelectedPosition) {
                if (pagerAdapter != null && isActivityAlive()) {
                    // The result of getPageTitle is dereferenced, so the adapter must give each
                    // page a title.
                    ShareReporter.reportTabSelected(mActivity, pagerAdapter.getTabId(currentItem), pagerAdapter.getPageTitle
                            (currentItem).toString());
                }
                // Playback is stopped before the new page is notified.
                refreshAfterPageChange();
                // 延迟刷新当前fragment
                onFragmentSelected(currentItem);
                // 标签切换结束
                lastSelectedPosition = currentItem;
            }
        }
        // Stored on every callback, including those that changed nothing.
        lastScrollState = state;
    }

    /**
     * Notifies the page at index by type: FeedCallback pages get onPageChanged at once;
     * NewBaseHomeFragment and PinterestFeedFragment also get onRefreshRequested after a one-second
     * timer observed on the main thread; TinyVideoFragmentV2 is paused, told it is selected and
     * refreshed; FollowMainFragment gets onPageShown. pagerAdapter must be non-null here.
     */
    private void onFragmentSelected(final int index) {
        final Fragment fragment = pagerAdapter.getFragment(index);
        if (fragment != null) {
            // 清理旧的观察者
            if (delayedSubscription != null) {
                // remove() unsubscribes the old timer, and clear() unsubscribes any other, so a
                // quick second selection cancels the first page's pending refresh.
                subscriptions.remove(delayedSubscription);
                delayedSubscription = null;
            }
            subscriptions.clear();
            if (fragment != null && fragment instanceof FeedCallback) {
                ((FeedCallback) fragment).onPageChanged(index);
            }
            if (fragment instanceof NewBaseHomeFragment || fragment instanceof
                    PinterestFeedFragment) {
                delayedSubscription = Observable.timer(1L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long o) {
                                if (fragment != null && fragment instanceof FeedCallback) {
                                    ((FeedCallback) fragment).onRefreshRequested();
                                }
                            }
                        });
                // Kept in the composite so the next selection or onDestroyView cancels it.
                subscriptions.add(delayedSubscription);
            } else if (fragment instanceof TinyVideoFragmentV2) {
                ((TinyVideoFragmentV2) fragment).pauseVideo();
                ((TinyVideoFragmentV2) fragment).onTabSelected();
                ((TinyVideoFragmentV2) fragment).refreshVideo();
            } else if (fragment instanceof FollowMainFragment) {
                ((FollowMainFragment) fragment).onPageShown();
            }
        }
    }

    /**
     * Run from onPause; calls onRefreshRequested on the current page when it implements
     * FeedCallback, and does nothing before tabs exist.
     */
    private void pauseCurrentFragment() {
        if (homeViewpage != null && pagerAdapter != null) {
            int currentPosition = homeViewpage.getCurrentItem();
            Fragment fragment = pagerAdapter.getFragment(currentPosition);
            if (fragment != null && fragment instanceof FeedCallback) {
                ((FeedCallback) fragment).onRefreshRequested();
            }
        }
    }

    /**
     * handleNotLoggedIn runs for a logged-out user, then every feed playback stops and the
     * playback controller's current holder is cleared.
     */
    public void refreshAfterPageChange() {
        if (!UserManager.getInstance().hasLogin()) {
            handleNotLoggedIn(mActivity);
        }
        VideoPlayManager.getInstance().stop();
        ViewHolderPlaybackController.getInstance().stopPlayback(false);
        ViewHolderPlaybackController.getInstance().clearCurrent();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseCurrentFragment();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        detailGuideShown = false;
        // Views are unbound before the navigator and adapters are dropped; after this the bound
        // view fields are null.
        unbinder.unbind();
        EventBusHelper.unregister(this);
        if (navigator != null) {
            navigator.destroy();
        }
        // The pager and indicator of a view made again are set up anew when the tabs come.
        pagerAdapter = null;
        tabAdapter = null;
        // clear() cancels any pending one-second timer, and the composite is then finished for
        // good.
        if (subscriptions != null) {
            subscriptions.clear();
            subscriptions.unsubscribe();
        }
    }

    // region ===================== 以下代码为EventBus订阅事件回调函数 ================================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(LoginEvent event) {
    }

    /**
     * An AdModel event makes the activity handle a back press.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AdModel event) {
        if (isActivityAlive()) {
            mActivity.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(StringPair event) {
        // Both strings of a StringPair are handed to the AdPresenter.
        if (isActivityAlive() && homePresenter != null) {
            homePresenter.handleEvent(event.getFirst(), event.getSecond());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CountHolder event) {
        if (isActivityAlive()) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CommentModel event) {
        // A CommentModel event switches the current page's refreshing state off.
        if (isActivityAlive()) {
            notifyVisibilityChanged(false);
        }
    }

    /**
     * POSTING mode runs on the poster's thread, which need not be the main thread. Operation 0
     * praises, 1 adds a comment, 2 shares; other codes and null videos are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onDataSynEvent(VideoEvent event) {
        switch (event.getOperation()) {
            case 0: {
                NiceVideo niceVideo = event.getVideo();
                if (niceVideo != null) {
                    selectPresenter(niceVideo).onPraise(niceVideo);
                }
            }
            break;
            case 1: {
                NiceVideo niceVideo = event.getVideo();
                if (niceVideo != null) {
                    selectPresenter(niceVideo).onAddComment();
                }
            }
            break;
            case 2: {
                NiceVideo niceVideo = event.getVideo();
                if (niceVideo != null) {
                    selectPresenter(niceVideo).onShare(mActivity, niceVideo);
                }
            }
            break;
        }
    }

    /**
     * Videos from an author page go to authorPresenter, all others to feedPresenter.
     */
    public CommentPresenter selectPresenter(NiceVideo nv) {
        if (nv.isFromAuthorPage()) {
            return authorPresenter;
        }
        return feedPresenter;
    }

    // endregion  ================== 以上代码为EventBus订阅事件回调函数 ================================

    // region ===================== 以下代码为Activity交互回调函数(onActivityResult) ================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isActivityAlive()) {
            // Results are forwarded to UMShareAPI so its share flows receive them.
            UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
        }
    }

    // endregion  ================== 以上代码为Activity交互回调函数(onActivityResult) ===========================

    // region ===================== 以下代码为View点击事件回调函数 ================================

    @OnClick({R.id.home_top_right_rl, R.id.img_redpg, R.id.home_page_red_package_icon_layout, R.id
            .home_open_local_video_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_open_local_video_iv:
                // 打开本地视频
                if (isActivityAlive()) {
                    LocalVideoActivity.start(getContext());
                }
                break;
            // The top-right area has no click action.
            case R.id.home_top_right_rl:
                break;
            case R.id.img_redpg:
            case R.id.home_page_red_package_icon_layout:
                // The icon and its layout both play the click animation and send MSG_OPEN_LOGIN
                // 200 ms later; a queued one is removed first, so taps within 200 ms open the
                // login screen once.
                AnimationHelper.playClickAnimation(mActivity, imgRedpg);
                if (handler.hasMessages(MessageHandler.MSG_OPEN_LOGIN)) { // 快速点击只跳转一次
                    handler.removeMessages(MessageHandler.MSG_OPEN_LOGIN);
                }
                handler.sendEmptyMessageDelayed(MessageHandler.MSG_OPEN_LOGIN, TimeUnit
                        .MILLISECONDS.toMillis(200));
                break;
        }
    }

    // endregion  ================== 以上代码为View点击事件回调函数 ================================

    // region ===================== 以下代码为HomeView回调函数 ================================

    /**
     * 只有当新的标签列表与当前的不一致时才重新创建标签
     *
     * @param tabInfo 标签列表
     */
    @Override
    public void showTabs(List<TabInfo.TabInfoItem> tabInfo) {
        // Without a pager adapter the selected index is computed and the tabs are built. With one,
        // the tabs are rebuilt only if the size differs or some index holds two non-null items
        // that are not equal; an unchanged list leaves the current page alone, and an empty old
        // list is left as it is.
        if (!ListUtils.isEmpty(tabInfo)) {
            if (pagerAdapter != null) {
                List<TabInfo.TabInfoItem> oldTabs = pagerAdapter.getTabs();
                if (!ListUtils.isEmpty(oldTabs)) {
                    // defaultTabIndex is updated even when nothing gets rebuilt.
                    defaultTabIndex = findSelectedIndex(tabInfo);
                    int oldSize = oldTabs.size();
                    int newSize = tabInfo.size();
                    boolean needRefresh = false;
                    if (oldSize != newSize || defaultTabIndex != defaultTabIndex) { // 不一致则需要刷新
                        needRefresh = true;
                    }
                    if (!needRefresh) {
                        // Sizes match here, so each index is valid in both lists; a pair with a
                        // null on either side counts as equal.
                        for (int i = 0; i < newSize; i++) {
                            TabInfo.TabInfoItem oldItem = oldTabs.get(i);
                            TabInfo.TabInfoItem newItem = tabInfo.get(i);
                            if (oldItem != null && newItem != null) {
                                if (!oldItem.equals(newItem)) {
                                    needRefresh = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (needRefresh) {
                        setupTabs(tabInfo);
                    }
                }
            } else {
                defaultTabIndex = findSelectedIndex(tabInfo);
                setupTabs(tabInfo);
            }
        }
    }

    /**
     * Counts non-null items before the first with select == 1. Example: [A, null, B(select=1)]
     * gives 1 because the null is skipped; with nothing selected the result is the non-null count,
     * e.g. 2 for [A, B], one past the last index.
     */
    private int findSelectedIndex(List<TabInfo.TabInfoItem> tabInfo) {
        int selectedIndex = 0;
        if (!ListUtils.isEmpty(tabInfo)) {
            for (TabInfo.TabInfoItem item : tabInfo) {
                // 空的标签不计入下标
                if (item == null) {
                    continue;
                }
                if (item.select == 1) { // 选中
                    break;
                }
                selectedIndex++;
            }
        }
        return selectedIndex;
    }

    private void checkRedPackageIcon() {
        try {
            // Acts only when isIndexRedpIconSwitchOn returns false: logged out shows the icon
            // layout and starts the animation loop after 1 s, logged in hides it and stops the
            // loop. Exceptions are only printed.
            if (!AppConfigHelper.getInstance().isIndexRedpIconSwitchOn()) {
                if (!UserManager.getInstance().hasLogin()) {
                    homePageRedPackageIconLayout.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(MessageHandler.MSG_RED_PACKAGE_ANIM, TimeUnit
                            .MILLISECONDS.toMillis(1000));
                } else {
                    homePageRedPackageIconLayout.setVisibility(View.GONE);
                    stopRedPackageAnimation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One step of a loop: while the layout is visible it plays a scale animation on imgRedpg and
     * queues the next step 2 s later; once hidden, the loop stops.
     */
    private void playRedPackageAnimation() {
        if (imgRedpg != null) {
            if (homePageRedPackageIconLayout.getVisibility() == View.VISIBLE) {
                AnimationUtils.playScaleAnimation(imgRedpg, 0.9f, 1.1f, 10.0f, 1000L);
                handler.sendEmptyMessageDelayed(MessageHandler.MSG_RED_PACKAGE_ANIM, TimeUnit
                        .SECONDS.toMillis(2));
            } else {
                stopRedPackageAnimation();
            }
        }
    }

    private void goToLogin() {
        // 跳转到登录界面
        if (isActivityAlive()) {
            MainLoginActivity.start(mActivity);
        }
    }

    /**
     * Clears the icon's animation, then removeCallbacksAndMessages(null) drops every queued
     * message, including pending tab refreshes and login opens, not only the animation step.
     */
    private void stopRedPackageAnimation() {
        if (imgRedpg != null) {
            imgRedpg.clearAnimation();
        }
        if (handler != null) {
            handler.removeMessages(MessageHandler.MSG_STOP_TAB_REFRESH);
            if (handler.hasMessages(MessageHandler.MSG_RED_PACKAGE_ANIM)) {
                handler.removeMessages(MessageHandler.MSG_RED_PACKAGE_ANIM);
                handler.removeMessages(MessageHandler.MSG_REFRESH_TABS);
            }
            handler.removeCallbacksAndMessages(null);
        }
    }

    //endregion  ================== 以上代码为HomeView回调函数 ================================

    static class MessageHandler extends Handler {
        /**
         * Message codes; each maps to one fragment method in handleMessage.
         */
        public static final int MSG_RED_PACKAGE_ANIM = 1;
        public static final int MSG_OPEN_LOGIN = 2;
        public static final int MSG_REFRESH_TABS = 3;
        public static final int MSG_STOP_TAB_REFRESH = 4;
        private WeakReference<HomeFragment> fragmentRef;

        /**
         * The no-argument Handler constructor ties it to the creating thread's Looper, here the
         * main thread from onCreateView, so every handled message runs on the UI thread.
         */
        public MessageHandler(HomeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment was collected are dropped, and unknown codes
            // are ignored.
            if (fragmentRef != null && fragmentRef.get() != null) {
                switch (msg.what) {
                    case MSG_RED_PACKAGE_ANIM: {
                        fragmentRef.get().playRedPackageAnimation();
                    }
                    break;
                    case MSG_OPEN_LOGIN: {
                        fragmentRef.get().goToLogin();
                    }
                    break;
                    case MSG_REFRESH_TABS: {
                        fragmentRef.get().refreshCurrentFragment();
                    }
                    break;
                    case MSG_STOP_TAB_REFRESH: {
                        fragmentRef.get().stopTabRefresh();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Passes the refreshing flag to the current page when it is a FeedCallback; does nothing
     * before tabs exist.
     */
    public void notifyVisibilityChanged(boolean isRefreshing) {
        if (pagerAdapter != null && homeViewpage != null) {
            int currentPosition = homeViewpage.getCurrentItem();
            TtkBaseFragment fragment = pagerAdapter.getFragment(currentPosition);
            if (fragment instanceof FeedCallback) {
                ((FeedCallback) fragment).setRefreshing(isRefreshing);
            }
        }
    }

    /**
     * The home tab is about to show again: the tabs are asked for again if none have come yet.
     */
    public void beforeShow() {
        if (pagerAdapter == null) {
            loadData();
        }
    }

    /**
     * The home tab shows again: the current page is told it is selected.
     */
    public void afterShow() {
        refreshCurrentFragment();
    }

    /**
     * Another bottom tab is shown: the feed's playback stops.
     */
    public void onTabLeave() {
        VideoPlayManager.getInstance().stop();
        ViewHolderPlaybackController.getInstance().stopPlayback(false);
        pauseTinyVideo();
    }

    /**
     * Pauses the current page only when it is a TinyVideoFragmentV2; other page types are left
     * alone.
     */
    public void pauseTinyVideo() {
        if (pagerAdapter != null && homeViewpage != null) {
            int currentPosition = homeViewpage.getCurrentItem();
            TtkBaseFragment fragment = pagerAdapter.getFragment(currentPosition);
            if (fragment instanceof TinyVideoFragmentV2) {
                ((TinyVideoFragmentV2) fragment).pauseVideo();
            }
        }
    }

}
