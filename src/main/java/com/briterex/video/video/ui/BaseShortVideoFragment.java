/*
 * Drives a snap-paged vertical list of videos. onCreate reads the arguments, initView and
 * initPresenter set up the list and the two presenters, and loadData either shows a list carried
 * in the arguments or asks the subclass for the first page. Presenter callbacks fill the page
 * adapter, and settling on a page selects it, plays it and may ask for the next page, with
 * playback gated by canPlay. A second flow runs comments: openComments builds a sheet and adapter
 * for one video, the CommentView callbacks update them, and the comment count is written back into
 * the video so its page redraws.
 */
package com.briterex.video.video.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;
import com.briterex.video.R;
import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.author.fragment.TinyVideoAuthorFragment;
import com.briterex.video.author.ui.AuthorActivity;
import com.briterex.video.base.BaseEntityData;
import com.briterex.video.base.TtkBaseFragment;
import com.briterex.video.base.ui.dialog.ConfirmDialog;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.common.event.EventBusHelper;
import com.briterex.video.common.http.EntityCallback;
import com.briterex.video.common.http.TtkNetException;
import com.briterex.video.common.view.bounty.BountyToast;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.entity.NiceVideoList;
import com.briterex.video.home.entity.TabInfo;
import com.briterex.video.home.presenter.ShortVideoPresenter;
import com.briterex.video.login.ui.dialog.CommentBindPhoneDialog;
import com.briterex.video.my.entity.BindStatus;
import com.briterex.video.video.comment.CommentPresenter;
import com.briterex.video.video.comment.CommentView;
import com.briterex.video.video.entity.Comment;
import com.briterex.video.video.entity.CommentReply;
import com.briterex.video.video.entity.NewComments;
import com.briterex.video.video.entity.UserProfile;
import com.briterex.video.video.entity.VideoFeedParam;
import com.briterex.video.video.event.ShortVideoPositionEvent;

import java.util.List;

/**
 * A vertical full-screen list of short videos, one page per video, playing the page in view. It
 * reads its list from the arguments ("video_feed") or pages a tab's videos ("tab_info") through
 * its presenter, and hosts the comment sheet and the comment input of the videos. Subclasses say
 * where the pages come from.
 */
public abstract class BaseShortVideoFragment extends TtkBaseFragment implements
        ShortVideoPresenter.ShortVideoView, ShortVideoPageAdapter.PageListener, CommentView,
        BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Null until initPresenter runs; the paging hooks use it without a null check.
     */
    protected ShortVideoPresenter presenter;
    /** The video the list opens on. */
    protected String videoId;
    /**
     * Comes from the arguments, or else from the feed parameter's tab; stays null when neither
     * carries one.
     */
    protected TabInfo.TabInfoItem tabInfo;
    /** The last page's cursor; its offset is where the next page starts. */
    protected NiceVideoList pageCursor;
    protected ShortVideoPageAdapter pageAdapter;
    /** Index of the page in view. */
    protected int position = 0;
    /**
     * Read once in onCreate; null when the arguments carry no feed.
     */
    protected VideoFeedParam feedParam;

    /** The host's horizontal page this list is on; it plays only on the short-video page. */
    private int pageIndex = ShortVideoActivity.TAB_SHORT_VIDEO;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView stateView;
    /**
     * True only after a first-page failure while the list is empty. It lets a tap on the state
     * text retry, and showState(0) clears it.
     */
    private boolean loadFailed = false;

    private CommentPresenter commentPresenter;
    /**
     * Replaced by a new sheet on every openComments, together with commentAdapter, so callbacks
     * always refer to the latest video's sheet.
     */
    private ShortVideoCommentDialog commentDialog;
    private ShortVideoCommentAdapter commentAdapter;
    private ShortVideoInputDialog inputDialog;
    private ConfirmDialog deleteDialog;
    /** The video whose comments are shown or written. */
    private NiceVideo commentVideo;
    /** The last comment page; null until the first one arrives. */
    private NewComments lastComments;
    /**
     * Starts from the video's count text, then follows the server's count and local adds and
     * deletes. updateCommentCount never lets it drop below 0.
     */
    private int commentCount;
    /**
     * Null until the presenter answers checkBindStatus; once set, it is never reset here.
     */
    private BindStatus bindStatus;
    /** Whom the input answers (null for a new comment) and their ids: "" or "cid[,replyCid]". */
    private UserProfile replyUser;
    /**
     * dismissInput resets it to "" after each send, so the next input starts as a new comment
     * unless onReplyTo sets it again.
     */
    private String replyIds = "";

    /**
     * The first page of the list.
     */
    protected abstract void loadFirstPage();

    /**
     * Called on pull-to-refresh. The answer arrives through onVideosLoaded or onVideosFailed, and
     * both stop the spinner.
     */
    protected abstract void refreshFeed();

    /**
     * Called by selectPage for every page settled among the last two, so it can be called several
     * times before the next page arrives.
     */
    protected abstract void loadNextPage();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments may hold a tab, a feed parameter or both; a missing key just leaves that
        // field null.
        Bundle args = getArguments();
        if (args != null) {
            tabInfo = (TabInfo.TabInfoItem) args.getSerializable(TabInfo.TAB_INFO_KEY);
            feedParam = (VideoFeedParam) args.getSerializable(VideoFeedParam.VIDEO_FEED_PARAM_KEY);
        }
        if (feedParam != null) {
            // An explicit tab argument wins over the tab carried in the feed.
            if (tabInfo == null) {
                tabInfo = feedParam.tabInfoItem;
            }
            if (feedParam.niceVideoList != null && feedParam.niceVideoList.getList() != null) {
                List<NiceVideo> videos = feedParam.niceVideoList.getList();
                // An out-of-range curposition leaves videoId null. For example, curposition 5 with
                // 3 videos picks nothing, and setVideoId later receives null.
                if (feedParam.curposition >= 0 && feedParam.curposition < videos.size()) {
                    videoId = videos.get(feedParam.curposition).getVid();
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are only looked up here; their setup waits for initView.
        View view = inflater.inflate(R.layout.fragment_short_video, container, false);
        refreshLayout = view.findViewById(R.id.short_video_refresh);
        recyclerView = view.findViewById(R.id.short_video_list);
        stateView = view.findViewById(R.id.short_video_state);
        return view;
    }

    @Override
    protected void initView() {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Makes each fling stop on exactly one full page, which is what lets
        // findFirstCompletelyVisibleItemPosition name the current video.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        pageAdapter = new ShortVideoPageAdapter(getActivity(), this);
        recyclerView.setAdapter(pageAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Only a settled scroll counts, so pages passed over mid-fling are never selected.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int current = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // NO_POSITION means no item is fully visible. The position check keeps a
                    // re-settle on the same page from selecting it again.
                    if (current != RecyclerView.NO_POSITION && current != position) {
                        selectPage(current);
                    }
                }
            }
        });
        // Pulling down on the first page asks for the list again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFeed();
            }
        });
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless the last first-page load failed, so the loading or empty
                // text never acts as a retry button.
                if (loadFailed) {
                    showState(R.string.short_video_loading);
                    loadFirstPage();
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        // reqposition defaults to 0 when no feed is carried.
        presenter = new ShortVideoPresenter(this, tabInfo, feedParam == null ? 0 : feedParam.reqposition);
        commentPresenter = new CommentPresenter(this);
    }

    /**
     * The list the arguments carry is shown at once; otherwise the first page is asked for.
     */
    @Override
    protected void loadData() {
        // If any link is missing (no feed, no list, or an empty list), the first page is loaded
        // instead.
        if (feedParam != null && feedParam.niceVideoList != null && !ListUtils.isEmpty(feedParam.niceVideoList.getList())) {
            pageCursor = feedParam.niceVideoList;
            // The carried list becomes the cursor, so its offset is where loadNextPage continues.
            showVideos(pageCursor.getList(), feedParam.curposition);
        } else {
            showState(R.string.short_video_loading);
            loadFirstPage();
        }
    }

    @Override
    public void onVideosLoaded(NiceVideoList page, int startIndex) {
        // Stops the spinner whether the load came from a pull or from the first load.
        refreshLayout.setRefreshing(false);
        // Replaces both the cursor and the whole list, so a refresh drops the pages loaded before
        // it.
        pageCursor = page;
        showVideos(page.getList(), startIndex);
    }

    @Override
    public void onMoreVideosLoaded(NiceVideoList page) {
        if (pageCursor == null) {
            pageCursor = page;
        } else {
            // Only the new offset is copied into the held cursor; the new videos are appended
            // through the adapter.
            pageCursor.setOffset(page.getOffset());
        }
        pageAdapter.addVideos(page.getList());
    }

    @Override
    public void onVideosFailed(boolean firstPage, String message) {
        refreshLayout.setRefreshing(false);
        // The state text replaces only an empty list. With pages already shown, any failure,
        // including a first-page failure on refresh, is just a toast.
        if (firstPage && pageAdapter.getItemCount() == 0) {
            loadFailed = true;
            showState(R.string.short_video_load_fail);
        } else {
            // A missing server message falls back to a generic failure text.
            ToastUtils.show(TextUtils.isEmpty(message) ? ResourceUtils.getString(R.string.request_url_fail) : message);
        }
    }

    private void showVideos(List<NiceVideo> videos, int start) {
        pageAdapter.setVideos(videos);
        int count = pageAdapter.getItemCount();
        // Clamps start into the list. For example, start 7 with 5 videos gives 4, a negative start
        // gives 0, and an empty list gives max(0, min(start, -1)) = 0.
        position = Math.max(0, Math.min(start, count - 1));
        if (count == 0) {
            showState(R.string.short_video_empty);
            return;
        }
        showState(0);
        // Jumps straight to the page, with its top at the list's top.
        layoutManager.scrollToPositionWithOffset(position, 0);
        onCurrentVideoChanged();
        // Posted so that the page's view holder exists after the next layout. playCurrent looks it
        // up by adapter position and plays nothing if it is still missing.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                playCurrent();
            }
        });
    }

    /**
     * 0 hides the state text.
     */
    private void showState(int textRes) {
        if (textRes == 0) {
            // Hiding the text also ends the failed state, so a later tap on the text cannot start
            // a reload.
            loadFailed = false;
            stateView.setVisibility(View.GONE);
        } else {
            stateView.setText(textRes);
            stateView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The page at index came into view: it plays, and near the end the next page is asked for.
     */
    protected void selectPage(int index) {
        position = index;
        onCurrentVideoChanged();
        playCurrent();
        // Near the end means one of the last two pages: with 10 videos, settling on index 8 or 9
        // asks for more.
        if (index >= pageAdapter.getItemCount() - 2) {
            loadNextPage();
        }
    }

    private void onCurrentVideoChanged() {
        NiceVideo video = pageAdapter.getVideo(position);
        if (video != null) {
            // Published through TinyVideoAuthorFragment's static setter. An index with no video
            // leaves the previously published video in place.
            TinyVideoAuthorFragment.setCurrentVideo(video);
        }
    }

    /**
     * Whether the page in view may play now.
     */
    protected boolean canPlay() {
        // All three must hold: the host is on the video tab, the fragment is resumed, and it is
        // not hidden. Any other tab makes playCurrent refuse.
        return pageIndex == ShortVideoActivity.TAB_SHORT_VIDEO && isResumed() && !isHidden();
    }

    /**
     * Plays the page in view, or goes on with it when it was paused.
     */
    protected void playCurrent() {
        // Returns early before initView has run, when the position has no video, or when playing
        // is not allowed now.
        if (pageAdapter == null || pageAdapter.getVideo(position) == null || !canPlay()) {
            return;
        }
        // The adapter still holds this page as playing, so it resumes instead of starting again
        // through play.
        if (pageAdapter.getPlayingPosition() == position) {
            pageAdapter.resume();
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        // No holder means the page is not laid out; nothing plays until the next selectPage or
        // resume.
        if (holder instanceof ShortVideoPageAdapter.PageHolder) {
            pageAdapter.play((ShortVideoPageAdapter.PageHolder) holder, position);
        }
    }

    protected void pauseCurrent() {
        if (pageAdapter != null) {
            pageAdapter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground; canPlay still blocks playback when the fragment
        // is hidden or on another tab.
        playCurrent();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseCurrent();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses and showing plays again; both go through the same gates as the lifecycle
        // calls.
        if (hidden) {
            pauseCurrent();
        } else {
            playCurrent();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dialogs close before the adapter stops, so no sheet stays attached to a list whose views
        // are gone.
        dismissDialogs();
        if (pageAdapter != null) {
            pageAdapter.stop();
        }
    }

    /**
     * The host's horizontal page (ShortVideoActivity.TAB_*) now in view.
     */
    public void setPageIndex(int index) {
        // Only records the index. Playback changes only on the next playCurrent or pauseCurrent
        // call.
        pageIndex = index;
    }

    /**
     * True when back was used here (an open comment sheet closes).
     */
    public boolean handleBackPressed() {
        // Only the comment sheet counts; returning false leaves the back press to the host.
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * The host is about to close.
     */
    public void prepareExit() {
        onPageLeave();
    }

    /**
     * The list is being left: the sheets close and the video stops playing.
     */
    protected void onPageLeave() {
        dismissDialogs();
        pauseCurrent();
    }

    private void dismissDialogs() {
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.dismiss();
        }
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
    }

    // ---- taps on a page

    /**
     * The author of video: the host's author page.
     */
    @Override
    public void onAuthorClick(NiceVideo video) {
        // The video argument is not used: the post carries only the page index.
        EventBusHelper.post(new ShortVideoPositionEvent(ShortVideoActivity.TAB_AUTHOR));
    }

    @Override
    public void onCommentClick(NiceVideo video) {
        openComments(video);
    }

    @Override
    public void onWriteClick(NiceVideo video) {
        // Targets the tapped video even when its comment sheet was never opened.
        commentVideo = video;
        onReplyTo(null, "");
    }

    // ---- comments

    /**
     * Opens the comment sheet of video and asks for its first page.
     */
    protected void openComments(final NiceVideo video) {
        commentVideo = video;
        // Cleared so that onCommentsLoaded treats the next answer as the first page.
        lastComments = null;
        // A count with any non-digit character counts as 0; for example, "12k" becomes 0.
        commentCount = parseCount(video.getCommentcnt());
        commentAdapter = new ShortVideoCommentAdapter(commentPresenter);
        commentAdapter.setVideoId(video.getVid());
        // The adapter receives the video's creator uid through setCurrentUserId, or "" when the
        // video has none.
        commentAdapter.setCurrentUserId(video.getCrtuid() == null ? "" : video.getCrtuid());
        commentAdapter.setOnItemChildClickListener(this);
        commentAdapter.setReplyClickListener(new ShortVideoCommentAdapter.ReplyClickListener() {
            @Override
            public void onReplyClick(Comment comment, UserProfile reply, String ids) {
                // The clicked comment itself is dropped; only the reply target and its ids reach
                // the input.
                onReplyTo(reply, ids);
            }
        });
        commentDialog = new ShortVideoCommentDialog(getActivity());
        commentDialog.setVideo(video);
        commentDialog.setCommentAdapter(commentAdapter);
        commentDialog.setLoadMoreListener(new ShortVideoCommentDialog.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no page yet there is no offset, so load-more requests before the first
                // answer are ignored.
                if (lastComments != null) {
                    commentPresenter.loadComments(video.getVid(), lastComments.getOffset());
                }
            }
        });
        commentDialog.setOnCommentEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReplyTo(null, "");
            }
        });
        commentDialog.show();
        // An empty offset asks for the first page; the answer arrives in onCommentsLoaded.
        commentPresenter.loadComments(video.getVid(), "");
    }

    /**
     * Opens the input for a comment on the video (user null, cids "") or a reply to user, whose
     * ids are "cid[,replyCid]".
     */
    public void onReplyTo(UserProfile user, String cids) {
        // Falls back to the page in view, so writing without an open sheet still has a target.
        if (commentVideo == null) {
            commentVideo = pageAdapter == null ? null : pageAdapter.getVideo(position);
        }
        // When checkLogin returns false, the input is not opened.
        if (commentVideo == null || !checkLogin()) {
            return;
        }
        replyUser = user;
        replyIds = cids == null ? "" : cids;
        // The check is only started here; sendComment handles bindStatus still being null.
        if (bindStatus == null && AppConfigHelper.getInstance().isCommentBindPhoneEnabled()) {
            commentPresenter.checkBindStatus();
        }
        // Each call builds a fresh dialog, and only the latest one is held in inputDialog for
        // dismissInput.
        inputDialog = new ShortVideoInputDialog(getActivity());
        inputDialog.setOnSendListener(new ShortVideoInputDialog.OnSendListener() {
            @Override
            public void onSend(String content) {
                sendComment(content);
            }
        });
        inputDialog.show();
    }

    /**
     * A bound phone is asked for first when the app config wants one; the presenter checks the
     * text.
     */
    private void sendComment(String content) {
        if (!checkLogin()) {
            return;
        }
        if (AppConfigHelper.getInstance().isCommentBindPhoneEnabled()) {
            // The answer is still missing, so the check is started again and this send is dropped;
            // the user has to send again once the answer is in.
            if (bindStatus == null) {
                commentPresenter.checkBindStatus();
                return;
            }
            // An unbound phone opens the bind dialog instead of sending, and the input stays open
            // because dismissInput has not run.
            if (bindStatus.isPhoneUnBind()) {
                new CommentBindPhoneDialog(getActivity()).show();
                return;
            }
        }
        // replyUser null with replyIds "" posts a new comment; otherwise this is a reply. The
        // answer comes back through onCommentSent or onReplySent.
        commentPresenter.sendReply(commentVideo.getVid(), replyUser, content, replyIds);
    }

    @Override
    public void onCommentsLoaded(String vid, List<Comment> dataList, NewComments newComments) {
        // Answers for a sheet that was closed, or that now shows another video, are dropped.
        if (commentDialog == null || commentVideo == null || !TextUtils.equals(vid, commentVideo.getVid())) {
            return;
        }
        // lastComments is null only before the first answer after openComments.
        boolean firstPage = lastComments == null;
        lastComments = newComments;
        if (newComments != null) {
            commentCount = newComments.getCount();
        }
        // An empty later page ends paging. An empty first page still goes to setComments.
        if (!firstPage && ListUtils.isEmpty(dataList)) {
            commentAdapter.setEnableLoadMore(false);
            return;
        }
        commentDialog.setComments(dataList, newComments);
        if (!firstPage) {
            // Only later pages end a load-more; the first page was not started by one.
            commentAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onRequestFailed() {
        if (commentDialog != null) {
            commentDialog.showError();
        }
        // A later page that failed ends the paging instead of asking again at once.
        if (commentAdapter != null && lastComments != null) {
            commentAdapter.setEnableLoadMore(false);
        }
    }

    @Override
    public void onBindStatus(BindStatus status) {
        // Kept for the fragment's life and read by the next sendComment.
        bindStatus = status;
    }

    /**
     * A comment was deleted; row is the row it had (the value deleteComment was given).
     */
    @Override
    public void onCommentDeleted(int row) {
        // The row is checked again because the list may have changed while the request ran. An
        // out-of-range row skips the removal, but the count still drops.
        if (commentAdapter != null && row >= 0 && row < commentAdapter.getData().size()) {
            commentAdapter.getData().remove(row);
            commentAdapter.notifyItemRemoved(row);
        }
        ToastUtils.show(ResourceUtils.getString(R.string.delete_comment_success));
        // Done even when no row was removed, so the count follows the server's deletion.
        updateCommentCount(commentCount - 1);
    }

    @Override
    public void onCommentSent(List<Comment> dataList, String vid, Comment response) {
        // The input closes and the reply target resets even when the answer belongs to another
        // video.
        dismissInput();
        if (commentVideo == null || !TextUtils.equals(vid, commentVideo.getVid())) {
            return;
        }
        if (commentDialog != null && commentDialog.isShowing()) {
            // With no rows shown, the presenter's list is applied whole, but only if a page had
            // loaded; otherwise the new comment is put at the top.
            if (commentAdapter.getData().isEmpty()) {
                if (lastComments != null) {
                    commentDialog.setComments(dataList, lastComments);
                }
            } else {
                commentAdapter.getData().add(0, response);
                commentAdapter.notifyItemInserted(0);
            }
        }
        // The count rises even when the sheet is closed, so the page's counter still updates.
        updateCommentCount(commentCount + 1);
    }

    @Override
    public void onRepliesLoaded(String vid, String cid) {
        // Only the matching row is redrawn; the vid is not checked.
        notifyCommentChanged(cid);
    }

    @Override
    public void onReplySent(String vid, String replyTo, CommentReply response) {
        dismissInput();
        if (commentAdapter == null) {
            return;
        }
        List<Comment> comments = commentAdapter.getData();
        for (int i = 0; i < comments.size(); i++) {
            Comment comment = comments.get(i);
            // The reply attaches to the first row whose cid equals replyTo; with no match, nothing
            // changes on screen.
            if (comment != null && TextUtils.equals(comment.getCid(), replyTo)) {
                comment.publishCommentReplys(response);
                commentAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    private void dismissInput() {
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
        replyUser = null;
        replyIds = "";
    }

    private void notifyCommentChanged(String cid) {
        if (commentAdapter == null) {
            return;
        }
        List<Comment> comments = commentAdapter.getData();
        for (int i = 0; i < comments.size(); i++) {
            // Stops at the first row with that cid, so duplicate cids redraw only the first.
            if (comments.get(i) != null && TextUtils.equals(comments.get(i).getCid(), cid)) {
                commentAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * The sheet's header and the page's comment count follow the new count.
     */
    private void updateCommentCount(int count) {
        // Clamped at 0, so a delete when the count is already 0 keeps 0 rather than -1.
        commentCount = Math.max(0, count);
        if (commentDialog != null) {
            commentDialog.updateCommentCount(commentCount);
        }
        if (commentVideo != null) {
            // Written back as text into the video object itself, so everything holding that object
            // sees the new count.
            commentVideo.setCommentcnt(String.valueOf(commentCount));
            // indexOf uses NiceVideo's equals; when the video is not in the list, no page is
            // redrawn.
            int index = pageAdapter.getVideos().indexOf(commentVideo);
            if (index >= 0) {
                pageAdapter.notifyItemChanged(index);
            }
        }
    }

    private int parseCount(String count) {
        // isDigitsOnly rejects signs, so "-1" gives 0. A digit string too long for an int makes
        // parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(count) || !TextUtils.isDigitsOnly(count)) {
            return 0;
        }
        return Integer.parseInt(count);
    }

    /**
     * Taps on a comment row: the avatar and name open the commenter's page, the like button likes,
     * delete deletes (after a confirmation), the rest answers the comment.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int row) {
        // The row comes from the adapter and is checked again, so a tap on a row that has just
        // been removed is ignored.
        if (commentAdapter == null || row < 0 || row >= commentAdapter.getData().size()) {
            return;
        }
        Comment comment = commentAdapter.getData().get(row);
        switch (view.getId()) {
            case R.id.img_commiter_head:
            case R.id.text_commiter_name:
                AuthorActivity.start(getActivity(), comment.getUid());
                break;
            case R.id.tv_praise:
            case R.id.iv_praise:
                praiseComment(comment);
                break;
            case R.id.txt_delete:
                confirmDeleteComment(comment, row);
                break;
            default:
                // Any other child answers the comment, with its cid as the ids.
                onReplyTo(comment, comment.getCid());
                break;
        }
    }

    private void praiseComment(final Comment comment) {
        // An already liked comment is ignored, so a second tap sends nothing.
        if (!checkLogin() || comment.isPraise()) {
            return;
        }
        commentPresenter.likeComment(commentVideo.getVid(), comment.getCid(), new EntityCallback<String>() {
            @Override
            public void onSuccess(Response<BaseEntityData<String>> response) {
                super.onSuccess(response);
                // Checked again because the flag may have changed during the request, which keeps
                // the count from rising twice.
                if (!comment.isPraise()) {
                    comment.setPraise(true);
                    comment.addPraiseNum(1);
                    notifyCommentChanged(comment.getCid());
                }
                // The answer's data is the reward text shown in the toast.
                BountyToast.show(ResourceUtils.getString(R.string.common_share_praise_comment), response.body().data);
            }

            @Override
            public void handleError(Response<BaseEntityData<String>> response) {
                // Only a TtkNetException carries a server message; other errors show nothing.
                Throwable error = response.getException();
                if (error instanceof TtkNetException) {
                    ToastUtils.show(((TtkNetException) error).getEntityData().message);
                }
            }
        });
    }

    private void confirmDeleteComment(final Comment comment, final int row) {
        // One dialog is created lazily and reused. Its listener is replaced on each call, so it
        // acts on the latest comment and row.
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(getActivity());
            deleteDialog.setMessage(ResourceUtils.getString(R.string.clear_comment_tip));
        }
        // A second tap while the dialog is showing keeps the first target.
        if (deleteDialog.isShowing()) {
            return;
        }
        deleteDialog.setOnBtnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel(ConfirmDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(ConfirmDialog dialog) {
                // The row passes through the presenter and comes back in onCommentDeleted, which
                // removes that row.
                commentPresenter.deleteComment(commentVideo.getVid(), comment.getCid(), row);
                dialog.dismiss();
            }
        });
        deleteDialog.show();
    }
}
