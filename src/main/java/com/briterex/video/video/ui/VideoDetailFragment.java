/*
 * A fragment that plays one video and shows its comments, related videos and one native ad in a
 * single scrolling list, with a comment box, an emoji panel, and like and share actions.
 * initPresenter reads the NiceVideo argument, builds the presenters and the playback component,
 * and then loadVideo sets up the player, sizes the layout, restores any saved draft and starts the
 * comment, author and ad loads. The presenters answer through the CommentListView callbacks; on
 * first load the list is held back for up to two seconds so comments and related videos can appear
 * together. EventBus events keep likes, comment counts and follow state in step with other pages,
 * and unsent comment text is kept as a per-vid draft in AuxiliaryPlayerHelper.
 */
package com.briterex.video.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.rey.material.widget.ProgressView;
import com.briterex.video.R;
import com.briterex.video.author.event.AuthorInfoEvent;
import com.briterex.video.author.ui.AuthorActivity;
import com.briterex.video.base.TtkBaseFragment;
import com.briterex.video.base.ui.density.DensityUtils;
import com.briterex.video.base.ui.emoji.util.EmojiKeyboardListener;
import com.briterex.video.base.ui.emoji.util.EmojiPanelHelper;
import com.briterex.video.base.ui.emoji.util.EmojiPanelUtils;
import com.briterex.video.base.ui.emoji.widget.KPSwitchFSPanelRelativeLayout;
import com.briterex.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.base.ui.recycleview.helper.LoadMoreHelper;
import com.briterex.video.base.ui.recycleview.helper.OnItemClickListener;
import com.briterex.video.base.ui.recycleview.other.LoadCallback;
import com.briterex.video.base.ui.recycleview.other.RecyclerScrollHelper;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.base.utils.log.Logger;
import com.briterex.video.base.utils.prefs.PreferenceUtils;
import com.briterex.video.common.anim.AnimationHelper;
import com.briterex.video.common.event.EventBusHelper;
import com.briterex.video.common.util.AnalyticsUtils;
import com.briterex.video.common.util.ScreenUtils;
import com.briterex.video.events.ShareResultEvent;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.entity.NiceVideoList;
import com.briterex.video.home.model.ListItemState;
import com.briterex.video.home.presenter.AdPresenter;
import com.briterex.video.home.presenter.CommentPresenter;
import com.briterex.video.home.presenter.ComponentManager.CompactDetailPlaybackComponent;
import com.briterex.video.home.presenter.ComponentManager.PlaybackComponent;
import com.briterex.video.home.presenter.VideoPresenter;
import com.briterex.video.home.ui.VideoListManager;
import com.briterex.video.home.ui.dialog.VideoShareDialog;
import com.briterex.video.login.event.LoginStatusEvent;
import com.briterex.video.login.ui.MainLoginActivity;
import com.briterex.video.login.ui.dialog.CommentBindPhoneDialog;
import com.briterex.video.my.entity.BindStatus;
import com.briterex.video.share.ShareEntity;
import com.briterex.video.share.ShareReporter;
import com.briterex.video.share.ShareUtils;
import com.briterex.video.storage.image.ImageFileUtils;
import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.user.Author;
import com.briterex.video.user.UserManager;
import com.briterex.video.video.auxiliary.AuxiliaryPlayerHelper;
import com.briterex.video.video.auxiliary.FullScreenHelper;
import com.briterex.video.video.auxiliary.UnSeedMsg;
import com.briterex.video.video.comment.CommentPresenter2;
import com.briterex.video.video.entity.Comment;
import com.briterex.video.video.entity.CommentReply;
import com.briterex.video.video.entity.CommentSum;
import com.briterex.video.video.entity.UserProfile;
import com.briterex.video.video.event.CommentCountEvent;
import com.briterex.video.video.event.PageChangedEvent;
import com.briterex.video.video.event.VideoDetailEvent;
import com.briterex.video.video.event.VideoDetailStateEvent;
import com.briterex.video.video.player.VideoPlayManager;
import com.briterex.video.video.view.AdvertiseLinearLayoutManager;
import com.briterex.video.video.view.MyRecyclerView;
import com.briterex.video.video.view.NiceTextureView;
import com.briterex.video.video.view.ZoomRootView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The fragment itself is the callback target for many sources: key and IME actions on the comment
 * box, the native express ad loader, the emoji keyboard, the load-more helper, the playback
 * component, the comment presenter (as CommentListView) and the share API's result listener.
 */
public class VideoDetailFragment extends TtkBaseFragment implements View.OnKeyListener, TextView.OnEditorActionListener,
        NativeExpressAD.NativeExpressADListener, EmojiKeyboardListener, LoadCallback,
        PlaybackComponent.PlaybackActionListener, CommentListView, UMShareListener {
    private static final String TAG = VideoDetailFragment.class.getSimpleName();
    /**
     * Log tag used only by the surface texture callbacks.
     */
    private static final String TEXTURE_TAG = TextureView.class.getSimpleName();

    /**
     * initPresenter reads a Serializable NiceVideo under this key. When niceVideo is null,
     * saveDraftMessage and clearDraft read the same key back as a String to choose the draft key.
     */
    public static final String NICE_VIDEO_ARG_KEY = "nice_video";
    /**
     * Number of ads asked for on each loadAD call. Every batch the loader returns is added to the
     * pool.
     */
    public static final  int AD_LOAD_COUNT = 10;
    /**
     * Handler code sent by sendCommentMessage; the handler highlights the comment whose id is in
     * obj.
     */
    public static final int MSG_REFRESH_COMMENT = 2;
    // Fragment 参数 TAG
    protected static final String KEY_LIST_POSITION = "listPosition";


    protected static final String KEY_FROM_MSG_CENTER = "isFromMsgCenter";
    protected static final String KEY_MCID = "mcid";
    protected static final String KEY_FROM_AUTHOR_PAGE = "fromAuthorPage";

    /**
     * MSG_SCROLL_ONCE is guarded by scrolledOnce, while MSG_SCROLL_IMMEDIATE scrolls every time.
     * Both smooth-scroll to commentAdapter.getCommentPosition().
     */
    private static final int MSG_SCROLL_ONCE = 0;
    private static final int MSG_SCROLL_IMMEDIATE = 1;

    protected static final String KEY_NICE_VIDEO_TAG = "niceVideo";
    @BindView(R.id.textureView) NiceTextureView textureView;
    @BindView(R.id.texture_bg) View textureBg;
    @BindView(R.id.lay_video_component) FrameLayout layVideoComponent;
    @BindView(R.id.lay_suf_container) FrameLayout laySufContainer;
    @BindView(R.id.view_root_view) ZoomRootView viewRootView;
    @BindView(R.id.lay_video_data_container) LinearLayout layVideoDataContainer;
    @BindView(R.id.edt_input_comment) EditText edtInputComment;
    @BindView(R.id.txt_send) TextView txtSend;
    @BindView(R.id.lay_panel) KPSwitchFSPanelRelativeLayout layPanel;
    @BindView(R.id.lay_blank_part) View layBlankPart;
    @BindView(R.id.lay_action_bar_comment_num) TextView layActionBarCommentNum;
    @BindView(R.id.video_comment_rv) MyRecyclerView videoCommentRv;
    @BindView(R.id.img_common_comment_share) ImageView imgCommonCommentShare;
    @BindView(R.id.progress_loading) ProgressView progressLoading;
    @BindView(R.id.lay_action_bar) LinearLayout layActionBar;
    @BindView(R.id.lay_comment_bar) LinearLayout layCommentBar;
    @BindView(R.id.img_common_comment_thumbup) ImageView imgCommonCommentThumbup;
    @BindView(R.id.ll_common_comment_thumbup) LinearLayout llCommonCommentThumbup;
    @BindView(R.id.rl_common_comment_backtop) RelativeLayout rlCommonCommentBacktop;
    @BindView(R.id.tv_reset_text_num) TextView tvResetTextNum;

    /**
     * Main presenter for comments, author, bind status, likes and related videos; it also gets
     * uiHandler through bindHandler.
     */
    protected CommentPresenter2 detailPresenter;
    protected NiceVideo niceVideo;
    protected Surface videoSurface;
    /**
     * Set here only for portrait videos (202dp, in layoutVideo); for other videos it keeps its
     * previous value, which is 0 by default.
     */
    protected int containerHeight;
    protected int videoHeight;
    protected String mcid;
    /**
     * Holds the media status the video arrived with. initPresenter rewrites a 0 on the NiceVideo
     * to 1, but this field keeps the 0, and it is what setupPlayer receives.
     */
    protected int mediaStatus;
    protected CompactDetailPlaybackComponent componentManager;
    /**
     * Mirrors the emoji panel or keyboard visibility; read by onBackKey, onBackPressed, replyTo
     * and clearReplyTarget.
     */
    private boolean isCommentInputShown = false;
    /**
     * The portrait flag is flipped by toggleFullscreen itself; the landscape flag is set from the
     * argument it receives.
     */
    private boolean isPortraitFullscreen = false;
    private boolean isLandscapeFullscreen = false;
    protected VideoDetailListAdapter commentAdapter;
    private AdvertiseLinearLayoutManager commentLayoutManager;
    private RecyclerScrollHelper commentScrollTracker;
    private LoadMoreHelper commentListHelper;
    private Author author;
    protected VideoPresenter sharePresenter;
    protected AdPresenter adPresenter;
    private BindStatus bindStatus;
    protected CommentPresenter commentPresenter;
    /**
     * relatedLoaded, commentsRequested and isFirstLoad together decide whether the first reveal of
     * the list waits for the 2-second timer or happens at once.
     */
    private  boolean relatedLoaded = false;
    private boolean commentsRequested= false;
    private boolean isFirstLoad = true;
    /**
     * Holds the share-icon animation timer and the reveal timers; it is cleared and unsubscribed
     * in onLeave once the activity is finishing.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    protected ScaleAnimation scaleAnimation;

    /**
     * Sums the sizes of the related-video lists appended so far, counting any ad model inserted
     * into them; reportExposure uses it as an upper bound.
     */
    private int loadedCommentCount = 0;

    /**
     * Pool of ad views from onADLoaded, the one currently placed in the list, the loader, and
     * whether the current load cycle has already placed an ad.
     */
    private List<NativeExpressADView> nativeExpressADViews;
    private NativeExpressADView currentAdView;
    private NativeExpressAD nativeExpressAD;
    private boolean adInserted = false;

    /**
     * Reply target for the comment box; when both are null, sending posts a top-level comment.
     */
    private String replyCommentId;
    /**
     * Buffers comment pages that arrive while the detail activity is still settling a page scroll;
     * PageChangedEvent flushes it.
     */
    LastCommentsRequestResult lastCommentsResult;
    private UserProfile replyUser;
    private ArrayList<InKeHolderModel> commentModels;

    /**
     * Accumulates several buffered pages into one list. addList creates the list on first use, and
     * later calls append to it. setTV overwrites the total and vid with the newest values, so a
     * flush uses the last page's total.
     */
    class LastCommentsRequestResult implements Serializable {
        ArrayList<InKeHolderModel> comments;
        public  void addList(ArrayList<InKeHolderModel> comments){
            if (ListUtils.isEmpty(this.comments)){
                this.comments = new ArrayList<>();
            }
            this.comments.addAll(comments);
        }

        public ArrayList<InKeHolderModel> getComments() {
            return comments;
        }
        int totalCount;
        String vid;

        public void setTV(int totalCount, String vid) {
            this.totalCount = totalCount;
            this.vid = vid;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public String getVid() {
            return vid;
        }

    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_video_detail, container, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        return rootView;
    }

    /**
     * The adapter state is updated only when the event's video differs from this fragment's video;
     * events about this video are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onDataSynEvent(VideoDetailStateEvent stateEvent) {
        if (!stateEvent.isSameVideo(niceVideo.getVid())) {
            commentAdapter.updateState(stateEvent.getState());
        }
    }

    protected void stopPlayback() {
        componentManager.stop();
    }


    /**
     * A result for AuthorActivity.REQUEST_CODE_SECOND restarts playback. Every other result goes
     * to the share API so that its onResult, onError or onCancel callbacks reach this fragment.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AuthorActivity.REQUEST_CODE_SECOND) {
            componentManager.restart();
        } else {
            UMShareAPI.get(ResourceUtils.getContext()).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stops the component and then marks it active again; the keyboard is hidden only while this
     * fragment is visible.
     */
    public void resumePlayback() {
        componentManager.stop();
        componentManager.notifyActive();
        if (isFragmentVisible()) {
            hideSoftInput(getActivity());
        }
    }

    /**
     * 视频分享
     */
    public void recordSharedVideo(String platform) {
        // The component may not exist yet, so autoplay is skipped in that case; the share is still
        // recorded for the video.
        if (componentManager != null) {
            componentManager.autoPlay();
        }
        VideoListManager.getInstance().recordShare(platform, niceVideo.getVid());
    }

    /**
     * 离开
     */
    public void onLeave() {
        // 如果输入板是展开的，先关闭输入板
        if (isCommentInputShown) {
            EmojiPanelUtils.hidePanelAndKeyboard(layPanel);
        }

        // If the activity is merely going to the background, only playback is paused. When it is
        // finishing, the fragment tears down its timers, animations, handler messages and root
        // view, saves the draft and reports which related videos were seen.
        if (!activity.isFinishing()) {
            VideoPlayManager.of(niceVideo).pause();
        } else {
            // Dropping all queued messages stops a delayed scroll or highlight from touching views
            // after teardown.
            uiHandler.removeCallbacksAndMessages(null);
            saveDraft();
            viewRootView.release();
            if (scaleAnimation != null) {
                scaleAnimation.cancel();
            }
            if (imgCommonCommentShare != null) {
                imgCommonCommentShare.clearAnimation();
            }
            // clear() removes the current timers; unsubscribe() also makes the composite drop any
            // subscription added afterwards.
            if (subscriptions != null) {
                subscriptions.clear();
            }
            if (subscriptions != null) {
                subscriptions.unsubscribe();
            }
            // Despite its name, this reports exposure for the first visible list position rather
            // than storing it.
            saveScrollPosition();
        }
    }

    /**
     * The first visible position stands for how far the user scrolled; reportExposure caps it by
     * the number of related items loaded.
     */
    private void saveScrollPosition() {
        int exposure = commentScrollTracker.getFirstVisiblePosition();
        reportExposure(exposure);
    }

    /**
     * Besides unregistering and releasing the share API, destroys the ad view currently shown and
     * empties the pool list.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        UMShareAPI.get(ResourceUtils.getContext()).release();
        hideSoftInput(activity);

        if (currentAdView != null) {
            currentAdView.destroy();
        }

        if (nativeExpressADViews != null) {
            nativeExpressADViews.clear();
        }
    }
    /**
     * Drafts are saved only when a video is known, because saveDraft reads niceVideo for the draft
     * key.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        if (niceVideo != null) {
            saveDraft();
        }
    }

    /**
     * Consumes back while the comment input is open, closing the keyboard; returns false otherwise
     * so the caller handles back normally.
     */
    public boolean onBackKey(int keyCode, KeyEvent event) {
        boolean consume = false;
        if (isCommentInputShown) {
            hideSoftInput(activity);
            consume = true;
        }
        return consume;
    }

    public void onBackPressed(){
        // Back first leaves fullscreen. Outside fullscreen the activity finishes only when the
        // comment input is closed; with the input open, this method does nothing.
        if (isLandscapeFullscreen || isPortraitFullscreen) {
            toggleFullscreen(false);
        } else {
            // 如果输入法没有打开，弹出页面。
            if (!isCommentInputShowing()) {
                activity.finish();
            }
        }
    }

    @Override protected void initView() {
        // The surface listener must be in place before the TextureView becomes available, or the
        // player would never receive a Surface.
        textureView.setSurfaceTextureListener(surfaceListener);
        laySufContainer.setFocusable(true);
        // The spinner runs until showCommentList hides it and reveals the list.
        progressLoading.start();
        // AdvertiseLinearLayoutManager is kept in a field because scrollToComment and scrollToTop
        // need scrollToPositionWithOffset and scrollToPosition on it.
        commentLayoutManager = new AdvertiseLinearLayoutManager(activity);
        videoCommentRv.setLayoutManager(commentLayoutManager);
        commentScrollTracker = RecyclerScrollHelper.create(videoCommentRv);
        edtInputComment.setHint(AppConfigHelper.getInstance().getCommentDefaultText());
        bindInputListeners();
        initEmojiPanel();
        initAnalytics();
        initAnimations();
    }

    private void bindInputListeners() {
        // Send is set as the IME action so onEditorAction can map it to the send button.
        edtInputComment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        edtInputComment.setOnEditorActionListener(this);
        edtInputComment.setOnKeyListener(this);
        edtInputComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including setText in restoreDraft and clear() after posting, updates
                // the remaining-character counter.
                updateTextCounter();
            }
        });
    }

    /**
     * The counter shows remaining characters against the configured limit. With a limit of 200,
     * 185 characters give 15, shown as "15/200" because 15 is at most 20. 170 characters give 30,
     * and the counter is hidden. 210 characters give -10, shown as "-10/200" with the number in
     * red.
     */
    protected void updateTextCounter() {
        int numberLimit = AppConfigHelper.getInstance().getMaxCommentLength();
        Integer number = numberLimit - edtInputComment.getText().toString().length();
        // Formatting with "%s" yields the same text as number.toString().
        String numberTxt = String.format("%s", number.toString()) + "/" + numberLimit ;
        CharSequence textContent;
        if (number <= 20){
            if (tvResetTextNum.getVisibility() == View.GONE){
                tvResetTextNum.setVisibility(View.VISIBLE);
            }
        }else {
            if (tvResetTextNum.getVisibility() == View.VISIBLE){
                tvResetTextNum.setVisibility(View.GONE);
            }
        }

        if (number < 0) {
            textContent = buildCounterSpan(numberTxt);
        } else {
            textContent = numberTxt;
        }
        tvResetTextNum.setText(textContent);
    }

    /**
     * Colours only the part before "/" (the remaining count) red; updateTextCounter always passes
     * text containing "/".
     */
    private SpannableString buildCounterSpan(String numberTxt) {
        SpannableString s = new SpannableString(numberTxt);
        int position = numberTxt.indexOf("/");
        s.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.common_red_button_press)),
                0, position, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    private void initEmojiPanel() {
        // The panel listener is the single place where isCommentInputShown follows the real panel
        // state, and it switches the hint, overlay and buttons to match.
        EmojiPanelHelper.attach(activity, layPanel, new EmojiPanelHelper.PanelVisibilityListener() {
            @Override public void onVisibilityChanged(boolean isShown) {
                isCommentInputShown = isShown;
                if (isShown) {
                    onEmojiOpened();
                } else {
                    onEmojiClosed();
                }
            }
        });
        // Links the panel, the edit text and this fragment as EmojiKeyboardListener.
        EmojiPanelUtils.attach(layPanel, null, edtInputComment, this);
    }

    private void initAnalytics() {
        AnalyticsUtils.record("");
    }

    @Override
    public void onKeyboardStateChanged(boolean showing) {
    }

    private void onEmojiOpened() {
        setInputMode(true);
    }

    private void onEmojiClosed() {
        setInputMode(false);
    }

    /**
     * Switches the button bar first, then shows the blank overlay while typing. Tapping the
     * overlay hides the keyboard through onViewClicked.
     */
    private void setInputMode(boolean isInputting) {
        setCommentMode(isInputting);
        if (isInputting) {
            if (layBlankPart.getVisibility() != View.VISIBLE) {
                layBlankPart.setVisibility(View.VISIBLE);
            }
            showReplyHint();
        } else {
            if (layBlankPart.getVisibility() != View.GONE) {
                layBlankPart.setVisibility(View.GONE);
            }
            resetInputHint();
        }
    }

    /**
     * The reply target is dropped only when the box is empty, so a half-written reply keeps its
     * target for saveDraft. The box is limited to 40dp while collapsed.
     */
    private void resetInputHint() {
        tvResetTextNum.setVisibility(View.GONE);

        if (edtInputComment.getText().length() == 0) {
            replyCommentId = null;
            replyUser = null;
        }

        edtInputComment.setHint(AppConfigHelper.getInstance().getCommentDefaultText());
        edtInputComment.setMaxHeight(DensityUtils.dp2px(ResourceUtils.getContext(), 40.0f));
    }

    /**
     * The hint names the user being replied to, or shows the configured popup text for a top-level
     * comment. While typing the box may grow to 100dp.
     */
    private void showReplyHint() {
        if (replyUser != null) {
            edtInputComment.setHint("回复给：" + replyUser.getNick());
        } else {
            edtInputComment.setHint(AppConfigHelper.getInstance().getCommentPopupText());
        }
        edtInputComment.setMaxHeight(DensityUtils.dp2px(ResourceUtils.getContext(), 100.0f));

        // This shows the counter for long text when the input opens. Afterwards updateTextCounter
        // controls it from the remaining count.
        if (edtInputComment.getText().length() > 180) {
            tvResetTextNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after a successful post. When the input is still open, the hint switches back to the
     * top-level popup text.
     */
    private void clearReplyTarget() {
        this.replyCommentId = null;
        this.replyUser = null;
        // 还原提示文案
        if (isCommentInputShown) {
            edtInputComment.setHint(AppConfigHelper.getInstance().getCommentPopupText());
        }
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override protected void initPresenter() {
        // The video comes from the fragment arguments; if it is missing, no video is loaded here
        // and niceVideo stays null until showVideo or switchVideo sets it.
        this.niceVideo = (NiceVideo) this.getArguments().getSerializable(NICE_VIDEO_ARG_KEY);
        if (this.niceVideo != null) {
            this.mediaStatus = this.niceVideo.getMediaStatus();
            // A status of 0 is rewritten to 1 on the shared NiceVideo, while the field keeps the 0
            // that initComponents passes to the player.
            if (this.mediaStatus == 0) {
                this.niceVideo.setMediaStatus(1);
            }
        }
        this.detailPresenter = new CommentPresenter2(this);
        this.detailPresenter.loadBindStatus();
        // Lets the presenter post messages to uiHandler, such as the comment highlight and scroll
        // codes.
        this.detailPresenter.bindHandler(uiHandler);
        this.sharePresenter = new VideoPresenter();
        this.adPresenter = new AdPresenter(null);
        this.commentPresenter = new CommentPresenter();
        // The root view and the playback component must exist before loadVideo, because
        // initComponents and layoutVideo use both.
        setupVideoViews();
        createComponentManager();
        if (this.niceVideo != null) {
            this.loadVideo();
        }
    }

    private void setupVideoViews() {
        viewRootView.bindViews(laySufContainer, layVideoDataContainer);
        viewRootView.setRecyclerView(videoCommentRv);
    }

    public void createComponentManager() {
        componentManager = new CompactDetailPlaybackComponent();
    }

    /**
     * Asks the presenter to fetch the video by vid, sending one of two fixed source codes
     * depending on whether platformFrom is empty. The draft for that vid is restored right away.
     */
    private void loadCommentsFor(String vid) {
        if (vid != null) {
            detailPresenter.loadVideo(vid, TextUtils.isEmpty(platformFrom) ? "L_WL" : "M_XL");
            restoreDraft(vid);
        }
    }

    /**
     * Order matters: the player is set up before the layout is sized, the draft is restored before
     * the counter is computed (so the counter reflects restored text even without a draft), and
     * data loads last. showVideo reruns this whole sequence for a new video.
     */
    private void loadVideo() {
        prepareVideoView();
        initComponents();
        layoutVideo();
        applyLayoutParams();
        restoreDraft(niceVideo.getVid());
        updateTextCounter();
        refreshData();
        ShareReporter.reportVideo(activity, niceVideo);
    }

    /**
     * Rebuilds the list for the current niceVideo. The old adapter is released, the presenter is
     * reset, and the ad loader is nulled so loadAd creates a new one. refreshData calls
     * initCommentAdapter again, which reuses the adapter just built.
     */
    public void releasePresenters() {
        commentAdapter.release();
        commentAdapter = null;

        detailPresenter.reset();
        nativeExpressAD = null;

        initCommentAdapter();
        refreshData();

    }

    void prepareVideoView(){

    }

    protected void initComponents() {
        // Hands the player its container, texture and background views together with the original
        // mediaStatus, and makes this fragment the listener for back and forward actions.
        componentManager.setupPlayer(activity, layVideoComponent, textureView, textureBg, niceVideo, mediaStatus);
        componentManager.setActionListener(this);
    }

    protected void layoutVideo() {
        // Only portrait videos give the root view a fixed 202dp container and enable it, so its
        // zoom behaviour applies just to them.
        videoHeight = computeVideoHeight(activity, niceVideo);
        boolean isVertical = isPortraitVideo(niceVideo);
        if (isVertical) {
            containerHeight = DensityUtils.dp2px(activity, 202.0f);
        }
        viewRootView.setEnabled(isVertical);
        viewRootView.setHeights(containerHeight, videoHeight);
    }

    /**
     * Scales the video to the screen width and caps it at 6/7 of the screen height. On a 1080x1920
     * screen, a 720x1280 video scales to 1920, which is capped to 1920*6/7 = 1645. A 1280x720
     * video scales to 607. With a zero width and a positive height, the float quotient is
     * infinite, the int cast clamps it to Integer.MAX_VALUE, and the cap is returned.
     */
    protected int computeVideoHeight(Activity activity, NiceVideo video) {
        int scaledHeight = (int) (activity.getWindowManager().getDefaultDisplay().getWidth()
                / Float.valueOf(video.getWidth()) * Float.valueOf(video.getHeight()));
        // 视频最高占屏幕高度的 6/7
        int maxHeight = activity.getWindowManager().getDefaultDisplay().getHeight() * 6 / 7;
        return maxHeight <= scaledHeight ? maxHeight : scaledHeight;
    }

    /**
     * True only when height is greater than width: 720x1280 gives 1.78 - 1 > 0, while a square
     * video gives 0 and counts as landscape. toggleFullscreen compares width > height, so square
     * videos take its portrait branch too.
     */
    protected boolean isPortraitVideo(NiceVideo video) {
        Float width = Float.valueOf(video.getWidth());
        return Float.valueOf(video.getHeight()) / width - 1.0f > 0.0f;
    }

    /**
     * The video container takes videoHeight, and the data container fills the rest of the screen
     * below it. With a 1920 screen and videoHeight 1645, it gets 275 pixels with a 1645 top
     * margin.
     */
    protected void applyLayoutParams() {
        ((RelativeLayout.LayoutParams) laySufContainer.getLayoutParams()).height = videoHeight;
        RelativeLayout.LayoutParams vddLp =
                (RelativeLayout.LayoutParams) layVideoDataContainer.getLayoutParams();
        vddLp.height = ScreenUtils.getScreenHeight(this.activity) - videoHeight;
        vddLp.setMargins(0, videoHeight, 0, 0);
    }

    /**
     * Only a non-empty draft is restored. It brings back its reply target and places the cursor at
     * the end of the text.
     */
    protected void restoreDraft(String vid) {
        if (AuxiliaryPlayerHelper.getInstance().hasDraft(vid)) {
            UnSeedMsg unSeedMsg = AuxiliaryPlayerHelper.getInstance().getDraft(vid);

            if (unSeedMsg != null && !TextUtils.isEmpty(unSeedMsg.content)) {
                edtInputComment.setText(unSeedMsg.content);
                edtInputComment.setSelection(unSeedMsg.content.length());

                replyCommentId = unSeedMsg.replycid;
                replyUser = unSeedMsg.replyUser;
            }
        }
    }

    protected void refreshData() {
        loadAllData();
    }
    /**
     * loadCommentList runs first because it creates the adapter that bindVideoInfo and the later
     * callbacks write into.
     */
    protected void loadAllData() {
        loadCommentList();
        bindVideoInfo();
        loadAd();
        loadAuthorInfo();
    }

    private void loadCommentList() {
        initCommentAdapter();
        initCommentHelper();
        // Requests the first page under a fixed prefix plus the vid; onLoadMore uses the same key
        // for later pages. mcid is passed along, and a non-empty mcid also makes the first reveal
        // jump to the comments.
        detailPresenter.loadCommentPage("nottag" + niceVideo.getVid(), mcid);
    }

    /**
     * Called by both ad callbacks, so related videos are requested only after the ad load ends,
     * with ads or without. appendRelatedVideos can then place an ad at the head of the first
     * batch.
     */
    private void notifyAdFinished() {
        // Only while no related video shows: a refill that insertAd asks for later only fills the
        // ad pool.
        if (niceVideo != null && commentAdapter.getRelatedCount() == 0) {
            detailPresenter.loadRelatedVideos(niceVideo.getVid(), niceVideo.isFromAuthorPage());
        }
    }

    private void initCommentAdapter() {
        // The adapter is created once per video. commentModels is the list shared with
        // LoadMoreHelper, and a header model is added before any comments.
        if (commentAdapter == null) {
            commentAdapter =
                    new VideoDetailListAdapter(activity, detailPresenter, niceVideo.getVid(), niceVideo.getCrtuid());
            commentModels = new ArrayList<>();
            commentAdapter.setData(commentModels);
            commentAdapter.addHeaderModel();
            commentAdapter.setOnItemClick(new OnItemClickListener() {
                @Override public void onItemClick(View view, BaseRecycleViewHolder holder,
                        int position) {
                    // The position indexes getItems(), which includes the header, ad and
                    // related-video models; only Comment models open a reply, and the comment
                    // itself is passed as the reply user.
                    InKeHolderModel holderModel = commentAdapter.getItems().get(position);
                    Object data = holderModel.getData();
                    if (data instanceof Comment) {
                        Comment comment = (Comment) data;
                        replyTo(comment, comment.getCid());
                    }
                }
            });
        }
        // The adapter is attached even when reused, so a new adapter from releasePresenters
        // reaches the RecyclerView.
        videoCommentRv.setAdapter(commentAdapter);
    }

    private void initCommentHelper() {
        // A new helper is made on every loadCommentList, sharing commentModels and the adapter; it
        // calls onLoadMore on this fragment when the list nears its end.
        commentListHelper =
                LoadMoreHelper.create(ResourceUtils.getApplication(), videoCommentRv, this, commentModels,
                        commentAdapter);
        commentListHelper.setAutoLoadEnabled(true);
    }

    private void bindVideoInfo() {
        commentAdapter.setVideo(niceVideo);
        imgCommonCommentThumbup.setSelected(niceVideo.getThumbup());
        // The raw count is shown through NiceVideo.getWstr.
        layActionBarCommentNum.setText(NiceVideo.getWstr(niceVideo.getCommentcnt()));
    }

    /**
     * Chain for the share icon: after a one-shot 64-second timer it shrinks from 1.0 to 0.6 over
     * 800 ms. It then takes the share drawable as background and grows back to 1.0 over 500 ms,
     * keeping the end state. Finally it pulses between 1.0 and 1.1 every 800 ms, forever,
     * reversing on each repeat.
     */
    private void initAnimations() {
        scaleAnimation = new ScaleAnimation(1.0f, 0.6f,  //起始和结束X方向缩放比例
                1.0f, 0.6f,  //起始和结束Y方向缩放比例
                Animation.RELATIVE_TO_SELF, 0.5f,  //缩放中心X轴坐标
                Animation.RELATIVE_TO_SELF, 0.5f);  //缩放中心Y轴坐标
        scaleAnimation.setDuration(800);
        final ScaleAnimation animation2 = new ScaleAnimation(0.6f, 1.0f,  //起始和结束X方向缩放比例
                0.6f, 1.0f,  //起始和结束Y方向缩放比例
                Animation.RELATIVE_TO_SELF, 0.5f,  //缩放中心X轴坐标
                Animation.RELATIVE_TO_SELF, 0.5f);  //缩放中心Y轴坐标
        animation2.setDuration(500);
        animation2.setFillAfter(true);

        final ScaleAnimation animation3 = new ScaleAnimation(1.0f, 1.1f,  //起始和结束X方向缩放比例
                1.0f, 1.1f,  //起始和结束Y方向缩放比例
                Animation.RELATIVE_TO_SELF, 0.5f,  //缩放中心X轴坐标
                Animation.RELATIVE_TO_SELF, 0.5f);  //缩放中心Y轴坐标
        animation3.setDuration(800);
        animation3.setRepeatMode(Animation.REVERSE);  // 反向重复，即上一次动画结束的位置作为下一次动画开始的位置
        animation3.setRepeatCount(Animation.INFINITE);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }

            @Override public void onAnimationEnd(Animation animation) {
                try {
                    if (imgCommonCommentShare != null) {
                        ViewCompat.setBackground(imgCommonCommentShare,
                                ContextCompat.getDrawable(activity, R.drawable.common_share_icon));
                        imgCommonCommentShare.startAnimation(animation2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                try {
                    if (imgCommonCommentShare != null) {
                        imgCommonCommentShare.startAnimation(animation3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
        });
        // The timer result is delivered on the main thread; the null checks cover a view or
        // animation gone by then. The subscription is kept so that onLeave can cancel it.
        Subscription subscription = Observable.timer(64L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                               @Override public void call(Long aLong) {
                                   if (imgCommonCommentShare != null && scaleAnimation != null) {
                                       imgCommonCommentShare.startAnimation(scaleAnimation);
                                   }
                               }
                           });
        subscriptions.add(subscription);
    }

    protected void loadAuthorInfo() {
        // The author result arrives in showAuthor. A count equal to the string "0" triggers a
        // separate count fetch, whose result comes back through onCommentCountChanged.
        detailPresenter.loadAuthor(niceVideo.getCrtuid());
        if (niceVideo.getCommentcnt().equalsIgnoreCase("0")){
            detailPresenter.loadCommentCount(niceVideo.getVid());
        }
    }

    @Override public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * Non-empty text is stored with its reply target under the video's key; empty text removes any
     * stored draft, so an emptied box leaves no stale draft.
     */
    public void saveDraft() {
        String draft = edtInputComment.getText().toString();
        if (!TextUtils.isEmpty(draft)) {
            UnSeedMsg msg = new UnSeedMsg();
            msg.content = draft;
            msg.replycid = replyCommentId;
            msg.replyUser = replyUser;
            saveDraftMessage(msg);
        } else {
            clearDraft();
        }
    }

    private void saveDraftMessage(UnSeedMsg msg) {
        // Without a video, the key falls back to the String stored under NICE_VIDEO_ARG_KEY; if
        // there is none, nothing is saved.
        if (niceVideo == null) {
            String niceVideoStr = getArguments().getString(NICE_VIDEO_ARG_KEY);
            if (niceVideoStr != null) {
                AuxiliaryPlayerHelper.getInstance().saveDraft(niceVideoStr, msg);
            }
        } else {
            AuxiliaryPlayerHelper.getInstance().saveDraft(niceVideo.getVid(), msg);
        }
    }

    private void clearDraft() {
        if (niceVideo == null) {
            String niceVideoStr = getArguments().getString(NICE_VIDEO_ARG_KEY);
            if (niceVideoStr != null) {
                AuxiliaryPlayerHelper.getInstance().removeDraft(niceVideoStr);
            }
        } else {
            AuxiliaryPlayerHelper.getInstance().removeDraft(niceVideo.getVid());
        }
    }

    /**
     * The first sum whose vid matches updates the video and the label. This fragment also receives
     * the events that incrementCommentCount and decrementCommentCount post. Here the label gets
     * the raw count text, while bindVideoInfo and onCommentCountChanged pass it through
     * NiceVideo.getWstr.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onDataSynEvent(CommentCountEvent commentCountEvent) {
        String currentVid = niceVideo.getVid();
        for (CommentSum sum : commentCountEvent.getCommentSums()) {
            if (currentVid.equals(sum.getVid())) {
                String commentCount = sum.getCount();
                niceVideo.setCommentcnt(commentCount);
                layActionBarCommentNum.setText(commentCount);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onDataSynEvent(ListItemState listItemState) {
        // The event's text carries a vid; the like icon follows selected for this video. The like
        // count changes here only when matches(this) is false, because onViewClicked has already
        // changed it before posting an event with setIndex(hashCode()).
        if (niceVideo != null && niceVideo.getVid().equals(listItemState.getText())) {
            if (listItemState.isSelected()) {
                niceVideo.setThumbup(true);
                imgCommonCommentThumbup.setSelected(true);
                if (!listItemState.matches(this)) {
                    niceVideo.addLikecnt();
                }
            } else {
                niceVideo.setThumbup(false);
                imgCommonCommentThumbup.setSelected(false);
                if (!listItemState.matches(this)) {
                    niceVideo.subLikecnt();
                }
            }
        }
    }

    /**
     * The handler is created on the thread that builds the fragment, and its messages run there
     * one at a time. onLeave removes them all once the activity is finishing.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SCROLL_ONCE:
                    // 避免重复滑动
                    if (!scrolledOnce) {
                        scrolledOnce = true;
                        videoCommentRv.stopScroll();
                        videoCommentRv.smoothScrollToPosition(commentAdapter.getCommentPosition());
                    }
                    break;
                case MSG_SCROLL_IMMEDIATE:
                    // No flag is checked here; onRenderSuccess sets scrolledOnce before sending
                    // this code.
                    videoCommentRv.stopScroll();
                    videoCommentRv.smoothScrollToPosition(commentAdapter.getCommentPosition());
                    break;
                // Sent by sendCommentMessage with the comment id as obj.
                case MSG_REFRESH_COMMENT:
                    String contentId = (String) msg.obj;
                    commentAdapter.highlightComment(contentId);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each new SurfaceTexture gets a new Surface handed to the player. On destroy the Surface is
     * released and true is returned, which tells the TextureView to release its SurfaceTexture.
     */
    private TextureView.SurfaceTextureListener surfaceListener =
            new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    Logger.info(TEXTURE_TAG, "onSurfaceTextureAvailable");
                    videoSurface = new Surface(surface);
                    componentManager.bindSurface(videoSurface);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    Logger.info(TEXTURE_TAG, "onSurfaceTextureDestroyed");
                    if (videoSurface != null) {
                        videoSurface.release();
                    }
                    videoSurface = null;
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            };

    /**
     * Typing shows the send button in place of the action bar. Leaving input mode also clears
     * focus and hides the panel, so the keyboard does not stay bound to the box.
     */
    public void setCommentMode(boolean isCommentInput) {
        isCommentInputShown = isCommentInput;
        if (isCommentInputShown) {
            txtSend.setVisibility(View.VISIBLE);
            layActionBar.setVisibility(View.GONE);
        } else {
            edtInputComment.clearFocus();
            layPanel.setVisibility(View.GONE);

            txtSend.setVisibility(View.GONE);
            layActionBar.setVisibility(View.VISIBLE);
        }
    }

    protected void pausePlayback() {
        componentManager.pause();
    }

    /**
     * Filled in only by showVideo for videos that VideoListManager reports as coming from a list;
     * loadCommentsFor chooses its source code by whether this is empty.
     */
    private String platformFrom = new String("");
    /**
     * Pages that arrive while this fragment is visible in a DetailPageVideoActivity that is still
     * settling a scroll are buffered in lastCommentsResult. Every other page is applied at once.
     * The buffered vid is stored but not checked when PageChangedEvent flushes it.
     */
    @Override public void appendComments(ArrayList<InKeHolderModel> comments,int totalCount, String vid) {
        if (isInDetailPage())
            if( ((DetailPageVideoActivity) getActivity()).isScrollSettling()) {
                if (lastCommentsResult == null){
                    lastCommentsResult = new LastCommentsRequestResult();
                }
                lastCommentsResult.addList(comments);
                lastCommentsResult.setTV(totalCount, vid);
            } else
                onCommentsLoaded(comments, totalCount);
        else
            onCommentsLoaded(comments, totalCount);

    }

    /**
     * After appending, the page is the last when the adapter's comment count equals the server
     * total. With a total of 12, the first page of 10 leaves more to load, and the second page of
     * 2 reaches 12. The "no more" text is set only when the total is above 5, and
     * setHasMore(false) stops the auto load.
     */
    public void onCommentsLoaded(ArrayList<InKeHolderModel> comments, int totalCount) {
        commentAdapter.appendComments(comments, false);
        if (isLastPage(totalCount)) {
            if (totalCount > 5) {
                commentListHelper.setNoMoreText(ResourceUtils.getString(R.string.comment_no_more));
            }
            commentListHelper.finishLoading();
            commentListHelper.refreshFooter();
            commentListHelper.setHasMore(false);
        } else {
            commentListHelper.finishLoading();
            commentListHelper.refreshFooter();
        }

    }

    private boolean isInDetailPage() {
        // True only when this fragment is visible and its activity is a DetailPageVideoActivity,
        // the one case where appendComments may buffer.
        return isFragmentVisible() &&  getActivity() !=null && getActivity() instanceof DetailPageVideoActivity;
    }

    public boolean isLastPage(int totalCount) {
        return totalCount == commentAdapter.getCommentCount();
    }

    /**
     * Handles a page that did not load normally. failLoading runs in every case. A toast appears
     * only when more pages remain and the presenter reports success. When no more pages remain,
     * the footer shows the "no more" text.
     */
    @Override public void onCommentLoadResult(String info, boolean hasMore, boolean isSuccess) {
        commentListHelper.failLoading();
        if (hasMore) {
            if (isSuccess) {
                ToastUtils.show(activity, info);
            }
        } else {
            commentListHelper.setNoMoreText(ResourceUtils.getString(R.string.comment_no_more));
        }
        commentListHelper.refreshFooter();
        commentListHelper.setHasMore(hasMore);
    }

    @Override public void showComments(ArrayList<InKeHolderModel> comments, int totalCount) {
    }

    @Override public void showLoading() {
    }

    @Override public void notifyCommentsChanged() {
        commentAdapter.notifyDataSetChanged();
    }

    @Override public void onFollowChanged(boolean flag, String uid) {
        // Before showAuthor there is nothing to change: the author it brings holds the server's
        // follow state.
        if (author == null) {
            return;
        }
        // The adapter, the cached author and an AuthorInfoEvent are updated only when the state
        // actually changes and the uid is the video's creator. This fragment also receives its own
        // AuthorInfoEvent, but by then the states match, so the chain stops.
        boolean currentFollowState = author.getFollowed().equals(Author.hasAttention);
        if (currentFollowState != flag) {
            if (uid.equals(niceVideo.getCrtuid())) {
                commentAdapter.updateFollowState(flag);
                if (flag) {
                    author.setFollowed(Author.hasAttention);
                } else {
                    author.setFollowed(Author.hasNotAttention);
                }
                EventBus.getDefault().post(new AuthorInfoEvent(flag, uid));
            }
        }
    }

    /**
     * The author is cached for onFollowChanged, which compares the follow state against it.
     */
    @Override public void showAuthor(Author author) {
        commentAdapter.setAuthor(author);
        this.author = author;
    }

    @Override public void showLoadMore() {
        commentListHelper.setHasMore(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onDataSynEvent(AuthorInfoEvent authorInfoEvent) {
        // Follow changes from other pages take the same path as the presenter's callback.
        onFollowChanged(authorInfoEvent.isFollowed(), authorInfoEvent.getUid());
    }

    /**
     * scrolledOnce makes the automatic scroll to comments happen at most once.
     * pendingScrollToComment tells onRenderSuccess that a delayed scroll is waiting.
     */
    boolean scrolledOnce = false;
    boolean pendingScrollToComment = false;

    /**
     * The new comment is inserted and the list jumps to the comment position. Clearing the text
     * runs before clearReplyTarget, and the count change is broadcast through EventBus. A report
     * is sent only for non-empty content while visible, and then the keyboard and panel close.
     */
    @Override public void onCommentPosted(Comment comment) {
        InKeHolderModel holderModel = new InKeHolderModel<>(CommentAndRelatedVideoAdapter.TYPE_COMMENT, comment);
        commentAdapter.addComment(holderModel);
        scrollToComment();
        edtInputComment.getText().clear();
        clearReplyTarget();
        incrementCommentCount();
        if (comment != null && !TextUtils.isEmpty(comment.getContent()) && isFragmentVisible()) {
            ShareReporter.reportComment(activity, niceVideo, comment.getContent());
        }
        // 关闭键盘
        EmojiPanelUtils.hidePanelAndKeyboard(layPanel);
    }

    @Override public void onReplyPosted(String cid, CommentReply reply) {
        // The reply is attached to every Comment with that cid, which is also opened; replies do
        // not change the video's comment count.
        applyReplyToComment(cid, reply);
        sendCommentMessage(cid);
        edtInputComment.getText().clear();
        clearReplyTarget();
        EmojiPanelUtils.hidePanelAndKeyboard(layPanel);
    }

    private void applyReplyToComment(String cid, CommentReply reply) {
        List<InKeHolderModel> list = commentAdapter.getItems();
        for (InKeHolderModel model : list) {
            if (model.getData() instanceof Comment) {
                Comment comment = (Comment) model.getData();
                if (comment.getCid().equals(cid)) {
                    comment.setOpen(true);
                    comment.publishCommentReplys(reply);
                }
            }
        }
    }

    /**
     * Going through uiHandler runs the highlight after the current main-thread work, once the
     * adapter has the reply.
     */
    private void sendCommentMessage(String cid) {
        Message msg = Message.obtain();
        msg.what = MSG_REFRESH_COMMENT;
        msg.obj = cid;
        uiHandler.sendMessage(msg);
    }

    /**
     * Jumps without animation, putting the comment position at the top of the viewport; the
     * handler paths use smoothScrollToPosition instead.
     */
    private void scrollToComment() {
        if (commentAdapter != null) {
            videoCommentRv.stopScroll();
            commentLayoutManager.scrollToPositionWithOffset(commentAdapter.getCommentPosition(), 0);
        }
    }

    /**
     * Delays the scroll by 1500 ms under MSG_SCROLL_ONCE, so an earlier scroll from
     * onRenderSuccess turns this one into a no-op.
     */
    private void scheduleScrollToComment() {
        if (commentAdapter != null) {
            Message msg = Message.obtain();
            msg.what = MSG_SCROLL_ONCE;
            uiHandler.sendMessageDelayed(msg,1500);
        }
    }

    private void scrollToTop(){
        videoCommentRv.stopScroll();
        commentLayoutManager.scrollToPosition(0);
    }

    /**
     * Posts a one-entry CommentCountEvent so other pages showing this video update; this fragment
     * receives it as well and rewrites its label with the raw count.
     */
    private void incrementCommentCount() {
        niceVideo.addOneCommentcnt();
        CommentCountEvent commentCountEvent = new CommentCountEvent();
        List<CommentSum> list = new ArrayList<>();
        CommentSum sum = new CommentSum();
        sum.setCount(niceVideo.getCommentcnt());
        sum.setVid(niceVideo.getVid());
        list.add(sum);
        commentCountEvent.setCommentSums(list);
        EventBus.getDefault().post(commentCountEvent);
    }

    /**
     * The empty, content and error results all end in scheduleShowComments, so the list is
     * revealed whatever the first page returned.
     */
    @Override public void showEmpty() {
        commentAdapter.clearComments();
        commentAdapter.addEmptyModel();
        scheduleShowComments();
    }

    @Override public void showContent() {
        commentAdapter.hideEmptyComment();
        scheduleShowComments();
    }

    @Override public void showError() {
        scheduleShowComments();
    }

    /**
     * Marks the comments as answered. The list shows at once if related videos already arrived or
     * this is not the first load; otherwise it waits 2 seconds. If related videos arrive within
     * that wait, showRelatedVideos reveals the list at once, and the timer later calls
     * showCommentList again with isFirstLoad already false.
     */
    private void scheduleShowComments()
    {
        commentsRequested = true;
        if(relatedLoaded || !isFirstLoad) {
            showCommentList();
        } else
        {
            Subscription subscription = Observable.timer(2L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                                   @Override public void call(Long aLong) {
                                       showCommentList();
                                   }
                               });
            subscriptions.add(subscription);
        }
    }

    /**
     * May run more than once per video (timer and callback). Only the first call can auto-scroll,
     * because isFirstLoad is cleared after it.
     */
    private void showCommentList()
    {
        progressLoading.setVisibility(View.GONE);
        videoCommentRv.setVisibility(View.VISIBLE);
        autoScrollToComment();
        isFirstLoad = false;
    }

    private void autoScrollToComment() {
        int lastPosition = 0;
        if (niceVideo != null) {
            // A lastPosition of 1 is a one-shot flag: it is read and then reset to 0 on the video,
            // so it triggers the jump once.
            lastPosition = niceVideo.getLastPosition();
            if (lastPosition == 1) {
                niceVideo.setLastPosition(0);
            }
        }

        // Auto-scroll runs only on the first reveal. It needs either the one-shot lastPosition
        // flag of 1 or a non-empty mcid.
        if (isFirstLoad && (lastPosition == 1 || !TextUtils.isEmpty(mcid))) {
            // With no mcid and the hint still allowed, the scroll is deferred 1500 ms. It
            // can start sooner if an ad renders first. Otherwise it jumps at once.
            if (shouldShowCommentHint() && TextUtils.isEmpty(mcid)) {
                pendingScrollToComment = true;
                // 1.5秒后执行评论列表滚动
                scheduleScrollToComment();
            } else {
                scrollToComment();
            }
        }
    }

    /**
     * A stored counter limits the delayed hint-scroll to three uses. Starting from -1 it stores 1,
     * 2 and 3 and returns true each time; starting from 0 it stores 1, 2 and 3 the same way. From
     * 3 onward it returns false and no longer writes.
     */
    private boolean shouldShowCommentHint() {
        int recordPointTime = PreferenceUtils.getInt("play_time_record_for_detail_comment_show");
        if (recordPointTime < 3) {
            recordPointTime = (recordPointTime == -1) ? 1 : recordPointTime + 1;
            PreferenceUtils.put("play_time_record_for_detail_comment_show", recordPointTime);
            return true;
        } else {
            return false;
        }
    }

    @Override public void onCommentDeleted(int position) {
        // The adapter removes the item, and the count drops by one and is broadcast the same way
        // as for a new comment.
        commentAdapter.removeComment(position);
        decrementCommentCount();
        ToastUtils.show(activity, getResources().getString(R.string.delete_comment_success));
    }

    private void decrementCommentCount() {
        niceVideo.subtractOneCommentcnt();
        CommentCountEvent commentCountEvent = new CommentCountEvent();
        List<CommentSum> list = new ArrayList<>();
        CommentSum sum = new CommentSum();
        sum.setCount(niceVideo.getCommentcnt());
        sum.setVid(niceVideo.getVid());
        list.add(sum);
        commentCountEvent.setCommentSums(list);
        EventBus.getDefault().post(commentCountEvent);
    }

    @Override public void onRemoveCommentFailed() {
        ToastUtils.show(activity, getResources().getString(R.string.delete_comment_fail));
    }

    @OnClick({2131297011, 2131297106, 2131296886, 2131296731, 2131296730, 2131296679})
    public void onViewClicked(View view) {
        // All clickable controls of the page are routed through this one switch by view id.
        switch (view.getId()) {
          case R.id.rl_common_comment_backtop:
                // When the first visible item is content, the list jumps to the top; otherwise it
                // jumps to the comments and collapses the zoomable root view.
                if (canScrollToTop()) {
                    scrollToTop();
                } else {
                    scrollToComment();
                    viewRootView.collapse();
                }
                break;
            case R.id.btn_share_weixin_friend:
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.btn_share_weixin_qq:
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.btn_share_weixin_circle:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.ll_common_comment_share:
                VideoShareDialog videoShareDialog = new VideoShareDialog();
                videoShareDialog.show(activity, niceVideo);
                break;
            case R.id.lay_blank_part:
                hideSoftInput(activity);
                break;
            case R.id.ll_common_comment_thumbup:
                // Liking needs a login; a logged-out tap opens the login page and changes nothing.
                if (!UserManager.getInstance().hasLogin()) {
                    MainLoginActivity.start(activity);
                    return;
                }
                // The like is toggled locally and broadcast with this fragment's sender id,
                // then sent as a like or an unlike.
                if (niceVideo != null && !niceVideo.getThumbup()) {
                        niceVideo.setThumbup(true);
                        niceVideo.addLikecnt();
                        imgCommonCommentThumbup.setSelected(true);
                        AnimationHelper.playPraiseAnimation(activity, imgCommonCommentThumbup);
                        ListItemState listItemState = new ListItemState();
                        listItemState.setText(niceVideo.getVid());
                        listItemState.setSelected(true);
                        listItemState.setIndex(hashCode());
                        EventBus.getDefault().post(listItemState);
                        detailPresenter.likeVideo(niceVideo.getVid(), niceVideo.getPlfrom());
                } else {
                    if (niceVideo != null) {
                        niceVideo.setThumbup(false);
                        niceVideo.subLikecnt();
                        imgCommonCommentThumbup.setSelected(false);
                        ListItemState likeOne = new ListItemState();
                        likeOne.setText(niceVideo.getVid());
                        likeOne.setSelected(false);
                        likeOne.setIndex(hashCode());
                        EventBus.getDefault().post(likeOne);
                        detailPresenter.unlikeVideo(niceVideo.getVid(), niceVideo.getPlfrom());
                    }
                }
                break;
            case R.id.txt_send:
                // The keyboard closes before any check, so a send that fails a check still leaves
                // the input closed with the text kept.
                hideSoftInput(activity);
                if (!UserManager.getInstance().hasLogin()) {
                    MainLoginActivity.start(activity);
                    return;
                }
                if (AppConfigHelper.getInstance().isCommentBindPhoneEnabled()) {
                    // With phone binding required, a missing bind status only triggers a reload;
                    // the user must tap send again once showBindStatus has stored it.
                    if (bindStatus == null) {
                        detailPresenter.loadBindStatus();
                        return;
                    }

                    if (bindStatus.isPhoneUnBind()) {
                        new CommentBindPhoneDialog(activity).show();
                        return;
                    }

                    String textComment = edtInputComment.getText().toString();
                    // Null replyUser and replyCommentId post a top-level comment; the presenter
                    // answers with onCommentPosted or onReplyPosted.
                    detailPresenter.replyComment(niceVideo.getVid(), replyUser, textComment, replyCommentId);
                } else {
                    String textComment = edtInputComment.getText().toString();
                    detailPresenter.replyComment(niceVideo.getVid(), replyUser, textComment, replyCommentId);
                }
                break;
            default:
                break;
        }
    }

    private boolean canScrollToTop() {
        // Returns false before the adapter exists, so the back-to-top button then takes the
        // scroll-to-comments path.
        if(commentAdapter == null) {
            return false;
        } else {
            int firstVisibleItemPosition = commentScrollTracker.getFirstVisiblePosition();
            return commentAdapter.isContentItem(firstVisibleItemPosition);
        }
    }

    public void pauseOnDetach() {
        componentManager.stop();
    }

    /**
     * 各种平台分享
     */
    protected void shareTo(SHARE_MEDIA share_media) {
        if (niceVideo != null) {
            // The configured mode matters only for the two WEIXIN platforms: mode 1 uses
            // shareWithFallback, mode 2 builds an entity from the template, and any other mode
            // shares the video. Every other platform shares the video.
            int shareMode = AppConfigHelper.getInstance().getVsType();
            if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                if (shareMode == 1) {
                    shareWithFallback(share_media);
                } else if (shareMode == 2) {
                    String value = AppConfigHelper.getInstance().getVsTemplate();
                    ShareEntity shareEntity = new ShareEntity();
                    if (!TextUtils.isEmpty(value)) {
                        // The template is filled by text replacement. "${title}" becomes the
                        // title, and " ${videourl}", including its leading space, becomes the
                        // video URL. So "${title} ${videourl}" with the title "Cats" gives "Cats"
                        // followed directly by the URL.
                        value = value.replace("${title}", niceVideo.getTitle())
                                .replace(" ${videourl}", ShareUtils.getVideoUrl(niceVideo));
                        shareEntity.title = value;
                    } else {
                        shareEntity.title = niceVideo.getTitle();
                    }
                    shareEntity.sharelink =
                            ShareUtils.getShareLink(niceVideo, share_media.toString());
                    shareEntity.pic = niceVideo.getPic();

                    ShareUtils.shareEntity(activity, share_media, shareEntity, this);
                } else {
                    ShareUtils.shareVideo(activity, share_media, niceVideo, this);
                }
            } else {
                ShareUtils.shareVideo(activity, share_media, niceVideo, this);
            }
        }
    }

    public void shareWithFallback(SHARE_MEDIA share_media) {
        // With an empty template the video is shared. With a template, WEIXIN gets an entity whose
        // title is the filled template, and WEIXIN_CIRCLE gets the cover image file plus that
        // text.
        String value = AppConfigHelper.getInstance().getVsTemplate();
        if (!TextUtils.isEmpty(value)) {
            value = value.replace("${title}", niceVideo.getTitle())
                    .replace(" ${videourl}", ShareUtils.getVideoUrl(niceVideo));
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.title = value;
            if (share_media == SHARE_MEDIA.WEIXIN) {
                ShareUtils.shareEntity(activity, share_media, shareEntity, this);
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                try {
                    // The image share yields no result callback, so success is reported here right
                    // after starting it. If getting the file or sharing fails, the entity share is
                    // used instead and the usual callbacks report.
                    File pic = ImageFileUtils.getImageFile(Uri.parse(niceVideo.getPic()), activity);
                    ShareUtils.shareImage(activity, value, pic);
                    // 单图的分享结果设置为成功
                    if (niceVideo != null && sharePresenter != null) {
                        reportShareResult(share_media, "success", pic.getAbsolutePath());
                        sharePresenter.reportShare(niceVideo.getVid(), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShareUtils.shareEntity(activity, share_media, shareEntity, this);
                }
            } else {
                ShareUtils.shareVideo(activity, share_media, niceVideo, this);
            }
        } else {
            // 视频分享
            ShareUtils.shareVideo(activity, share_media, niceVideo, this);
        }
    }

    /**
     * Builds the report with the platform name, result state, cover picture, shared file path and
     * share link, tagged with the fixed detail-page position label.
     */
    private void reportShareResult(SHARE_MEDIA share_media, String result, String pic) {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.platformName = share_media.toString();
        shareEntity.state = result;
        shareEntity.pic = niceVideo.getPic();
        shareEntity.shareFilePath = pic;
        shareEntity.sharelink = ShareUtils.getShareLink(niceVideo, share_media.toString());
        shareEntity.position = "视频详情页";
        ShareReporter.reportShare(activity, niceVideo, shareEntity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onDataSynEvent(ShareResultEvent event) {
        // Every page the pager keeps is registered; only the one shown shares.
        if (event != null && isFragmentVisible()) {
            SHARE_MEDIA share_media = event.media;
            // Runs the same platform choice as the share buttons.
            shareTo(share_media);
        }
    }

    public void replyTo(UserProfile user, String cid) {
        // Picking a different comment resets the target and clears the typed text; picking the
        // same one keeps the half-written reply.
        if (!isSameReplyTarget(cid)) {
            this.replyCommentId = cid;
            this.replyUser = user;
            edtInputComment.getText().clear();
        }
        // The keyboard opens only when the input is closed; the panel listener then switches the
        // hint to name the reply user.
        if (!isCommentInputShown) {
            onKeyboardStateChanged(true);
            EmojiPanelUtils.showKeyboard(layPanel, edtInputComment);
            showSoftInput(activity, edtInputComment);
        }
    }

    /**
     * True only when both ids are non-empty and equal, so a null or empty cid always counts as a
     * new target.
     */
    private boolean isSameReplyTarget(String cid) {
        return !TextUtils.isEmpty(cid) && !TextUtils.isEmpty(replyCommentId) && replyCommentId.equals(cid);
    }

    /**
     * Every successful share is reported; the extra server report happens only for the two WEIXIN
     * platforms with a logged-in user.
     */
    @Override public void onResult(SHARE_MEDIA share_media) {
        reportShareResult(share_media, "success", "");
        if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN) {
            if (UserManager.getInstance().hasLogin() && niceVideo != null
                    && sharePresenter != null) {
                sharePresenter.reportShare(niceVideo.getVid(), true);
            }
        }
    }

    @Override public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        reportShareResult(share_media, "fail", "");

        // Shows the error's own message when it has one, otherwise the generic share-failure
        // string.
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            ToastUtils.showMessage(throwable.getMessage());
        } else {
            ToastUtils.showMessage(ResourceUtils.getString(R.string.share_fail));
        }
    }

    @Override public void onCancel(SHARE_MEDIA share_media) {
        reportShareResult(share_media, "cancel", "");
    }

    public boolean isCommentInputShowing() {
        return isCommentInputShown;
    }

    /**
     * Cached for the send button's phone-binding check; LoginStatusEvent asks for a fresh copy.
     */
    @Override public void showBindStatus(BindStatus bindStatus) {
        this.bindStatus = bindStatus;
    }

    @Override public void onReportSuccess() {
        ToastUtils.show(activity, "举报成功!");
    }

    public void toggleFullscreen(boolean isFullscreen) {
        // The player is told its surface will change before the views move between containers.
        componentManager.setSurfacePending(true);
        if (Integer.valueOf(niceVideo.getWidth()) >
                Integer.valueOf(niceVideo.getHeight())) { // 横屏视频
            // For landscape videos the flag takes the argument, and switchLandscape receives the
            // same value.
            isLandscapeFullscreen = isFullscreen;
            if (isFullscreen) {
                componentManager.showControls();
                layVideoDataContainer.setVisibility(View.GONE);
            } else {
                componentManager.hideControls();
                layVideoDataContainer.setVisibility(View.VISIBLE);
            }
            FullScreenHelper.switchLandscape(activity, laySufContainer, layVideoComponent, textureView,
                    textureBg, isFullscreen, false);
        } else { // 竖屏视频
            // For portrait videos the argument is ignored: the current flag decides the direction,
            // switchPortrait gets the old value, and the flag is flipped afterwards. From normal
            // view this shows controls, hides the data container, passes false and leaves the flag
            // true.
            if (!isPortraitFullscreen) { // 切成全屏
                componentManager.showControls();
                layVideoDataContainer.setVisibility(View.GONE);
            } else {
                componentManager.hideControls();
                layVideoDataContainer.setVisibility(View.VISIBLE);
            }
            FullScreenHelper.switchPortrait(activity, laySufContainer, layVideoComponent, textureView,
                    textureBg, isPortraitFullscreen, false);
            isPortraitFullscreen = !isPortraitFullscreen;
        }
    }

    /**
     * Acts only on leaving fullscreen: a landscape video needs a false argument, and a portrait
     * video needs the portrait flag set. Every other call changes nothing except marking the
     * surface pending.
     */
    public void exitFullscreen(boolean isFullscreen) {
        componentManager.setSurfacePending(true);
        if (Integer.valueOf(niceVideo.getWidth()) >
                Integer.valueOf(niceVideo.getHeight())) { // 横屏视频
            if (!isFullscreen) {
                isLandscapeFullscreen = isFullscreen;
                componentManager.hideControls();
                layVideoDataContainer.setVisibility(View.VISIBLE);
                FullScreenHelper.switchLandscape(activity, laySufContainer, layVideoComponent, textureView,
                        textureBg, isFullscreen, false);
            }
        } else { // 竖屏视频
            if (isPortraitFullscreen) {
                componentManager.hideControls();
                layVideoDataContainer.setVisibility(View.VISIBLE);
                FullScreenHelper.switchPortrait(activity, laySufContainer, layVideoComponent, textureView,
                        textureBg, isPortraitFullscreen, false);
                isPortraitFullscreen = !isPortraitFullscreen;
            }
        }
    }

    @Override public void onCommentCountChanged(String count) {
         // An empty count is ignored, so the "0" shown earlier stays in place.
         if(!TextUtils.isEmpty(count))
         {
             niceVideo.setCommentcnt(count);
             layActionBarCommentNum.setText(NiceVideo.getWstr(niceVideo.getCommentcnt()));
         }
    }

    @Override public void showVideo(NiceVideo nv) {
            // Replaces the video and reruns the full loadVideo sequence for it.
            niceVideo = nv;
            if (VideoListManager.getInstance().isFromList(nv)) {
                platformFrom = nv.getPlfrom();
            }
            loadVideo();
    }

    /**
     * Mirrors scheduleShowComments. If comments have not answered on the first load, the reveal
     * waits 2 seconds; otherwise the list shows at once.
     */
    @Override public void showRelatedVideos(NiceVideoList videoList, boolean hasMore) {
        appendRelatedVideos(videoList, hasMore);
        relatedLoaded = true;
        if(!commentsRequested && isFirstLoad) {
            Subscription subscription = Observable.timer(2L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                                   @Override public void call(Long aLong) {
                                       showCommentList();
                                   }
                               });
            subscriptions.add(subscription);
        } else
        {
            showCommentList();
        }
    }

    private void appendRelatedVideos(NiceVideoList videoList, boolean hasMore)
    {
        // Every model is retyped as a related video before insertAd runs, so the ad model inserted
        // at index 0 keeps its own type.
        ArrayList<InKeHolderModel> list = videoList.getNewList();
        for (InKeHolderModel model : list) {
            model.setType(CommentAndRelatedVideoAdapter.TYPE_RELATED_VIDEO);
        }
        insertAd(list);
        commentAdapter.addRelatedVideos(list);
        // The count includes an inserted ad, which is what reportExposure caps against.
        loadedCommentCount += list.size();
    }

    @Override public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Enter and the IME send action both act as a click on the send button and are consumed;
        // Enter sends on key down only, so one press sends once.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                txtSend.performClick();
            }
            return true;
        }
        return false;
    }

    @Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            txtSend.performClick();
            return true;
        }
        return false;
    }

    public void switchVideo(NiceVideo nv)
    {
        // Order: the old playback stops, the new video and a mediaStatus of 0 go to the player,
        // then the list is rebuilt and reloaded. Unlike initPresenter, the status is not read from
        // the new video.
        resumePlayback();
        niceVideo = nv;
        this.mediaStatus = 0;
        initComponents();
        releasePresenters();
    }

    public NiceVideo getNiceVideo() {
        return niceVideo;
    }

    @Override
    public void onLoadMore(int progress, int duration) {
        // Uses the same key as the first page; the progress and duration arguments are not used.
        detailPresenter.loadCommentPage("nottag" + niceVideo.getVid(), mcid);
    }

    @Override
    public void onLoadStateChanged(boolean isLoading) {

    }

    public void onScrollChanged(RecyclerScrollHelper helper, int oldPosition, int newPosition) {

    }

    public void onScrollStateChanged(int newState) {

    }

    public void onScrolled(RecyclerView view, int yDelta) {

   }
    private void reportExposure(int exposure){
        if (commentAdapter != null) {
            // The first visible position is capped by the number of loaded related items. A first
            // visible position of 8 with 5 loaded reports the ids for 5.
            int minExposure = Math.min(exposure, loadedCommentCount);
            String videoIds = commentAdapter.getVideoIds(minExposure);
            detailPresenter.reportDisplayedVideos(videoIds);
        }
    }

    @Override
    public void onBack() {
        // The back action enters fullscreen when the device is in portrait orientation and leaves
        // it otherwise.
        toggleFullscreen(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void onForward() {
        // The forward action calls exitFullscreen with true in portrait orientation, which for a
        // landscape video changes nothing.
        exitFullscreen(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    public void onResetLayout() {
        viewRootView.reset();
    }

    /**
     * At priority 100 on the posting thread this subscriber runs before lower-priority ones, and
     * cancelling stops the event from reaching them. EventBus allows cancelEventDelivery only from
     * a POSTING handler.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 100) public void onDataSynEvent(VideoDetailEvent event) {
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onDataSynEvent(LoginStatusEvent loginStatusEvent) {
        // A login change can change the phone-binding status, so it is fetched again.
        if (detailPresenter != null) {
            detailPresenter.loadBindStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onDataSynEvent(PageChangedEvent changedEvent) {
        // Applies the buffered comment pages once the page change has settled, then clears the
        // buffer so they are applied only once.
        if (lastCommentsResult != null){
            onCommentsLoaded(lastCommentsResult.getComments(), lastCommentsResult.getTotalCount());
            lastCommentsResult = null;
        }
    }

    public void loadAd() {
        // The loader is built once per video (releasePresenters nulls it), full width with
        // automatic height, with video ads autoplaying muted on Wi-Fi. Its results arrive in
        // onADLoaded or onNoAD.
        if (nativeExpressAD == null){
            ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
            nativeExpressAD = new NativeExpressAD(ResourceUtils.getContext(), adSize, "YOUR_GDT_APP_ID",
                    "YOUR_GDT_POS_ID", this);
            VideoOption option = new VideoOption.Builder()
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                    .setAutoPlayMuted(true)
                    .build();
            nativeExpressAD.setVideoOption(option);
            try {
                if (nativeExpressAD != null) {
                    nativeExpressAD.loadAD(AD_LOAD_COUNT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reset on every call, so the next related-video batch may take an ad again.
        adInserted = false;
    }

    /**
     * Needs a non-empty pool, a non-empty list and no ad yet in this cycle. The previously shown
     * ad view is destroyed, a random pool entry is picked with an index from 0 to size-1, and it
     * is put at the head of the list.
     */
    protected  void insertAdIntoList(ArrayList<InKeHolderModel> list){
        if (!ListUtils.isEmpty(nativeExpressADViews)
                && !ListUtils.isEmpty(list) && !adInserted){
            try {
                if (currentAdView != null) {
                    currentAdView.destroy();
                }
                int size = nativeExpressADViews.size();
                int rand = new Random().nextInt(size);
                currentAdView = nativeExpressADViews.get(rand);
                if (currentAdView != null) {
                   InKeHolderModel inKeHolderModel = new InKeHolderModel(CommentAndRelatedVideoAdapter.TYPE_AD, currentAdView);
                    list.add(0,inKeHolderModel);
                    adInserted = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refill rules: an empty pool only requests more. A pool of 3 or fewer places an ad and
     * requests 10 more. A larger pool only places an ad.
     */
    private void insertAd(ArrayList<InKeHolderModel> list) {
        if (ListUtils.isEmpty(list)){
            return;
        }
        if (!adInserted){
            try {
                if (ListUtils.isEmpty(nativeExpressADViews)){
                    if (nativeExpressAD != null) {
                        nativeExpressAD.loadAD(AD_LOAD_COUNT);
                    }
                }else {
                    if (nativeExpressADViews.size() <= 3) {
                        insertAdIntoList(list);
                        if (nativeExpressAD != null) {
                            nativeExpressAD.loadAD(AD_LOAD_COUNT);
                        }
                    }else {
                        insertAdIntoList(list);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // Even with no ads, related videos are requested so the list can fill.
        notifyAdFinished();
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // New ad views are appended to the pool, creating it on first use; related videos are then
        // requested if none are shown yet.
        if (!ListUtils.isEmpty(list)) {
            if (nativeExpressADViews == null) {
                nativeExpressADViews = new ArrayList<>();
            }
            nativeExpressADViews.addAll(list);
        }
        notifyAdFinished();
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

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        // When a delayed scroll is waiting and none has run, a rendered ad triggers the scroll
        // after 100 ms. scrolledOnce is set now, so the 1500 ms MSG_SCROLL_ONCE does nothing when
        // it arrives.
        if (!scrolledOnce && pendingScrollToComment && uiHandler != null) {
            scrolledOnce = true;
            Message msg = Message.obtain();
            msg.what = MSG_SCROLL_IMMEDIATE;
            uiHandler.sendMessageDelayed(msg, 100);
        }
    }
}
