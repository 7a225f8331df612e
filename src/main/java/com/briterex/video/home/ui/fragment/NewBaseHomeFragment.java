/*
 * Shows one home-feed tab as a pull-to-refresh RecyclerView of video items and splices native
 * express ads into the list. A HomeFeedPresenter fetches pages and calls back into setItems,
 * setItemsWithTitle, appendItems and the progress methods. Pull-to-refresh triggers refresh, and
 * LoadMoreHelper triggers loadMore as the list nears its end. EventBus subscribers, live from
 * onAttach to onDetach, patch likes, comment counts, removals, follow state and the network tip in
 * the adapter's feed list. Ads load on an IO thread in initData, wait in adViews, and are inserted
 * near the tail of the list or of each incoming page.
 */
package com.briterex.video.home.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.rey.material.widget.ProgressView;
import com.briterex.video.R;
import com.briterex.video.author.event.AuthorInfoEvent;
import com.briterex.video.base.TtkBaseFragment;
import com.briterex.video.base.ui.density.DensityUtils;
import com.briterex.video.base.ui.emoji.util.ViewVisibilityUtils;
import com.briterex.video.base.ui.recycleview.SafeLinearLayoutManager;
import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.base.ui.recycleview.helper.LoadMoreHelper;
import com.briterex.video.base.ui.recycleview.helper.Network;
import com.briterex.video.base.ui.recycleview.other.LoadCallback;
import com.briterex.video.base.ui.recycleview.other.RecyclerScrollHelper;
import com.briterex.video.base.ui.refresh.NvPullToRefresh;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.base.utils.prefs.PreferenceUtils;
import com.briterex.video.base.utils.span.SpanTextBuilder;
import com.briterex.video.common.event.EventBusHelper;
import com.briterex.video.common.receive.NetChangeEvent;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.entity.TabInfo;
import com.briterex.video.home.model.ListItemState;
import com.briterex.video.home.model.SearchModel;
import com.briterex.video.home.model.TextHolder;
import com.briterex.video.home.action.ViewHolderPlaybackController;
import com.briterex.video.home.presenter.HomeFeedPresenter;
import com.briterex.video.home.ui.DataSharer;
import com.briterex.video.home.ui.VideoListManager;
import com.briterex.video.home.ui.videoItem.PlayableItem;
import com.briterex.video.home.ui.videoItem.VideoListView;
import com.briterex.video.home.ui.videoItem.VideoRecyclerAdapter;
import com.briterex.video.share.ShareReporter;
import com.briterex.video.video.entity.CommentSum;
import com.briterex.video.video.event.CommentCountEvent;
import com.briterex.video.video.event.VideoDetailEvent;
import com.briterex.video.video.player.VideoPlayManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NewBaseHomeFragment extends TtkBaseFragment implements NativeExpressAD.NativeExpressADListener, LoadCallback, DataSharer, FeedCallback, VideoListView {

    private static final String TAG = NewBaseHomeFragment.class.getSimpleName();
    private static final int PAGE_SIZE = 10;
    public static final int NO_POSITION = -1;
    @BindView(R.id.home_page_nv_pull_to_refresh)
    protected NvPullToRefresh homePageNvPullToRefresh;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    protected VideoRecyclerAdapter adapter;
    protected HomeFeedPresenter presenter;
    @BindView(R.id.common_net_change_tip_tv)
    TextView commonNetChangeTipTv;
    protected LinearLayoutManager layoutManager;
    @BindView(R.id.home_page_refresh_tip)
    TextView homePageRefreshTip;
    /**
     * Default tab id, kept until initData reads one from the "tab_info" argument; loadTopTabData
     * acts only when the id still equals this value.
     */
    protected String tabId = "1_0_0";
    protected String tabName = "";
    /**
     * Read from arguments in initData and passed to the presenter; it stays null if the argument
     * is missing, and then tabId and tabName keep their defaults.
     */
    public TabInfo.TabInfoItem tabInfo;
    /**
     * Built once in initTipAnimator; showRefreshTip restarts it for every refresh that yields
     * items.
     */
    private AnimatorSet tipAnimator;
    private LoadMoreHelper recyclerHelper;
    @BindView(R.id.lay_request_fail)
    LinearLayout layRequestFail;
    @BindView(R.id.progress_loading)
    ProgressView progressLoading;
    @BindView(R.id.lay_no_result)
    LinearLayout layNoResult;

    public static NewBaseHomeFragment newInstance(TabInfo.TabInfoItem tabInfo) {

        // The tab info goes into the arguments Bundle so initData can read it back, including
        // after the system recreates the fragment.
        NewBaseHomeFragment fragment = new NewBaseHomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("tab_info", tabInfo);
        fragment.setArguments(args);
        // The channel key is this fragment's hashCode string. initRecyclerView and appendItems
        // derive the same key, so all three must keep using String.valueOf(hashCode()).
        String channel = String.valueOf(fragment.hashCode());
        // Registration happens at creation and is undone in onDestroy with the same hashCode key,
        // so the manager holds the fragment for its whole lifetime.
        VideoListManager.getInstance().register(channel, fragment);
        return fragment;
    }

    @Override
    public void setRefreshing(boolean enable) {
        // autoRefresh leads to onRefreshBegin and then refresh(), which consumes this flag:
        // setRefreshing(false) sets it to true, so that one refresh sends no "reset" report;
        // setRefreshing(true) lets the report through.
        skipStatReport = !enable;
        homePageNvPullToRefresh.autoRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration is tied to attach and detach, not to the view, so events can arrive while
        // no view exists; most handlers below null-check the adapter or view they touch.
        EventBusHelper.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the playing-item index so a recreated view does not treat an old position as
        // playing.
        adapter.lastPosition = -1;

        if (presenter != null) {
            // Hands the current items to the presenter so initData's restoreItems can refill the
            // list when the view is rebuilt, without a new request.
            presenter.saveItems(adapter.getFeedItems());
        }

        if (adapter != null) {
            // Releases the ad views held by the adapter together with the view hierarchy.
            adapter.destroyExpressAds();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same hashCode-derived key as newInstance, so the right entry is removed.
        VideoListManager.getInstance().unregister(String.valueOf(hashCode()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (presenter != null) {
            // Saves into the presenter object, not into outState, so the items survive only as
            // long as that presenter instance does.
            presenter.saveItems(adapter.getFeedItems());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void initView() {
        // initRecyclerView creates the adapter that initData later dereferences without a null
        // check, so it must run first.
        initRefresh();
        initRecyclerView();
        initTipAnimator();
        // The spinner runs until the presenter calls showProgress, hideProgress or onRetry, each
        // of which stops and hides it.
        ViewVisibilityUtils.setVisibility(progressLoading, View.VISIBLE);
        progressLoading.start();
        // Tapping the failure or empty layout runs a full refresh, which also sends a "reset"
        // report unless skipStatReport is set.
        layRequestFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });
        layNoResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });

        // Sets only the initial state of the offline tip; later changes come through the
        // NetChangeEvent handler.
        if (!Network.isConnected(ResourceUtils.getAppContext())) {
            commonNetChangeTipTv.setVisibility(View.VISIBLE);
        }
    }

    private void initTipAnimator() {
        // This step animates translation from 0 to 0, so it only holds the tip in place for 500 ms
        // before the fade-in.
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(homePageRefreshTip, View.TRANSLATION_Y, 0f, 0f).setDuration(500);
        ObjectAnimator enter = ObjectAnimator.ofFloat(homePageRefreshTip, View.ALPHA, 0f, 1f).setDuration(500);
        // The exit waits 2000 ms, then slides the tip up 34 dp in 300 ms, so one run lasts 500 +
        // 500 + 2000 + 300 = 3300 ms.
        ObjectAnimator hide = ObjectAnimator.ofFloat(homePageRefreshTip, View.TRANSLATION_Y, 0f, -DensityUtils.dp2px(getContext(), 34.0F)).setDuration(300);
        tipAnimator = new AnimatorSet();
        hide.setStartDelay(2000);
        tipAnimator.playSequentially(slideIn, enter, hide);
        // Start resets alpha to 0 and shows the tip; end hides it with GONE. Both check for a null
        // view.
        tipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (homePageRefreshTip != null) {
                    homePageRefreshTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (homePageRefreshTip != null) {
                    homePageRefreshTip.setAlpha(0);
                    homePageRefreshTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void notifyItemRangeChanged(int index, int size) {
        // The second argument is used as an exclusive end index, not as a count: (3, 8) refreshes
        // the 5 rows from 3 to 7.
        adapter.notifyItemRangeChanged(index, size - index);
    }

    protected void initRefresh() {
        // Ties the header's last-update time to this fragment instance, so each tab tracks its own
        // time.
        homePageNvPullToRefresh.getPtrClassicDefaultHeader().setLastUpdateTimeRelateObject(this);
        homePageNvPullToRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull gesture goes through the same refresh() path as the retry taps.
                refresh();
            }
        });
    }

    protected void initRecyclerView() {
        //设置layout manger
        layoutManager = new SafeLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        //设置Adapter
        adapter = new VideoRecyclerAdapter(getActivity(), recyclerView);
        // Stable ids let the RecyclerView keep views bound to the same item across
        // notifyDataSetChanged calls, which the event handlers use often.
        adapter.setHasStableIds(true);
        String channel = String.valueOf(hashCode());
        // The adapter gets the same hashCode key that VideoListManager uses for this fragment.
        adapter.setChannelName(channel);
        layoutManager.setSmoothScrollbarEnabled(true);
        // With the animator set to null, the duration settings below do not run.
        recyclerView.setItemAnimator(null);
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        recyclerView.setAdapter(adapter);
        // The helper shares the adapter's own feed list and reports back through this fragment as
        // LoadCallback, so onLoadMore, onScrolled and the scroll-state callbacks below come from
        // it.
        recyclerHelper = LoadMoreHelper.create(ResourceUtils.getMainContext(), recyclerView, this, adapter.getFeedItems(), adapter);
        recyclerHelper.setAutoLoadEnabled(true);
    }

    @Override
    protected void initData() {
        // Emits one dummy value on the IO scheduler, so loadAds runs off the main thread while the
        // rest of initData continues.
        Observable.just("").observeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                loadAds();
            }
        });
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabInfo = (TabInfo.TabInfoItem) arguments.getSerializable("tab_info");
            if (tabInfo != null) {
                tabId = tabInfo.id;
                tabName = tabInfo.name;
                // The adapter gets the tab id only when a tab info is present; otherwise it keeps
                // whatever id it already had.
                adapter.setChannelId(tabId);
            }
        }
        // The presenter outlives the view, so it still holds what onDestroyView saved.
        if (presenter == null) {
            presenter = new HomeFeedPresenter(this, tabInfo);
        }
        // The first page is fetched only when the list is empty and the presenter has nothing
        // saved; skipStatReport makes that first load skip the "loadmore" report.
        if (adapter == null || adapter.getItemCount() <= 0) {
            if (presenter != null && !presenter.restoreItems()) {
                skipStatReport = true;
                loadMore();
            }
        }
    }

    @Override
    public void onPageChanged(int currentPage) {

    }

    protected void loadTopTabData() {
        // Only the default tab id triggers loadTop; every other tab does nothing here.
        if (tabId.equals("1_0_0")) {
            presenter.loadTop();
        }
    }

    protected void refresh() {
        // skipStatReport works as a one-shot switch: when set, this call skips the report and
        // clears it, so the next call reports again.
        presenter.refresh();
        if (skipStatReport) {
            skipStatReport = false;
        } else {
            ShareReporter.report(getActivity(), tabId, tabName, "reset");
        }
    }

    protected void loadMore() {
        presenter.loadMore();
        if (skipStatReport) {
            skipStatReport = false;
        } else {
            ShareReporter.report(getActivity(), tabId, tabName, "loadmore");
        }
    }

    /**
     * Set by setRefreshing(false) and by the initial load in initData; cleared by the next refresh
     * or loadMore.
     */
    private boolean skipStatReport = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SearchModel searchModel) {
        if (adapter != null) {
            // Redraws the whole list; the event's content is not read.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * POSTING runs the handler on the poster's thread, which need not be the main thread, before
     * the adapter is changed.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onDataSynEvent(TextHolder textHolder) {
        if (adapter != null) {
            List<InKeHolderModel> arrayList = adapter.getFeedItems();
            String vid = textHolder.getText();
            int index = 0;
            int size = arrayList.size();
            while (index < size) {
                InKeHolderModel holderModel = arrayList.get(index);
                // Only the first NiceVideo whose vid matches is removed, because the loop breaks.
                // Ads and other item types are skipped.
                if (holderModel != null && holderModel.getData() != null && (holderModel.getData() instanceof NiceVideo) && ((NiceVideo) holderModel.getData()).getVid().equals(vid)) {
                    adapter.removeItem(index);
                    adapter.notifyDataSetChanged();
                    break;
                }
                ++index;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ListItemState listItemState) {
        if (adapter != null) {
            List<InKeHolderModel> arrayList = adapter.getFeedItems();
            String vid = listItemState.getText();
            int index = 0;
            int size = arrayList.size();
            while (index < size) {
                final InKeHolderModel holderModel = arrayList.get(index);
                if (holderModel != null && holderModel.getData() != null && (holderModel.getData() instanceof NiceVideo)) {
                    final NiceVideo niceVideo = (NiceVideo) holderModel.getData();
                    String itemVid = niceVideo.getVid();

                    // Items with an empty vid never match, so an empty event text changes nothing.
                    if (!TextUtils.isEmpty(itemVid) && itemVid.equals(vid)) {
                        if (listItemState.isSelected()) {
                            niceVideo.setThumbup(true);
                            // The like count changes only when matches(getContext()) returns
                            // false; the thumb-up flag is set either way.
                            if (!listItemState.matches(getContext())) {
                                niceVideo.addLikecnt();
                            }
                        } else {
                            niceVideo.setThumbup(false);
                            if (!listItemState.matches(getContext())) {
                                niceVideo.subLikecnt();
                            }
                        }
                        // When the matching video is the one the playback controller holds, the
                        // controller is handed the updated video instead of the row being rebound
                        // through notifyItemChanged.
                        if (ViewHolderPlaybackController.getInstance().isCurrentId(vid)) {
                            ViewHolderPlaybackController.getInstance().play(niceVideo);
                        } else {
                            adapter.notifyItemChanged(index);
                        }
                        break;
                    }
                }
                ++index;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CommentCountEvent event) {
        if (adapter != null) {
            List<InKeHolderModel> arrayList = adapter.getFeedItems();
            List<CommentSum> countList = event.getCommentSums();
            int index = 0;
            int size = arrayList.size();
            while (index < size) {
                InKeHolderModel holderModel = arrayList.get(index);
                if (holderModel != null && holderModel.getData() != null && (holderModel.getData() instanceof NiceVideo)) {
                    NiceVideo niceVideo = (NiceVideo) holderModel.getData();
                    String vid = niceVideo.getVid();

                    // Each video takes the count from the first CommentSum whose first value
                    // equals its vid; a video with no matching entry keeps its old count.
                    for (CommentSum sum : countList) {
                        if (vid.equals(sum.getFirstValue())) {
                            niceVideo.setCommentcnt(sum.getSecondValue());
                            break;
                        }
                    }
                }
                ++index;
            }
            // A single full redraw after the loop, whether or not any count changed.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void appendItems(boolean hasMore, ArrayList<InKeHolderModel> holders, String channel) {
        // Ends the loading state first, so the footer no longer shows progress when the new rows
        // appear.
        recyclerHelper.finishLoading();
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
        // The presenter's channel argument is replaced by this fragment's own hashCode key, so
        // items are stored under the key used in newInstance.
        channel = String.valueOf(hashCode());
        VideoListManager.getInstance().putItems(channel, holders);
        // Ads are spliced into the page list before the adapter adds it, so ad rows arrive in the
        // same batch as the videos.
        insertAdsIfNeeded(holders);
        adapter.addItems(holders);
        recyclerHelper.refreshFooter();
        // hasMore is set after the footer refresh, so the helper decides from this page whether to
        // keep auto-loading.
        recyclerHelper.setHasMore(hasMore);
    }

    @Override
    public void addItem(InKeHolderModel item) {
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
        // Inserts at position 0, putting the item at the top of the feed.
        adapter.addItem(item, 0);
    }

    @Override
    public void onMessage(String tip) {
        ToastUtils.show(ResourceUtils.getAppContext(), tip);
        // Marks the pending load as failed so the helper can show its failure footer.
        recyclerHelper.failLoading();
    }

    @Override
    public void setItemsWithTitle(ArrayList<InKeHolderModel> holders, boolean hasMore, String title) {
        // Ends the pull-to-refresh animation, then replaces the whole list and shows the new-items
        // tip.
        homePageNvPullToRefresh.refreshComplete();
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
        adapter.clear();
        adapter.addItems(holders);
        recyclerHelper.refreshFooter();
        recyclerHelper.setHasMore(hasMore);
        showRefreshTip();
    }

    @Override
    public void setItems(ArrayList<InKeHolderModel> holders, boolean hasMore) {
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
        // Replaces the list like setItemsWithTitle, but leaves the pull header alone and shows no
        // tip.
        adapter.clear();
        adapter.addItems(holders);
        recyclerHelper.refreshFooter();
        recyclerHelper.setHasMore(hasMore);
    }

    @Override
    public void onError(String message) {
        ToastUtils.show(ResourceUtils.getAppContext(), message);
        // Ends the pull-to-refresh only; a pending load-more is left to the helper.
        homePageNvPullToRefresh.refreshComplete();
    }

    protected void showRefreshTip() {
        if (!ListUtils.isEmpty(adapter.getFeedItems())) {
            SpannableString spStr = SpanTextBuilder.of(ResourceUtils.getString(R.string.home_page_tip, adapter.getItemCount())).build();
            // Bolds the digits of the count, which must start at character 2 of the formatted
            // string: with 15 items the span covers [2, 4).
            spStr.setSpan(new StyleSpan(Typeface.BOLD), 2, String.valueOf(adapter.getItemCount()).length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            homePageRefreshTip.setText(spStr);
            // end() jumps to the end and fires onAnimationEnd, which hides the tip; start() then
            // makes it visible again from alpha 0.
            if (tipAnimator.isRunning()) {
                tipAnimator.end();
            }
            tipAnimator.start();
        }
    }

    @Override
    public void showProgress() {
        // Despite its name, this shows the empty-result layout and hides the spinner and the
        // failure layout.
        ViewVisibilityUtils.setVisibility(layRequestFail, View.GONE);
        progressLoading.stop();
        ViewVisibilityUtils.setVisibility(progressLoading, View.GONE);
        ViewVisibilityUtils.setVisibility(layNoResult, View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // Despite its name, this shows the request-failure layout and hides the spinner and the
        // empty layout.
        ViewVisibilityUtils.setVisibility(layRequestFail, View.VISIBLE);
        progressLoading.stop();
        ViewVisibilityUtils.setVisibility(progressLoading, View.GONE);
        ViewVisibilityUtils.setVisibility(layNoResult, View.GONE);
    }

    @Override
    public void onRetry() {
        // Hides all three state layouts so only the list remains.
        ViewVisibilityUtils.setVisibility(layRequestFail, View.GONE);
        progressLoading.stop();
        ViewVisibilityUtils.setVisibility(progressLoading, View.GONE);
        ViewVisibilityUtils.setVisibility(layNoResult, View.GONE);
    }

    @Override
    public int getLoadedCount() {
        // Reports 0 before initRecyclerView has created the adapter.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    public void onLoadMore(int page, int index) {
        // The helper's page and index are ignored; the presenter keeps its own paging state.
        loadMore();
    }

    public void onLoadResult(boolean hasEmpty) {
        // true ends loading normally and false marks it as failed, the same calls appendItems and
        // onMessage use.
        if (hasEmpty) {
            recyclerHelper.finishLoading();
        } else {
            recyclerHelper.failLoading();
        }
    }

    @Override
    public void onScrolled(RecyclerScrollHelper helper, int direction, int firstPosition) {
        int firstIndex = helper.getFirstVisiblePosition();
        int lastIndex = helper.getLastVisiblePosition();
        // Runs only when more than two positions span the visible range, e.g. first 5 and last 9.
        if (lastIndex - firstIndex > 1 && adapter != null) {
            final int lastPosition = adapter.lastPosition;
            // stop playback once the playing item has scrolled out of the visible range
            if ((firstIndex > lastPosition || lastIndex < lastPosition) && lastPosition > -1) {

                ViewHolderPlaybackController.getInstance().stopPlayback(false);
                if (VideoPlayManager.getInstance().isPlaying()) {
                    VideoPlayManager.getInstance().stop();
                }
                adapter.lastPosition = -1;
            }
        }
    }

    @Override
    public void onScrollIdle() {
    }

    @Override
    public void onScrollDirection(int direction) {
    }

    private boolean isScrollIdle = true;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Read later by showDetailGuide; every transition to idle also reports the visible range.
        isScrollIdle = (newState == RecyclerView.SCROLL_STATE_IDLE);
        if (isScrollIdle) {
            onRefreshRequested();
        }
    }

    @Override
    public void onRefreshRequested() {
        if (null != recyclerView && null != layoutManager && null != adapter) {
            if (!ListUtils.isEmpty(adapter.getFeedItems())) {
                try {
                    List<InKeHolderModel> holderModels = adapter.getFeedItems();
                    // These are adapter positions, so ad rows count too; the presenter receives
                    // the whole list with the first and last visible index.
                    int firstItem = layoutManager.findFirstVisibleItemPosition();
                    int lastItem = layoutManager.findLastVisibleItemPosition();
                    if (null != presenter) {
                        presenter.reportVisibleItems(holderModels, firstItem, lastItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(NetChangeEvent event) {
        if (commonNetChangeTipTv != null) {
            // The event's content is not used; the current active network is queried directly, and
            // no network or an unavailable one counts as offline.
            ConnectivityManager manager = ResourceUtils.getConnectivityManager();
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                // Visibility changes only when the state actually differs.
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

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onDataSynEvent(VideoDetailEvent event) {
        // EventBus allows cancelEventDelivery only from a POSTING subscriber; it stops later
        // subscribers from receiving this event.
        EventBus.getDefault().cancelEventDelivery(event);
        showDetailGuide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AuthorInfoEvent event) {
        if (event != null && adapter != null) {
            // The adapter updates the follow state of the rows that belong to the event's uid.
            adapter.updateFollowState(event.isFollowed(), event.getUid());
        }
    }

    private void showDetailGuide() {
        boolean isShowDetailGuide = PreferenceUtils.getBoolean("is_show_detail_guide");
        // The flag is stored only when scrolling is idle, the fragment is visible, the flag is
        // still false and the controller reports fullscreen, so it is set at most once.
        if (isScrollIdle && isFragmentVisible() && !isShowDetailGuide && ViewHolderPlaybackController.getInstance().isCurrentFullscreen()) {
            PreferenceUtils.put("is_show_detail_guide", true);
        }
    }

    //-----------------------------------广点通的广告业务--------------------------------------------

    public void loadAds() {

        // Each call starts a new loader list; createNativeAd adds to it, so the list must exist
        // before that call.
        adLoaders = new ArrayList<>();
        NativeExpressAD adLoad = createNativeAd("YOUR_GDT_POS_ID");
        if (null != adLoad) {
            try {
                // Requests a batch of 10 ads; results arrive through onADLoaded, failures through
                // onNoAD, and exceptions here are only printed.
                adLoad.loadAD(10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!ListUtils.isEmpty(adLoaders)) {
            // Shuffling sets the order in which loadNextAd walks the loaders.
            Collections.shuffle(adLoaders);
        }
        // With a single position id this is 1, or 0 when createNativeAd returns null, and 0 turns
        // off insertAdsIfNeeded.
        adCount = adLoaders.size();
    }

    /**
     * 创建一个NativeExpressAD（即信息流广告）
     */
    private NativeExpressAD createNativeAd(String posId) {
        // An empty position id returns null and registers no loader.
        if (TextUtils.isEmpty(posId)) {
            return null;
        }
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT); // 消息流中用AUTO_HEIGHT
        // This fragment is the listener, so every callback below serves all loaders.
        NativeExpressAD adLoad = new NativeExpressAD(ResourceUtils.getAppContext(), adSize, "YOUR_GDT_APP_ID", posId,
                this);
        // Video ads autoplay only on Wi-Fi and start muted.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build();
        adLoad.setVideoOption(videoOption);
        adLoaders.add(adLoad);
        return adLoad;
    }


    /**
     * Round-robin cursor over adLoaders, advanced by each loadNextAd call.
     */
    private int adIndex = 0;
    private int adCount = 0;

    private List<NativeExpressAD> adLoaders;
    /**
     * Loaded ad views waiting for a slot; onADLoaded adds to it and the two insert methods remove
     * each view they use.
     */
    private List<NativeExpressADView> adViews;

    /**
     * Set after the first insertion; it stops insertLoadedAd from adding again, but addAdToList
     * does not read it.
     */
    private boolean adInserted = false;

    private void loadNextAd() {
        // With 3 loaders and adIndex 4 the next loader is 1; with one loader it is always 0.
        // adCount must be above 0, which insertAdsIfNeeded checks first.
        int next = adIndex % adCount;
        if (next < adCount && null != adLoaders.get(next)) {
            adLoaders.get(next).loadAD(10);
        }
        adIndex += 1;
    }

    @Override
    public void checkLoadMore(String vid) {
        List<InKeHolderModel> models = adapter.getFeedItems();
        List<InKeHolderModel> onlyVideo = new ArrayList<>();
        // Positions are counted among videos only, so ads and other rows do not affect the "near
        // the end" check.
        for (int i = 0; i < models.size(); i++) {
            InKeHolderModel holderModel = models.get(i);
            if (holderModel.getData() instanceof NiceVideo) {
                onlyVideo.add(holderModel);
            }
        }

        for (int i = 0; i < onlyVideo.size(); i++) {
            InKeHolderModel holderModel = onlyVideo.get(i);
            if (holderModel.getData() instanceof NiceVideo) {
                NiceVideo longVideo = (NiceVideo) holderModel.getData();
                if (longVideo.getVid().equals(vid)) {
                    // Triggers loadMore when the vid is one of the last two videos, e.g. index 8
                    // or 9 of 10; each matching entry triggers one call.
                    if (i > onlyVideo.size() - 3) {
                        loadMore();
                    }
                }
            }
        }
    }

    @Override
    public List<InKeHolderModel> getVideosFrom(String vid) {
        List<InKeHolderModel> models = adapter.getFeedItems();
        List<InKeHolderModel> onlyVideo = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            InKeHolderModel holderModel = models.get(i);
            if (holderModel.getData() instanceof NiceVideo) {
                NiceVideo longVideo = (NiceVideo) holderModel.getData();
                // Every video in the feed is first reset to status 1, not first, and last position
                // 0, so only the returned head carries the start markers.
                longVideo.setMediaStatus(1);
                longVideo.setFristItem(false);
                longVideo.setLastPosition(0);
                onlyVideo.add(holderModel);
            }
        }

        for (int i = 0; i < onlyVideo.size(); i++) {
            InKeHolderModel holderModel = onlyVideo.get(i);
            NiceVideo longVideo = (NiceVideo) holderModel.getData();
            if (longVideo.getVid().equals(vid)) {
                // The result runs from the matching video to the end of the video-only list and
                // shares the adapter's item objects; null means the vid was not found.
                List<InKeHolderModel> models_after = onlyVideo.subList(i, onlyVideo.size());
                if (models_after.size() > 0) {
                    NiceVideo longVideo_after = (NiceVideo) models_after.get(0).getData();
                    // The head of the result gets status 0 and is marked as the first item.
                    longVideo_after.setMediaStatus(0);
                    longVideo_after.setFristItem(true);
                }
                return models_after;
            }
        }
        return null;
    }

    @Override
    public void scrollToVideo(String vid) {
        List<InKeHolderModel> models = adapter.getFeedItems();
        for (int i = 0; i < models.size(); i++) {
            InKeHolderModel holderModel = models.get(i);
            if (holderModel.getData() instanceof NiceVideo) {
                NiceVideo longVideo = (NiceVideo) holderModel.getData();
                if (longVideo.getVid().equals(vid)) {
                    // i is an adapter position that counts ads, unlike the video-only indexes
                    // above; the row is placed 200 dp below the top.
                    layoutManager.scrollToPositionWithOffset(i, DensityUtils.dp2px(getContext(), 200.0F));
                    highlightItemAt(i);
                    break;
                }
            }
        }
    }

    private void highlightItemAt(final int index) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The child index is the target minus the first visible position: target 12 with
                // first visible 10 gives child 2. The lookup runs 200 ms after the scroll request.
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                Log.e("highlight_debug", String.valueOf(index - firstItem));
                View childAt = layoutManager.getChildAt(index - firstItem);
                if (null != childAt) {
                    // The holder is cast to PlayableItem, then told playback started and set as
                    // the controller's current item.
                    PlayableItem playAbleItem = (PlayableItem) recyclerView.getChildViewHolder(childAt);
                    playAbleItem.onPlayStart();
                    ViewHolderPlaybackController.getInstance().setCurrent(playAbleItem);
                }
            }
        }, 200);
    }

    private void insertAdsIfNeeded(ArrayList<InKeHolderModel> holders) {
        if (!ListUtils.isEmpty(adLoaders) && adCount > 0) {
            try {
                // With nothing buffered, only another load is started; with 1 to 3 buffered, one
                // ad is inserted and more are loaded; above 3, one is inserted without loading.
                if (ListUtils.isEmpty(adViews)) {
                    loadNextAd();
                } else {
                    if (adViews.size() <= 3) {
                        addAdToList(holders);
                        loadNextAd();
                    } else {
                        addAdToList(holders);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void insertLoadedAd() {
        if (ListUtils.isEmpty(adViews) || adInserted) {
            return;
        }
        Iterator<NativeExpressADView> iterator = adViews.iterator();
        // Needs at least 3 rows in the adapter, and inserts at most one buffered ad.
        if (null != iterator && iterator.hasNext() && null != adapter && adapter.getItemCount() > 2) {
            NativeExpressADView view = iterator.next();
            if (null != view && null != adapter) {
                if (adapter.getItemCount() >= 5) {
                    // With 5 or more rows the ad goes before the last row unless the slot before
                    // the last already holds an express ad: 10 rows checks position 8 and inserts
                    // at 9.
                    if (adapter.isExpressAdAt(adapter.getItemCount() - 2)) {
                        return;
                    }
                    adapter.addExpressAd(adapter.getItemCount() - 1, view);
                } else {
                    // With 3 or 4 rows the ad is appended at the end.
                    adapter.addExpressAd(adapter.getItemCount(), view);
                }
                adInserted = true;
                iterator.remove();
            }

        }
    }

    protected void addAdToList(ArrayList<InKeHolderModel> holders) {
        if (ListUtils.isEmpty(adViews) || ListUtils.isEmpty(holders)) {
            return;
        }
        Iterator<NativeExpressADView> iterator = adViews.iterator();
        if (null != iterator && iterator.hasNext()) {

            NativeExpressADView view = iterator.next();
            if (null != view && null != adapter) {
                // Once the adapter has at least 5 rows, the ad goes before the page's last
                // element: a page of 10 gets it at index 9.
                if (adapter.getItemCount() >= 5) {
                    // Type 4 is the holder type used for ad rows, carrying the ad view as its
                    // data.
                    holders.add(holders.size() - 1, new InKeHolderModel(4, view));
                    iterator.remove();
                    adInserted = true;
                } else {
                    // Before that, a page needs more than 2 items and the ad goes two from the
                    // end: a page of 10 gets it at index 8.
                    if (holders.size() > 2 && adapter.getItemCount() <= 5) {
                        holders.add(holders.size() - 2, new InKeHolderModel(4, view));
                        iterator.remove();
                        adInserted = true;
                    }
                }
            }
        }
    }

    /**
     * A failed request leaves adViews unchanged, so the next page of items triggers loadNextAd
     * again.
     */
    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (!ListUtils.isEmpty(list)) {
            if (adViews == null) {
                adViews = new ArrayList<>();
            }
            // New views are buffered first, then one may be placed at once if none has been
            // inserted yet.
            adViews.addAll(list);
            insertLoadedAd();
        }

    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        if (adView != null && null != adapter) {
            if (adapter.getItemCount() > 0) {
                // Removes the closed ad's row; an empty adapter is skipped.
                adapter.removeExpressAd(adView);
            }
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
    }
}
