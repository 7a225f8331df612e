/*
 * Shows one tab's videos in a two-column staggered grid and keeps that list in step with the
 * presenter, the video player and ad loading. FeedPresenter reports back through
 * onVideoListLoaded, onRefreshLoaded and onLoadError. The first non-empty page creates the
 * adapter, and later pages are appended, with an ad item sometimes placed into them first. Ads are
 * requested on a background thread once the presenter is set up, and the loaded ad views wait in a
 * pool until a page insert uses them. Tapping a video removes the ads from the list, remembers
 * where they sat in adPositions and opens the player. A FeedPage event coming back puts the ads
 * back in place and scrolls to the video the player was showing.
 */
package com.briterex.video.home.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.rey.material.widget.ProgressView;
import com.briterex.video.R;
import com.briterex.video.author.ui.AuthorActivity;
import com.briterex.video.base.TtkBaseFragment;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.ui.density.DensityUtils;
import com.briterex.video.base.ui.recycleview.helper.Network;
import com.briterex.video.base.ui.refresh.NvPullToRefresh;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.android.ClickUtils;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.base.utils.span.SpanTextBuilder;
import com.briterex.video.common.event.EventBusHelper;
import com.briterex.video.common.receive.NetChangeEvent;
import com.briterex.video.home.model.FeedPage;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.entity.NiceVideoList;
import com.briterex.video.home.entity.TabInfo;
import com.briterex.video.home.presenter.FeedPresenter;
import com.briterex.video.home.ui.adapter.PinterestFeedAdapter;
import com.briterex.video.home.ui.view.FeedView;
import com.briterex.video.share.ShareReporter;
import com.briterex.video.video.entity.VideoFeedParam;
import com.briterex.video.video.event.PraiseNumRefreshEvent;
import com.briterex.video.video.ui.ShortVideoActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PinterestFeedFragment extends TtkBaseFragment implements BaseQuickAdapter.OnItemChildClickListener, NativeExpressAD.NativeExpressADListener, FeedCallback, FeedView {

    public static final int pageSize = 10;

    /**
     * The scroll listener and onRefreshRequested read slots 0 and 1 of the per-span position
     * arrays, so they depend on exactly two columns.
     */
    private static final int spanCount = 2;
    /**
     * Sent as the source name in VideoFeedParam.from and in click reports.
     */
    private static final String tag = PinterestFeedFragment.class.getSimpleName();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private StaggeredGridLayoutManager staggeredLayoutManager;

    @BindView(R.id.common_net_change_tip_tv)
    TextView commonNetChangeTipTv;

    private TabInfo.TabInfoItem tabInfoItem;

    private PinterestFeedAdapter feedAdapter;


    /**
     * Built once in setupTipAnimation and restarted by showRefreshTip each time a refresh
     * succeeds.
     */
    private AnimatorSet tipAnimator;

    @BindView(R.id.home_page_refresh_tip)
    TextView homePageRefreshTip;

    @BindView(R.id.home_page_nv_pull_to_refresh)
    NvPullToRefresh homePageNvPullToRefresh;

    private FeedPresenter feedPresenter;
    /**
     * The last page received, from the presenter or from a FeedPage event. Its offset drives
     * load-more. When a video is opened, its list is swapped for the ad-free list that is passed
     * to the player.
     */
    private NiceVideoList videoList;

    /**
     * Pool of loaded ad views. onADLoaded fills it lazily, and insertAd takes one from the front
     * and removes it.
     */
    private List<NativeExpressADView> adViews;
    /**
     * Loaders built by createAd and shuffled in loadAds. loadNextAd cycles through them by
     * adCursor.
     */
    private List<NativeExpressAD> adLoaders;
    /**
     * Maps each ad item to its adapter index at the moment the player was opened. It is rebuilt on
     * every video tap and read by the FeedPage handler to put the ads back.
     */
    private ArrayMap<NiceVideo, Integer> adPositions = new ArrayMap<>();

    @BindView(R.id.progress_loading)
    ProgressView progressLoading;

    @BindView(R.id.lay_no_result)
    LinearLayout layNoResult;


    @BindView(R.id.lay_request_fail)
    LinearLayout layRequestFail;

    /**
     * Number of ad loaders. maybeInsertAd requires it to be above 0, which also keeps the modulo
     * in loadNextAd from dividing by zero.
     */
    private int adCount = 0;
    private int adCursor = 0;
    /**
     * Divisor for the insert check in maybeInsertAd. It starts at 10 and is recomputed after every
     * insert.
     */
    private int adInterval = 10;


    /**
     * The tab goes into the arguments under "tab_info", where initPresenter reads it back.
     */
    public static PinterestFeedFragment newInstance(TabInfo.TabInfoItem tabInfoItem) {
        PinterestFeedFragment feedFragment = new PinterestFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab_info", tabInfoItem);
        feedFragment.setArguments(bundle);
        return feedFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stagger_grid_feed, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroy, so events can still arrive between
        // onDestroyView and onDestroy.
        EventBusHelper.register(this);
        return view;
    }

    @Override
    protected void initView() {
        setupRefresh();
        setupRecyclerView();
        setupTipAnimation();
        progressLoading.start();

        // Only the starting state is set here; onNetChangeEvent keeps the tip current afterwards.
        if (!Network.isNetworkAvailable(ResourceUtils.getContext())) {
            commonNetChangeTipTv.setVisibility(View.VISIBLE);
        }

        // Pulling is off until finishRefresh turns it on after the first result or error.
        homePageNvPullToRefresh.setEnabled(false);


        // The retry view loads from an empty offset, just as a pull does. It does nothing before
        // initPresenter has run.
        layRequestFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabInfoItem != null && feedPresenter != null)
                    feedPresenter.refreshVideos(tabInfoItem, "");
            }
        });

        // A view made again (the pager let the page's views go) shows the list already loaded.
        if (feedAdapter != null && !ListUtils.isEmpty(feedAdapter.getData())) {
            recyclerView.setAdapter(feedAdapter);
            finishRefresh();
        }
    }

    protected void setupRefresh() {
        homePageNvPullToRefresh.getPtrClassicDefaultHeader().setLastUpdateTimeRelateObject(this);
        homePageNvPullToRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // While a load-more is running, a new pull is closed at once so two loads never
                // run together.
                if (feedAdapter != null && feedAdapter.isLoading()) {
                    if (homePageNvPullToRefresh.isRefreshing()) {
                        homePageNvPullToRefresh.refreshComplete();
                    }
                } else {
                    if (feedAdapter != null) {
                        //关闭上拉加载
                        feedAdapter.setEnableLoadMore(false);
                    }
                    // Load-more stays disabled until finishRefresh turns it back on when the
                    // result arrives.
                    feedPresenter.refreshVideos(tabInfoItem, "");
                }
            }
        });
    }

    protected void setupRecyclerView() {
        //瀑布流
        staggeredLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        //设置Item间不移动
        staggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(staggeredLayoutManager);

        final int spacing = DensityUtils.dpToPx(mActivity, 1);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The left column (even span) gets 1dp on its right and the right column gets 1dp
                // on its left. That gives a 2dp gap between the columns, no space at the outer
                // edges and 1dp above every item.
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = params.getSpanIndex();
                if (spanIndex % 2 == 0) {
                    outRect.left = 0;
                    outRect.right = spacing;
                } else {
                    outRect.left = spacing;
                    outRect.right = 0;
                }
                outRect.top = spacing;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView r, int newState) {
                super.onScrollStateChanged(r, newState);
                if (staggeredLayoutManager != null) {
                    int[] positions = new int[spanCount];
                    staggeredLayoutManager.findFirstCompletelyVisibleItemPositions(positions);
                    // The offsets depend on the span an item sits in, so once scrolling stops with
                    // item 1 fully at the top of either column, every decoration is worked out
                    // again.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) if (positions[0] == 1 || positions[1] == 1) {
                        r.invalidateItemDecorations();
                    }
                }
                // Every time scrolling comes to rest, the visible range is reported through
                // onRefreshRequested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onRefreshRequested();
                }
            }
        });
    }

    private void setupTipAnimation() {
        // A translation from 0 to 0 holds the tip still for 500 ms. The fade then takes 500 ms, a
        // 2000 ms pause follows, and a 34dp slide up takes 300 ms, so one run lasts 3300 ms before
        // the end listener hides the tip.
        ObjectAnimator trans = ObjectAnimator.ofFloat(homePageRefreshTip, View.TRANSLATION_Y, 0, 0).setDuration(500);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(homePageRefreshTip, View.ALPHA, 0, 1).setDuration(500);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(homePageRefreshTip, View.TRANSLATION_Y, 0, -DensityUtils.dpToPx(getContext(), 34)).setDuration(300);
        tipAnimator = new AnimatorSet();
        translationY.setStartDelay(2000);
        tipAnimator.playSequentially(trans, fadeIn, translationY);
        tipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // At the start the tip is made fully transparent before it is shown, so it appears
                // only through the fade.
                if (homePageRefreshTip != null) {
                    homePageRefreshTip.setAlpha(0F);
                    homePageRefreshTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (homePageRefreshTip != null) {
                    homePageRefreshTip.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this fragment as its view, and the tab is read from the arguments
        // before any load can use it.
        feedPresenter = new FeedPresenter(this);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            tabInfoItem = (TabInfo.TabInfoItem) arguments.getSerializable("tab_info");
        }
        // Emits a single item on the io scheduler, so loadAds runs once, off the main thread.
        Observable.just("").observeOn(Schedulers.io()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                loadAds();
            }
        });
    }

    @Override
    public void onPageChanged(int page) {
        // Loads only when nothing is shown yet, so coming back to a filled page does not fetch it
        // again.
        if (feedAdapter == null || feedAdapter.getItemCount() <= 0) {
            if (feedPresenter != null) {
                feedPresenter.loadVideos(tabInfoItem, "");
            }
        }
    }

    /**
     * 将获取的视频显示
     */
    protected void showVideos(List<NiceVideo> videoList) {

        // Nothing happens when the activity is gone or the page is empty.
        if (isActivityAlive() && !ListUtils.isEmpty(videoList)) {
            if (feedAdapter == null) {
                feedAdapter = new PinterestFeedAdapter();
                // Stable ids are set before the adapter is attached, as RecyclerView requires.
                feedAdapter.setHasStableIds(true);
                feedAdapter.setOnItemChildClickListener(this);
                feedAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        if (PinterestFeedFragment.this.videoList != null) {
                            // An empty offset or "-1" means no more pages. Load-more is switched
                            // off so it is not asked for again, and this load ends so a pull can
                            // still refresh.
                            if (TextUtils.isEmpty(PinterestFeedFragment.this.videoList.getOffset()) ||
                                    PinterestFeedFragment.this.videoList.getOffset().equals(NiceVideoList.OFFSET_OVER)) {
                                if (feedAdapter != null) {
                                    //关闭上拉加载
                                    feedAdapter.setEnableLoadMore(false);
                                    feedAdapter.loadMoreComplete();
                                }
                                ToastUtils.show(ResourceUtils.getString(R.string.no_more_video));
                            } else {
                                if (feedPresenter != null) {
                                    // The next page is asked for from the offset of the last page
                                    // received.
                                    feedPresenter.loadVideos(tabInfoItem, PinterestFeedFragment.this.videoList.getOffset());
                                }
                            }
                        }
                    }
                }, recyclerView);
                // The first page is prepared and added before the adapter is attached.
                // onRefreshLoaded uses the same prepare-then-set order.
                feedAdapter.prepareData(videoList);
                feedAdapter.addData(videoList);
                recyclerView.setAdapter(feedAdapter);
                hideStatusViews();
            } else {
                // Later pages may get an ad item inserted into this same list before it is
                // appended.
                maybeInsertAd(videoList);
                feedAdapter.addData(videoList);
            }
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(PraiseNumRefreshEvent praiseNumRefreshEvent) {
        // Every item whose non-empty vid matches has its like count moved by one and its thumb-up
        // flag set to the event's direction. The whole list is redrawn for each match.
        if (feedAdapter != null) {
            final List<NiceVideo> nvs = feedAdapter.getData();
            if (!ListUtils.isEmpty(nvs)) {
                for (NiceVideo nv : nvs) {
                    if (!TextUtils.isEmpty(nv.getVid()) && nv.getVid().equals(praiseNumRefreshEvent.getVid())) {
                        if (praiseNumRefreshEvent.isAdd()) {
                            nv.addLikecnt();
                        } else {
                            nv.subLikecnt();
                        }
                        nv.setThumbup(praiseNumRefreshEvent.isAdd());
                        feedAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onVideoListLoaded(NiceVideoList videoList) {
        // The page is stored before it is checked, so a null page leaves the load-more listener
        // with nothing to act on.
        this.videoList = videoList;
        // Only a non-empty page is shown; an empty one still ends the load-more.
        if (this.videoList != null && !ListUtils.isEmpty(this.videoList.getList())) {
            showVideos(this.videoList.getList());
            feedAdapter.loadMoreComplete();
            finishRefresh();
        } else if (feedAdapter != null) {
            feedAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onLoadError() {
        // The refresh is closed first because finishRefresh hides every status view. The other
        // order would hide the failure view straight away.
        finishRefresh();
        showRequestFailed();
    }

    @Override
    public void onRefreshLoaded(NiceVideoList videoList) {
        this.videoList = videoList;
        if (this.videoList == null || ListUtils.isEmpty(this.videoList.getList())) {
            // An empty refresh shows the no-result view and clears the list. The pull state is not
            // closed on this path.
            showNoResult();
        } else {
            if (feedAdapter == null) {
                showVideos(this.videoList.getList());
            } else {
                // A refreshed page replaces the whole list and goes through no ad insertion.
                feedAdapter.prepareData(this.videoList.getList());
                feedAdapter.replaceData(this.videoList.getList());
            }
            // The tip is shown after the refresh closes, and the count in it is read from the
            // adapter's new data.
            finishRefresh();
            showRefreshTip();
        }
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        // The argument is not read; every call starts an automatic pull-refresh.
        if (homePageNvPullToRefresh != null) {
            homePageNvPullToRefresh.autoRefresh();
        }
    }

    @Override
    public void onVideoUpdated(boolean isAdd, NiceVideo niceVideo, String vid, String userId, int index) {

    }

    @Override
    public void notifyItemsChanged(int start, int end) {
        // A negative start is ignored.
        if (feedAdapter != null && start >= 0) {
            feedAdapter.notifyItemRangeChanged(start, end);
        }
    }

    @Override
    public List<NiceVideo> getVideoData() {
        // Returns null until the first page has created the adapter.
        return feedAdapter != null ? feedAdapter.getData() : null;
    }

    /**
     * Hides the failure and progress views. The list is cleared only when switching to the
     * no-result view, so repeated calls do not clear it again.
     */
    public void showNoResult() {
        if (layRequestFail.getVisibility() == View.VISIBLE) {
            layRequestFail.setVisibility(View.GONE);
        }
        if (progressLoading.getVisibility() == View.VISIBLE) {
            progressLoading.setVisibility(View.GONE);
            progressLoading.stop();
        }

        if (layNoResult.getVisibility() != View.VISIBLE) {
            if (feedAdapter != null) {
                feedAdapter.setNewData(null);
            }
            layNoResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors showNoResult: the list is cleared only on the switch to the failure view, and the
     * progress and no-result views are hidden.
     */
    public void showRequestFailed() {
        if (layRequestFail.getVisibility() != View.VISIBLE) {
            if (feedAdapter != null) {
                feedAdapter.setNewData(null);
            }
            layRequestFail.setVisibility(View.VISIBLE);
        }
        if (progressLoading.getVisibility() == View.VISIBLE) {
            progressLoading.setVisibility(View.GONE);
            progressLoading.stop();
        }

        if (layNoResult.getVisibility() == View.VISIBLE) {
            layNoResult.setVisibility(View.GONE);
        }
    }

    /**
     * Each view is changed only when it is visible, and the progress spinner is also stopped.
     */
    public void hideStatusViews() {
        if (layRequestFail.getVisibility() == View.VISIBLE) {
            layRequestFail.setVisibility(View.GONE);
        }
        if (progressLoading.getVisibility() == View.VISIBLE) {
            progressLoading.setVisibility(View.GONE);
            progressLoading.stop();
        }

        if (layNoResult.getVisibility() == View.VISIBLE) {
            layNoResult.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing while the pull view is missing. Otherwise it allows pulling, closes any pull in
     * progress, turns load-more back on and hides every status view.
     */
    private void finishRefresh() {

        if (homePageNvPullToRefresh != null) {
            homePageNvPullToRefresh.setEnabled(true);
            if (homePageNvPullToRefresh.isRefreshing()) {
                homePageNvPullToRefresh.refreshComplete();
            }
            //开启上拉加载
            if (feedAdapter != null) {
                feedAdapter.setEnableLoadMore(true);
            }
            hideStatusViews();
        }
    }

    protected void showRefreshTip() {
        if (feedAdapter != null && !ListUtils.isEmpty(feedAdapter.getData())) {

            // The count includes ad rows, because it is read from the adapter data.
            SpannableString spannableString = SpanTextBuilder.of(ResourceUtils.getString(R.string.home_page_tip, feedAdapter
                    .getData().size())).build();
            // Bold runs from character 2 for as many characters as the count has digits. For 24
            // items that is characters 2 and 3 (end 4, exclusive), which relies on the count
            // sitting at that place in home_page_tip.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 2, String.valueOf(feedAdapter.getData().size())
                            .length() + 2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            homePageRefreshTip.setText(spannableString);
            // Ending a running animation fires its end listener, which hides the tip. start then
            // shows it again from the beginning.
            if (tipAnimator.isRunning()) {
                tipAnimator.end();
            }
            tipAnimator.start();

        }

    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter baseQuickAdapter, final View view, final int position) {
        // Repeated quick taps on the same view are dropped.
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        final List<NiceVideo> data = baseQuickAdapter.getData();
        switch (view.getId()) {
            case R.id.pinterest_item_author_head_portrait:
                if (!ListUtils.isEmpty(data)) {
                    NiceVideo niceVideo = data.get(position);
                    if (niceVideo != null) {
                        if (isActivityAlive()) {
                            // Opens the author page with the tapped item's crtuid.
                            AuthorActivity.start(mActivity, niceVideo.getCrtuid());
                        }
                    }
                }
                break;
            case R.id.pinterest_item_video_content_rl:
            case R.id.pinterest_item_video_cover_bg_click:
                if (isActivityAlive()) {
                    if (ListUtils.isEmpty(data)) {
                        // With no data, the player opens from the tab alone.
                        ShortVideoActivity.startFromTabInfo(mActivity, tabInfoItem);
                    } else {
                        //不在主线程进行模型转换
                        Observable.just((Object) data).observeOn(Schedulers.io()).map(new Func1() {
                            @Override
                            public Object call(Object o) {
                                VideoFeedParam videoFeedParam = null;
                                try {
                                    videoFeedParam = new VideoFeedParam();
                                    final NiceVideo niceVideo = data.get(position);
                                    final ArrayList<NiceVideo> videosWithoutAds = new ArrayList<>();
                                    // Rebuilt on each tap from the current list. showPosition and
                                    // deledanmucid are reset on every item, ads included.
                                    adPositions.clear();
                                    for (int x = 0; x < data.size(); x++) {
                                        NiceVideo n = data.get(x);
                                        if (n != null) {
                                            n.showPosition = -1;
                                            n.deledanmucid = "";
                                            // type 4 marks an ad item
                                            if (n.getType() == NiceVideo.TYPE_AD) {
                                                // x is the adapter index. For [v0, v1, ad, v2] the
                                                // ad maps to 2 and the ad-free list is [v0, v1, v2].
                                                adPositions.put(n, x);
                                            } else {
                                                videosWithoutAds.add(n);
                                            }
                                        }
                                    }
                                    // cur is the tapped video's index in the ad-free list. Tapping
                                    // v2 at adapter position 3 gives 2. With no match, cur ends at
                                    // the list size.
                                    int cur = 0;
                                    for (NiceVideo n : videosWithoutAds) {
                                        if (niceVideo.equals(n)) {
                                            break;
                                        }
                                        cur++;
                                    }
                                    // The shared page object now holds the ad-free list, and it is
                                    // handed to the player as is.
                                    videoList.setList(videosWithoutAds);
                                    videoFeedParam.tabInfoItem = tabInfoItem;
                                    videoFeedParam.curposition = cur;
                                    videoFeedParam.niceVideoList = videoList;
                                    // The player continues requests from the presenter's current
                                    // request position.
                                    videoFeedParam.reqposition = feedPresenter.getRequestPosition();
                                    videoFeedParam.from = tag;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    videoFeedParam = null;
                                }
                                return videoFeedParam;
                            }

                        }).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1() {
                                    @Override
                                    public void call(Object o) {
                                        openShortVideo((VideoFeedParam) o);
                                    }

                                    protected void openShortVideo(VideoFeedParam feedParam) {
                                        if (isActivityAlive() && feedParam != null) {
                                            ShortVideoActivity.startFromFeedWithAnimation(mActivity, view, feedParam);
                                            // The index is checked again because the list may have
                                            // changed while the conversion ran on the io thread.
                                            if (position < data.size()) {
                                                ShareReporter.reportClick(tag, data.get(position), position);
                                            }
                                        }
                                    }
                                });
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreateView. adPositions and the adapter are released here, not
        // in onDestroyView.
        EventBusHelper.unregister(this);
        if (adPositions != null) {
            adPositions.clear();
        }
        if (feedAdapter != null) {
            feedAdapter.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(final FeedPage feedPage) {
        // The event is ignored until a page, the adapter, the list view and both tabs all exist.
        if (feedPage == null || feedAdapter == null || recyclerView == null
                || tabInfoItem == null
                || feedPage.tab == null) {
            return;
        }
        // Only the event for this fragment's own tab is applied.
        if (tabInfoItem.equals(feedPage.tab)) {
            if (feedPage.videoList != null) {
                videoList = feedPage.videoList;
            }
            // Only positive request positions are taken over.
            if (feedPage.requestPosition > 0 && feedPresenter != null) {
                feedPresenter.setRequestPosition(feedPage.requestPosition);
            }
            // position is an index into videos and is used only when it lies within the list.
            if (!ListUtils.isEmpty(feedPage.videos) && feedPage.position >= 0 && feedPage.position
                    < feedPage.videos.size()) {
                final NiceVideo niceVideo = feedPage.videos.get(feedPage.position);
                // The returned list has no ads, so each ad goes back in at the index recorded when
                // the player was opened, lowest index first so that each lands where it was.
                if (adPositions.size() > 0) {
                    // Example: ads recorded at 2 and 7 and eight videos returned. The ad goes in
                    // at 2 first, and the second ad then lands at 7 in the final ten-item list.
                    List<NiceVideo> newVideos = new ArrayList<>(feedPage.videos.size() + adPositions.size());
                    newVideos.addAll(feedPage.videos);
                    List<NiceVideo> ads = new ArrayList<>(adPositions.keySet());
                    Collections.sort(ads, new Comparator<NiceVideo>() {
                        @Override
                        public int compare(NiceVideo a, NiceVideo b) {
                            return adPositions.get(a).compareTo(adPositions.get(b));
                        }
                    });
                    for (NiceVideo ad : ads) {
                        if (ad != null) {
                            newVideos.add(adPositions.get(ad), ad);
                        }
                    }
                    // Without recorded ads, the adapter keeps its current list and only the scroll
                    // below happens.
                    feedAdapter.setNewData(newVideos);
                }
                if (niceVideo != null) {
                    // The search runs on the io thread over the adapter's data, which may be the
                    // list just set.
                    Observable.just((Object) (feedAdapter.getData())).observeOn(Schedulers.io()).map(new
                            Func1() {
                        @Override
                        public Object call(Object o) {
                            // position counts non-null items before the match. For example, a
                            // match at index 5 with no nulls gives 5. With no match it equals the
                            // item count, which fails the bound check below.
                            int position = 0;
                            List<NiceVideo> niceVideos = (List<NiceVideo>) o;
                            for (NiceVideo n : niceVideos) {
                                if (n == null) {
                                    continue;
                                }
                                // Ads never match but are still counted, so the result is an
                                // adapter index that includes ad rows.
                                if (n.getType() != NiceVideo.TYPE_AD && niceVideo.equals(n)) {
                                    break;
                                }
                                position++;
                            }
                            return position;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            scrollTo((Integer) o);
                        }

                        public void scrollTo(Integer position) {
                            if (isActivityAlive()) {
                                if (position != null) {
                                    // Position 0 is not scrolled to, and neither is anything past
                                    // the end of the list.
                                    if (position > 0 && feedAdapter != null
                                            && position < feedAdapter.getData().size()) {
                                        recyclerView.smoothScrollToPosition(position);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds one loader and asks it for 10 ads. Results come back asynchronously in onADLoaded,
     * and adCount counts loaders, not ads.
     */
    public void loadAds() {
        NativeExpressAD adLoader;
        adLoaders = new ArrayList<>();
        adLoader = createAd("YOUR_GDT_POS_ID");
        if (adLoader != null) {
            try {
                // A failing request is only logged, and the feed then runs with no ads.
                adLoader.loadAD(10);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (!ListUtils.isEmpty(adLoaders)) {
            Collections.shuffle(adLoaders);
        }
        adCount = adLoaders.size();
    }

    private NativeExpressAD createAd(final String posId) {
        // An empty placement id gives null and adds no loader.
        if (TextUtils.isEmpty(posId)) {
            return null;
        }
        // full width, auto height
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        // This fragment is the listener, so the results arrive in onADLoaded and the other ad
        // callbacks.
        NativeExpressAD adLoader = new NativeExpressAD(ResourceUtils.getContext(), adSize, "YOUR_GDT_APP_ID", posId, this);
        // Video ads autoplay only on Wi-Fi, and muted.
        VideoOption option = new VideoOption.Builder().
                setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI).
                setAutoPlayMuted(true).
                build();
        adLoader.setVideoOption(option);
        // The loader is added to adLoaders here, which is how loadAds counts it.
        adLoaders.add(adLoader);
        return adLoader;
    }

    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // The pool is created lazily, and an empty or null result leaves it unchanged.
        if (!ListUtils.isEmpty(list)) {
            if (adViews == null) {
                adViews = new ArrayList<>();
            }
            adViews.addAll(list);
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }

    private void loadNextAd() {
        // Round-robin over the loaders: with adCount 2, cursor 5 picks loader 1. It is only called
        // from maybeInsertAd after its adCount check.
        int idx = adCursor % adCount;
        if (idx < adCount) {
            if (adLoaders.get(idx) != null) {
                adLoaders.get(idx).loadAD(10);
            }
        }
        adCursor++;
    }

    private void maybeInsertAd(final List<NiceVideo> videos) {
        // Inserts when (incoming + shown − 1) is a multiple of adInterval. With 11 shown, 10
        // incoming and an interval of 10, the sum is 20, so an ad goes in.
        if (!ListUtils.isEmpty(adLoaders) && feedAdapter != null && (videos.size() + feedAdapter.getItemCount() - 1) %
                adInterval == 0 && adCount > 0) {
            try {
                // An empty pool only triggers a new request. When three or fewer views are left,
                // one is used and the pool is topped up. A larger pool is used without a new
                // request.
                if (ListUtils.isEmpty(adViews)) {
                    loadNextAd();
                } else {
                    if (adViews.size() <= 3) {
                        insertAd(videos);
                        loadNextAd();
                    } else {
                        insertAd(videos);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    protected void insertAd(final List<NiceVideo> videos) {
        if (!ListUtils.isEmpty(adViews) && !ListUtils.isEmpty(videos)) {
            try {
                Iterator<NativeExpressADView> iterator = adViews.iterator();
                if (feedAdapter != null && iterator != null && iterator.hasNext()) {
                    NativeExpressADView adView = iterator.next();
                    if (adView != null) {
                        // type 4 marks an ad item
                        NiceVideo adVideo = new NiceVideo(NiceVideo.TYPE_AD, adView);
                        // The ad goes two places before the end of the incoming page, so with 10
                        // videos it lands at index 8. A page of fewer than two gets it at the end.
                        if (videos.size() >= 2) {
                            videos.add(videos.size() - 2, adVideo);
                        } else {
                            videos.add(adVideo);
                        }
                        // The page size now includes the ad. With 11 shown and 11 incoming the
                        // interval becomes 11 − 1 + 11 + 10 = 31. After the append 22 are shown,
                        // so the next 10-item page gives 31 and inserts again.
                        adInterval = feedAdapter.getItemCount() - 1 + videos.size() + 10;
                        // The used view leaves the pool so it is never shown twice.
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefreshRequested() {
        if (recyclerView != null && staggeredLayoutManager != null && feedAdapter != null && !ListUtils.isEmpty(feedAdapter.getData())) {
            try {
                final List<NiceVideo> newVideos = feedAdapter.getData();
                // Passing null lets the layout manager allocate arrays sized to the span count.
                int[] firstPositions = staggeredLayoutManager.findFirstVisibleItemPositions(null);
                int[] lastPositions = staggeredLayoutManager.findLastVisibleItemPositions(null);
                if (feedPresenter != null) {
                    // The range reported spans both columns. First [4, 5] and last [9, 10] give 4
                    // to 10. Any failure here is only logged.
                    feedPresenter.reportVisibleRange(newVideos, Math.min(firstPositions[0], firstPositions[1]), Math.max(lastPositions[0],
                            lastPositions[1]));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(final NetChangeEvent event) {
        if (commonNetChangeTipTv != null) {
            // The event's content is not read; the current network state is checked on each event
            // instead.
            NetworkInfo info = ResourceUtils.getConnectivityManager().getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                if (commonNetChangeTipTv.getVisibility() != View.VISIBLE) {
                    commonNetChangeTipTv.setVisibility(View.VISIBLE);
                }
            } else {
                if (commonNetChangeTipTv.getVisibility() == View.VISIBLE) {
                    commonNetChangeTipTv.setVisibility(View.GONE);
                }
            }
        }
    }
}
