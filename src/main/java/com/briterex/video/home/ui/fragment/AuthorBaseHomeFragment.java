/*
 * Provides the base fragment for an author's video list. It reads the author id, a video id and an
 * Author from the arguments, then has a presenter load pages into a RecyclerView adapter.
 * Subclasses supply the presenter, layout manager and adapter, which setupRecycler wires into a
 * LoadMoreHelper for automatic paging. The presenter answers through the VideoListView callbacks,
 * which attach the adapter on first use, reset or append data, and update the load-more state.
 * EventBus subscriptions keep the loaded items in sync with removals, like changes and comment
 * counts made elsewhere. They also show an offline tip while the network is down.
 */
package com.briterex.video.home.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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

import com.rey.material.widget.ProgressView;
import com.briterex.video.R;
import com.briterex.video.base.TtkBaseFragment;
import com.briterex.video.base.ui.density.DensityUtils;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.base.ui.recycleview.helper.LoadMoreHelper;
import com.briterex.video.base.ui.recycleview.helper.Network;
import com.briterex.video.base.ui.recycleview.other.LoadCallback;
import com.briterex.video.base.ui.recycleview.other.RecyclerScrollHelper;
import com.briterex.video.base.ui.refresh.NvPullToRefresh;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.base.utils.span.SpanTextBuilder;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.log.Logger;
import com.briterex.video.common.event.EventBusHelper;
import com.briterex.video.common.receive.NetChangeEvent;
import com.briterex.video.home.action.PlaybackController;
import com.briterex.video.home.model.ListItemState;
import com.briterex.video.home.model.SearchModel;
import com.briterex.video.home.model.TextHolder;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.presenter.AuthorVideoPresenter;
import com.briterex.video.home.ui.videoItem.VideoListView;
import com.briterex.video.user.Author;
import com.briterex.video.video.entity.CommentSum;
import com.briterex.video.video.event.CommentCountEvent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AuthorBaseHomeFragment extends TtkBaseFragment implements LoadCallback, VideoListView {
    /**
     * Argument keys read in onAttach. Whoever creates the fragment must put the matching values in
     * its arguments bundle.
     */
    public static final String KEY_OUID     = "ouid";
    public static final String KEY_TINY_VID = "tinyVid";
    public static final String KEY_AUTHOR_INFO = "author_info";
    
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.home_page_nv_pull_to_refresh)
    protected NvPullToRefresh homePageNvPullToRefresh;
    @BindView(R.id.home_page_refresh_tip)
    TextView     homePageRefreshTip;
    @BindView(R.id.common_net_change_tip_tv)
    TextView     commonNetChangeTipTv;
    @BindView(R.id.progress_loading)
    ProgressView progressLoading;
    @BindView(R.id.lay_no_result)
    LinearLayout layNoResult;
    @BindView(R.id.lay_request_fail)
    LinearLayout layRequestFail;
    /**
     * Created by the subclass in initPresenter. It must exist before loadData or refreshData run,
     * because both call it directly.
     */
    protected AuthorVideoPresenter presenter;
    
    protected InkeBaseRecyclerAdapter      adapter;
    protected RecyclerView.LayoutManager   layoutManager;
    /**
     * Starts null and is never assigned in this class. setItems and setItemsWithTitle hand this
     * field, not their list argument, to the adapter. showRefreshTip counts this field, and it is
     * also the list given to LoadMoreHelper.create.
     */
    protected ArrayList<InKeHolderModel>   dataList = null;
    protected String ouid;
    protected String tinyVid;
    protected Author author;
    private   LoadMoreHelper recycleHelper;
    /**
     * Built in startTipAnimation and started only from showRefreshTip.
     */
    private   AnimatorSet    tipAnimator;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration happens on attach. Unregistration is called both from onDestroyView and
        // from onDetach.
        EventBusHelper.register(this);
        // getArguments() must be non-null here or this throws. A missing key gives a null string.
        // The author entry must hold an Author, or the cast fails.
        ouid = getArguments().getString(KEY_OUID);
        tinyVid = getArguments().getString(KEY_TINY_VID);
        author = (Author)getArguments().getSerializable(KEY_AUTHOR_INFO);
    }
    
    protected void refreshData() {
        presenter.refresh(ouid, tinyVid);
    }
    
    protected void loadData() {
        presenter.load(ouid, tinyVid);
    }
    
    /**
     * initPresenter must come before loadData, since loadData dereferences presenter.
     */
    @Override
    protected void initData() {
        homePageNvPullToRefresh.setEnabled(false);
        initPresenter();
        loadData();
    }
    
    protected abstract void initPresenter();
    
    @Override
    public void onDetach() {
        super.onDetach();
        EventBusHelper.unregister(this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        ButterKnife.bind(this, view);
        // The spinner starts animating as soon as the views are bound.
        progressLoading.start();
        // Both the request-failed view and the no-result view retry through refreshData when
        // tapped.
        layRequestFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        layNoResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        // Sets the initial state of the offline tip. After this, onNetChangeEvent shows or hides
        // it as connectivity changes.
        if (!Network.isConnected(ResourceUtils.getContext())) {
            commonNetChangeTipTv.setVisibility(View.VISIBLE);
        }
        return view;
    }
    
    @Override
    protected void initViews() {
        setupRefresh();
        setupRecycler();
        startTipAnimation();
    }
    
    /**
     * Builds the tip animation without starting it. The sequence holds the tip at translation 0
     * for 500 ms, fades it from alpha 0 to 1 over 500 ms, waits 2000 ms, then slides it up 34 dp
     * over 300 ms. That totals 3300 ms. The listener makes the tip visible at alpha 0 when the set
     * starts and hides it when the set ends. The null checks cover a view that was cleared by
     * unbinding before the animation finished.
     */
    private void startTipAnimation() {
        ObjectAnimator smallAnim = ObjectAnimator.ofFloat(homePageRefreshTip, View.TRANSLATION_Y, 0, 0).setDuration(500);
        ObjectAnimator realAnim = ObjectAnimator.ofFloat(homePageRefreshTip, View.ALPHA, 0, 1).setDuration(500);
        ObjectAnimator endAnim = ObjectAnimator.ofFloat(homePageRefreshTip, View.TRANSLATION_Y, 0, -DensityUtils.dpToPx(getContext(), 34)).setDuration(300);
        tipAnimator = new AnimatorSet();
        endAnim.setStartDelay(2000);
        tipAnimator.playSequentially(smallAnim, realAnim, endAnim);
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
                    homePageRefreshTip.setAlpha(0f);
                    homePageRefreshTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    
    /**
     * The second argument is treated as an exclusive end and converted to a count. For example,
     * start 3 and end 7 refresh 4 items, positions 3 to 6.
     */
    @Override
    public void notifyItemRangeChanged(int start, int end) {
        adapter.notifyItemRangeChanged(start, end-start);
    }
    
    /**
     * The header's last-update time is tied to this fragment. A pull gesture calls refreshData,
     * and refreshComplete in setItemsWithTitle or onError ends the pull state.
     */
    protected void setupRefresh() {
        homePageNvPullToRefresh.getPtrClassicDefaultHeader()
                               .setLastUpdateTimeRelateObject(this);
        homePageNvPullToRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
    }
    
    protected abstract void initLayoutManager();
    
    protected abstract void initAdapter();
    
    
    /**
     * initLayoutManager and initAdapter must run first, because create receives the adapter and
     * the list as they are at that moment. With auto-load on, the helper triggers onLoadMore.
     */
    protected void setupRecycler() {
        initLayoutManager();
        initAdapter();
        recycleHelper = LoadMoreHelper.create(ResourceUtils.getAppContext(), recyclerView, this, dataList, adapter);
        recycleHelper.setAutoLoadEnabled(true);
    }
    
    /**
     * A SearchModel event only redraws the list; no data is changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SearchModel searchModel) {
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Runs on the poster's thread, not forced to the main thread, and treats the event text as a
     * video id. Every item's data is cast to NiceVideo. Only the first matching item is removed.
     * The break matters: size was read before the loop, and removal shifts the later indices.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onDataSynEvent(TextHolder textHolder) {
        if (adapter != null){
            List<InKeHolderModel> array = adapter.getData();
            String vid = textHolder.getText();
            int size = array.size();
            for (int i = 0; i < size; ++i) {
                NiceVideo video = (NiceVideo)array.get(i).getData();
                if (video.getVid().equals(vid)) {
                    adapter.removeItem(i);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
    
    //点赞数更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ListItemState listItemState) {
        if (adapter != null){
            List<InKeHolderModel> array = adapter.getData();
            String vid = listItemState.getText();
            int size = array.size();
            for (int i = 0; i < size; ++i) {
                InKeHolderModel holderModel = array.get(i);
                if (holderModel.getData() instanceof NiceVideo) {
                    NiceVideo video = (NiceVideo) holderModel.getData();
                    String videoVid = video.getVid();
                    if(!TextUtils.isEmpty(videoVid) && videoVid.equals(vid)) {
                        if (listItemState.isSelected()) {
                            video.setThumbup(true);
                            if (!listItemState.matches(getContext())) {
                                video.addLikecnt();
                            }
                        } else {
                            video.setThumbup(false);
                            if (!listItemState.matches(getContext())) {
                                video.subLikecnt();
                            }
                        }
                        if (PlaybackController.getInstance().isCurrentId(vid)) {
                            PlaybackController.getInstance().play(video);
                        } else {
                            adapter.notifyItemChanged(i);
                        }
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Every item's data is cast to NiceVideo. For each item, the first CommentSum whose first
     * value equals the item's vid supplies the new comment count. Items with no matching entry
     * keep their count. The loop is items times sums, followed by a single full redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CommentCountEvent commentCountEvent) {
        if (adapter != null){
            List<InKeHolderModel> array = adapter.getData();
            List<CommentSum> commentCounts = commentCountEvent.getCommentSums();
            int size = array.size();
            for (int i = 0; i < size; ++i) {
                NiceVideo video = (NiceVideo)array.get(i).getData();
                String vid = video.getVid();
                for(CommentSum commentSum : commentCounts) {
                    if(vid.equals(commentSum.getFirstValue())){
                        video.setCommentcnt(commentSum.getSecondValue());
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void addItem(InKeHolderModel item) {
    }
    
    /**
     * The adapter is attached to the RecyclerView on the first result rather than at setup. Then
     * the page is appended, and hasMore decides whether auto-load may ask for another page.
     */
    @Override
    public void appendItems(boolean hasMore, final ArrayList<InKeHolderModel> itemList, String channel) {
        recycleHelper.finishLoading();
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
        adapter.addItems(itemList);
        recycleHelper.finishLoading();
        recycleHelper.setHasMore(hasMore);
    }
    
    /**
     * Answers a refresh. It ends the pull animation, replaces the adapter data with dataList,
     * updates the load-more state, then shows the count tip and reports the count.
     */
    @Override
    public void setItemsWithTitle(final ArrayList<InKeHolderModel> list, boolean hasMore, String category) {
        homePageNvPullToRefresh.refreshComplete();
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
        adapter.setData(dataList);
        adapter.notifyDataSetChanged();
        recycleHelper.finishLoading();
        recycleHelper.setHasMore(hasMore);
        showRefreshTip();
        reportCount();
    }
    
    /**
     * Same as setItemsWithTitle, except it does not end the pull animation and shows no tip.
     */
    @Override
    public void setItems(final ArrayList<InKeHolderModel> list, boolean hasMore) {
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
        adapter.setData(dataList);
        adapter.notifyDataSetChanged();
        recycleHelper.finishLoading();
        recycleHelper.setHasMore(hasMore);
        reportCount();
    }

    /** Tells the parent page how many videos are loaded, after each answer. */
    protected void reportCount() {
    }
    
    
    /**
     * Marks the current load-more as failed so the helper can try again. The pull-refresh state is
     * left as it is.
     */
    @Override
    public void onMessage(String msg) {
        ToastUtils.show(getActivity(), msg);
        recycleHelper.failLoading();
    }
    
    /**
     * Ends the pull-refresh animation but leaves the load-more state unchanged.
     */
    @Override
    public void onError(String msg) {
        ToastUtils.show(getActivity(), msg);
        homePageNvPullToRefresh.refreshComplete();
    }
    
    /**
     * Always reports 0, whatever the adapter holds.
     */
    @Override
    public int getLoadedCount() {
        return 0;
    }
    
    @Override
    public void onRecyclerScrolled(RecyclerView recyclerView, int dy) {
    }
    
    /**
     * Does nothing when dataList is null or empty. The tip text gets the list size as its format
     * argument; with 15 items the bold span covers indices 2 to 4, exclusive. A running animation
     * is ended first, so start() replays the whole sequence from the beginning.
     */
    protected void showRefreshTip() {
        if (!ListUtils.isEmpty(dataList)) {
            SpannableString refreshTip = SpanTextBuilder.from(ResourceUtils.getString(R.string.home_page_tip, dataList.size())).build();
            // bold the item count, which starts at index 2 of the tip
            refreshTip.setSpan(new StyleSpan(Typeface.BOLD), 2, String.valueOf(dataList.size()).length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            homePageRefreshTip.setText(refreshTip);
            if(tipAnimator.isRunning()) {
                tipAnimator.end();
            }
            tipAnimator.start();
        }
    }
    
    /**
     * Hides the failure view and the spinner, and shows the no-result view.
     */
    @Override
    public void showProgress() {
        layRequestFail.setVisibility(View.GONE);
        progressLoading.setVisibility(View.GONE);
        layNoResult.setVisibility(View.VISIBLE);
    }
    
    /**
     * Shows the failure view, hides the spinner and the no-result view, then reports the count.
     */
    @Override
    public void hideProgress() {
        layRequestFail.setVisibility(View.VISIBLE);
        progressLoading.setVisibility(View.GONE);
        layNoResult.setVisibility(View.GONE);
        reportCount();
    }
    
    /**
     * Hides the failure view, the spinner and the no-result view.
     */
    @Override
    public void onRetry() {
        layRequestFail.setVisibility(View.GONE);
        progressLoading.setVisibility(View.GONE);
        layNoResult.setVisibility(View.GONE);
    }
    
    /**
     * pageSize and pageIndex are not passed on. loadData sends the same ouid and tinyVid on every
     * call.
     */
    @Override
    public void onLoadMore(int pageSize, int pageIndex) {
        Logger.info("BaseHomeFragment", "loadmore");
        loadData();
    }
    
    public void onLoadStart() {
    }
    
    public void onPageChanged(int pageChanged) {
    
    }
    
    public void onChildClick(RecyclerScrollHelper helper, int position, int id) {
    
    }
    
    /**
     * true finishes the current load-more, and false marks it as failed.
     */
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            recycleHelper.finishLoading();
        } else {
            recycleHelper.failLoading();
        }
    }
    
    /**
     * Reads the current active network from the system rather than from the event. The null check
     * covers events that arrive after the views are unbound. Visibility is changed only when it
     * differs from the wanted state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        if (commonNetChangeTipTv != null) {
            NetworkInfo activeNetInfo = ResourceUtils.getConnectivityManager().getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                if (commonNetChangeTipTv.getVisibility() == View.VISIBLE) {
                    commonNetChangeTipTv.setVisibility(View.GONE);
                }
            } else {
                if (commonNetChangeTipTv.getVisibility() != View.VISIBLE) {
                    commonNetChangeTipTv.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
}
