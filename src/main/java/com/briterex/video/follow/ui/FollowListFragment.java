/*
 * Drives the follow feed as a paged list. onRefresh and loadMore both go through request, which
 * asks HomeApiImpl for the follow tab's videos and keeps the paging state: the offset cursor, the
 * page count, and the loading and hasMore flags. A refresh replaces the cards or, when none come
 * back, shows the empty view with the recommendation child fragment; a later page appends.
 * AuthorInfoEvent from EventBus reaches the recommendations and the follow buttons of shown cards,
 * and a first follow while the feed is empty triggers a refresh. A null recyclerView marks the
 * views as gone.
 */
package com.briterex.video.follow.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.author.event.AuthorInfoEvent;
import com.briterex.video.base.TtkBaseFragment;
import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.base.ui.refresh.NvPullToRefreshFollow;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.follow.model.FollowTag;
import com.briterex.video.home.api.HomeApiImpl;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.entity.NiceVideoList;
import com.briterex.video.home.entity.TabInfo;
import com.briterex.video.home.ui.videoItem.PlayableItem;
import com.briterex.video.home.ui.videoItem.VideoFeedView;
import com.briterex.video.home.ui.videoItem.VideoRecyclerAdapter;
import com.briterex.video.user.Author;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The videos of the authors the user follows, as the follow tab's pages of feed cards. While the
 * feed is empty it shows the recommended authors (FollowRecommendFragment, with its search box),
 * to follow right there.
 */
public class FollowListFragment extends TtkBaseFragment implements VideoFeedView {
    /**
     * Loading starts again when the last visible card is this close to the end.
     */
    private static final int LOAD_AHEAD = 2;
    /**
     * The feed's paging, as the home tabs send it: a refresh asks for the newest from "-1".
     */
    private static final int DIRECTION_REFRESH = 1;
    /**
     * Passed with the stored offset to get the page after it.
     */
    private static final int DIRECTION_MORE = 0;

    private NvPullToRefreshFollow refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private TextView emptyText;
    private VideoRecyclerAdapter adapter;

    private final HomeApiImpl api = new HomeApiImpl();
    /**
     * A tab record built in onCreate rather than received, and passed with every feed request.
     */
    private final TabInfo.TabInfoItem followTab = new TabInfo.TabInfoItem();
    /**
     * The cursor from the last answer, sent with the next loadMore; it is empty until the first
     * page arrives.
     */
    private String offset = "";
    /**
     * 0 before any page, 1 after a refresh, and one more for each appended page.
     */
    private int currentPage = 0;
    /**
     * True between onLoadStart and hideLoading. While it is set, further requests are dropped, so
     * only one page is ever on its way.
     */
    private boolean loading = false;
    /**
     * False once a page ends the feed; loadMore then does nothing until a refresh sets it again.
     */
    private boolean hasMore = true;

    public static FollowListFragment newInstance() {
        return new FollowListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The follow feed is the "follow" tab's video list.
        followTab.id = TabInfo.FOLLOW_STYLE;
        followTab.name = getString(R.string.follow_main_title);
        followTab.tabstyle = TabInfo.FOLLOW_STYLE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_list, container, false);
        refreshLayout = (NvPullToRefreshFollow) view.findViewById(R.id.follow_feed_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.follow_feed_recycler);
        emptyView = view.findViewById(R.id.follow_feed_empty);
        emptyText = (TextView) view.findViewById(R.id.follow_feed_empty_text);
        return view;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroyView, so events arrive only while the views
        // exist.
        EventBus.getDefault().register(this);
        // The adapter calls initList while it is built.
        adapter = new VideoRecyclerAdapter(getActivity(), this, refreshLayout);
        recyclerView.setAdapter(adapter);
        // A pull, and a tap on the empty or error text, both start a refresh.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    @Override
    protected void loadData() {
        // The first data comes through the same refresh path as a pull.
        onRefresh();
    }

    /**
     * Lays out the card list and loads the next page as its end comes into view.
     */
    public void initList() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Only downward scrolls count. With 20 cards and LOAD_AHEAD 2, loadMore fires once
                // the last visible position reaches 18, and request's flags stop repeats while a
                // page loads.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - LOAD_AHEAD) {
                    loadMore();
                }
            }
        });
    }

    /**
     * Answers that arrive after this find no views and are dropped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The answer callbacks, onRefresh and updateFollowState test this field before touching
        // any view.
        recyclerView = null;
    }

    /**
     * Following someone from the recommendations brings their videos in; any change updates the
     * follow buttons of that author's cards and rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AuthorInfoEvent event) {
        FollowRecommendFragment recommend = getRecommendFragment();
        if (recommend != null) {
            // The recommendations update first, then the feed's own cards.
            recommend.onAuthorEvent(event);
        }
        // A follow while the feed is empty turns into a refresh inside updateFollowState.
        updateFollowState(event.isFollowed(), event.getUid());
    }

    private FollowRecommendFragment getRecommendFragment() {
        // Null before showEmptyView has added the child fragment, and after showError has removed
        // it.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.follow_feed_recommend);
        return fragment instanceof FollowRecommendFragment ? (FollowRecommendFragment) fragment : null;
    }

    @Override
    public void onRefresh() {
        if (recyclerView == null) {
            return;
        }
        // Back to the top before the new first page replaces the cards.
        recyclerView.scrollToPosition(0);
        // Reset before the loading check, so paging reopens even when this refresh is dropped
        // because a page is on its way.
        hasMore = true;
        request(true);
    }

    @Override
    public void loadMore() {
        request(false);
    }

    private void request(final boolean refresh) {
        // A loadMore after the feed has ended returns without a request.
        if (loading || (!refresh && !hasMore)) {
            // A pull while a page is on its way ends at once; that page still arrives.
            if (refresh) {
                onRefreshComplete();
            }
            return;
        }
        // Set before the call so a second scroll event in the meantime is turned away.
        onLoadStart();
        // A refresh sends OFFSET_OVER as its cursor, and loadMore sends the offset from the
        // previous answer.
        api.loadTabVideos(followTab, refresh ? DIRECTION_REFRESH : DIRECTION_MORE,
                refresh ? NiceVideoList.OFFSET_OVER : offset,
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // The flag clears first, even when the answer is then dropped because it
                        // is of another type or the views are gone.
                        hideLoading();
                        if (!(response instanceof NiceVideoList) || recyclerView == null) {
                            return;
                        }
                        NiceVideoList list = (NiceVideoList) response;
                        List<InKeHolderModel> items = list.getNewList();
                        // Stored for the next loadMore, also after a refresh.
                        offset = list.getOffset();
                        // An empty or "-1" cursor, or an empty page, ends the feed.
                        hasMore = !items.isEmpty() && !NiceVideoList.isLastOffset(offset);
                        if (refresh) {
                            onRefreshComplete();
                            // A refresh restarts the page count at 1, whatever came before.
                            currentPage = 1;
                            // An empty first page clears the old cards and swaps in the
                            // recommendations.
                            if (items.isEmpty()) {
                                adapter.clear();
                                showEmptyView();
                            } else {
                                showItems(items, false);
                            }
                        } else {
                            // An empty later page still counts as a page and appends nothing;
                            // hasMore is then false.
                            currentPage++;
                            appendItems(items, false);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        hideLoading();
                        if (recyclerView == null) {
                            return;
                        }
                        // Only a refresh has a pull indicator to stop.
                        if (refresh) {
                            onRefreshComplete();
                        }
                        // With no cards, the error view replaces the feed. With cards already
                        // shown, they stay and the server's message, if any, is toasted.
                        if (adapter.getItemCount() == 0) {
                            showError();
                        } else if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(message);
                        }
                    }
                });
    }

    @Override
    public void showItems(List<InKeHolderModel> datas, boolean isAnimation) {
        // The empty view is hidden only here, so appending never changes it.
        emptyView.setVisibility(View.GONE);
        adapter.clear();
        adapter.addItems(datas);
    }

    @Override
    public void appendItems(List<InKeHolderModel> datas, boolean isAnimation) {
        adapter.addItems(datas);
    }

    /**
     * With no videos to show, the empty view shows the recommended authors; they load once, when
     * the page is first added.
     */
    @Override
    public void showEmptyView() {
        // The same empty view also serves the error text, so the text is set each time.
        emptyText.setText(R.string.follow_feed_empty);
        emptyView.setVisibility(View.VISIBLE);
        // Added only if missing, so repeated empty refreshes reuse the same child; after showError
        // has removed it, a fresh one is added.
        if (getRecommendFragment() == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.follow_feed_recommend, FollowRecommendFragment.newInstance(true)).commit();
        }
    }

    /**
     * The tags only show while the feed has no cards (old_count 0): a refresh that brought
     * videos meanwhile wins.
     */
    @Override
    public void showFollowTags(List<FollowTag> data, int old_count) {
        FollowRecommendFragment recommend = getRecommendFragment();
        if (old_count == 0 && recommend != null) {
            recommend.showTags(data);
        }
    }

    /**
     * A failed first page shows the error text alone; a tap on it tries again.
     */
    @Override
    public void showError() {
        emptyText.setText(R.string.follow_feed_error);
        emptyView.setVisibility(View.VISIBLE);
        FollowRecommendFragment recommend = getRecommendFragment();
        if (recommend != null) {
            // Removing the child means the next showEmptyView adds a new FollowRecommendFragment.
            getChildFragmentManager().beginTransaction().remove(recommend).commit();
        }
    }

    @Override
    public void onLoadStart() {
        loading = true;
    }

    @Override
    public void hideLoading() {
        loading = false;
    }

    @Override
    public void onRefreshComplete() {
        // Null only before onCreateView has run.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void updateFollowState(boolean followed, String uid) {
        if (recyclerView == null) {
            return;
        }
        // A new follow while the feed is empty brings that author's videos in.
        if (followed && adapter.getItemCount() == 0) {
            onRefresh();
            return;
        }
        // The shown cards of that author redraw their button in place, so playback goes on.
        List<InKeHolderModel> items = adapter.getFeedItems();
        // Walks the adapter's feed items by index and uses the same index as the adapter position
        // when looking up the view holder.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getData() instanceof NiceVideo) {
                NiceVideo video = (NiceVideo) items.get(i).getData();
                // Cards by other authors, and cards without commenter data, are left alone.
                if (TextUtils.equals(video.getCrtuid(), uid) && video.commenter != null) {
                    // The model changes for every matching card, whether it is shown or not.
                    video.commenter.followed = followed ? Author.hasAttention : Author.hasNotAttention;
                    // Null for cards not on screen; those get only the model change.
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                    if (holder instanceof PlayableItem) {
                        ((PlayableItem) holder).refreshFollow();
                    }
                }
            }
        }
    }

    @Override
    public int getCurrentPage() {
        // Counts pages since the last refresh: 1 right after it, 3 after two loadMore answers.
        return currentPage;
    }
}
