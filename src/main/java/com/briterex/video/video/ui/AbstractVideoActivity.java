/*
 * Runs a video detail screen: it plays one NiceVideo on a TextureView through a
 * DetailPlaybackComponent, sizes the player from the video's aspect ratio, and fills a
 * RecyclerView with comments, related videos and a native ad row. onCreate binds the views, then
 * initData either uses the video passed in the intent or fetches one by vid, and both paths end in
 * loadVideoDetail. The answer to the ad request triggers the related video request. Comment and
 * related results meet in onCommentsReady and showRelatedVideos before the list is revealed.
 * Drafts, likes, follows and comment counts stay in step with other screens through EventBus
 * events.
 */
package com.briterex.video.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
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
import com.briterex.video.base.TtkVideoSwipeBackActivity;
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
import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.events.ShareResultEvent;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.entity.NiceVideoList;
import com.briterex.video.home.model.AdModel;
import com.briterex.video.home.model.ListItemState;
import com.briterex.video.home.presenter.AdPresenter;
import com.briterex.video.home.presenter.CommentPresenter;
import com.briterex.video.home.presenter.ComponentManager.DetailPlaybackComponent;
import com.briterex.video.home.presenter.ComponentManager.PlaybackComponent.PlaybackActionListener;
import com.briterex.video.home.presenter.VideoPresenter;
import com.briterex.video.home.ui.dialog.VideoShareDialog;
import com.briterex.video.login.event.LoginStatusEvent;
import com.briterex.video.login.ui.MainLoginActivity;
import com.briterex.video.login.ui.dialog.CommentBindPhoneDialog;
import com.briterex.video.my.entity.BindStatus;
import com.briterex.video.share.ShareEntity;
import com.briterex.video.share.ShareReporter;
import com.briterex.video.share.ShareUtils;
import com.briterex.video.storage.image.ImageFileUtils;
import com.briterex.video.user.Author;
import com.briterex.video.user.UserManager;
import com.briterex.video.video.auxiliary.AuxiliaryPlayerHelper;
import com.briterex.video.video.auxiliary.FullScreenHelper;
import com.briterex.video.video.auxiliary.UnSeedMsg;
import com.briterex.video.video.entity.Comment;
import com.briterex.video.video.entity.CommentReply;
import com.briterex.video.video.entity.CommentSum;
import com.briterex.video.video.entity.UserProfile;
import com.briterex.video.video.event.CommentCountEvent;
import com.briterex.video.video.event.VideoDetailEvent;
import com.briterex.video.video.player.VideoPlayManager;
import com.briterex.video.video.player.VideoPlayerBase;
import com.briterex.video.video.comment.CommentPresenter2;
import com.briterex.video.video.view.AdvertiseLinearLayoutManager;
import com.briterex.video.video.view.MyRecyclerView;
import com.briterex.video.video.view.NiceTextureView;
import com.briterex.video.video.view.ZoomRootView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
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
 * Declared abstract, so it only runs through a subclass. It is the listener for its own editor,
 * the ad SDK, the emoji keyboard, list paging, playback actions, the comment presenter and share
 * results, so most callbacks below arrive on this one object and share its fields.
 */
public abstract class AbstractVideoActivity extends TtkVideoSwipeBackActivity implements View.OnKeyListener, TextView.OnEditorActionListener, NativeExpressAD.NativeExpressADListener, EmojiKeyboardListener, LoadCallback, PlaybackActionListener, CommentListView, UMShareListener {

    private static final String TAG = AbstractVideoActivity.class.getSimpleName();

    /**
     * Keys for extras read from the starting intent; EXTRA_VIDEO_VID is used when no serialized
     * video is passed, both for the fetch and as the draft key.
     */
    protected static final String EXTRA_NICE_VIDEO = "niceVideo";
    protected static final String EXTRA_VIDEO_STATUS = "videoStatus";
    protected static final String EXTRA_MCID = "mcid";
    protected static final String EXTRA_FROM_AUTHOR_PAGE = "fromAuthorPage";
    protected static final String EXTRA_LIST_POSITION = "listPosition";
    protected static final String EXTRA_FROM_MSG_CENTER = "isFromMsgCenter";
    public static final String EXTRA_VIDEO_VID = "video_vid";
    public static final int MODE_DEFAULT = 2;
    /**
     * Number of ads asked for in each loadAD call; loadAdForList asks again whenever the pool
     * holds three or fewer.
     */
    public static final int AD_LOAD_COUNT = 10;

    private static final String TEXTURE_TAG = TextureView.class.getSimpleName();
    @BindView(R.id.textureView)
    NiceTextureView textureView;
    @BindView(R.id.texture_bg)
    View textureBg;
    @BindView(R.id.lay_blank_part)
    View layBlankPart;
    @BindView(R.id.lay_suf_container)
    FrameLayout laySufContainer;
    @BindView(R.id.lay_panel)
    KPSwitchFSPanelRelativeLayout layPanel;
    @BindView(R.id.edt_input_comment)
    EditText edtInputComment;
    @BindView(R.id.tv_reset_text_num)
    TextView tvResetTextNum;
    @BindView(R.id.txt_send)
    TextView txtSend;
    @BindView(R.id.img_common_comment_thumbup)
    ImageView imgCommonCommentThumbup;
    @BindView(R.id.img_common_comment_share)
    ImageView imgCommonCommentShare;
    @BindView(R.id.lay_action_bar_comment_num)
    TextView layActionBarCommentNum;

    @BindView(R.id.progress_loading)
    ProgressView progressLoading;
    @BindView(R.id.video_comment_rv)
    MyRecyclerView videoCommentRv;
    @BindView(R.id.lay_video_component)
    FrameLayout layVideoComponent;
    @BindView(R.id.lay_video_data_container)
    LinearLayout layVideoDataContainer;
    @BindView(R.id.view_root_view)
    ZoomRootView viewRootView;
    @BindView(R.id.lay_comment_bar)
    LinearLayout layCommentBar;
    @BindView(R.id.rl_common_comment_backtop)
    RelativeLayout rlCommonCommentBacktop;
    @BindView(R.id.lay_action_bar)
    LinearLayout layActionBar;
    @BindView(R.id.ll_common_comment_thumbup)
    LinearLayout llCommonCommentThumbup;

    protected NiceVideo video;
    /**
     * Passed to setupPlayer; initData defaults it to 1 when the intent lacks it.
     */
    protected int videoStatus;
    /**
     * Collapsed height for tall videos, 202 dp converted to pixels in layoutVideoSize; for other
     * videos it keeps its prior value, 0 on first use.
     */
    protected int smallHeight;
    /**
     * Player height in pixels from computeVideoHeight; applyLayoutParams gives the data container
     * the rest of the screen below it.
     */
    protected int videoHeight;
    /**
     * Comment id from the intent; loadCommentPage receives it, and when it is set the entry scroll
     * jumps straight to the comments.
     */
    protected String mcid;

    /**
     * Created from the TextureView's SurfaceTexture when it becomes available and released when
     * the texture is destroyed.
     */
    protected Surface surface;
    protected DetailPlaybackComponent componentManager;

    /**
     * Built once in setupAdapter; later calls only attach it to the RecyclerView again.
     */
    protected VideoDetailListAdapter adapter;


    /**
     * First step of the share icon's animation chain built in initAnimations; kept as a field so
     * onStop can cancel it.
     */
    protected ScaleAnimation shakeAnimation;
    /**
     * Set by the emoji panel listener and by setInputMode; onKeyDown, onBackPressed and onReplyTo
     * read it to tell whether the input is open.
     */
    private boolean panelVisible = false;

    protected CommentPresenter2 detailPresenter;
    protected VideoPresenter sharePresenter;
    protected AdPresenter adPresenter;
    protected CommentPresenter commentPresenter;

    /**
     * Flipped by every portrait-branch call of onOrientationCheck; onBackPressed checks both flags
     * to leave full screen before finishing.
     */
    private boolean portraitFullScreen = false;
    private boolean landscapeFullScreen = false;

    private AdvertiseLinearLayoutManager layoutManager;
    /**
     * These two flags record which of comments and related videos have arrived; firstLoad turns
     * false after the first revealContent.
     */
    private boolean commentsLoaded = false;
    private boolean listLoaded = false;
    private boolean firstLoad = true;

    /**
     * Holds the timers started here; onStop clears and unsubscribes it when the activity is
     * finishing.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private LoadMoreHelper loadMoreHelper;


    private RecyclerScrollHelper scrollHelper;
    /**
     * Count of related rows added so far, including an inserted ad row, used to clamp exposure
     * reporting.
     */
    private int loadedCount = 0;
    /**
     * Backing list handed to both the adapter and the LoadMoreHelper, so both work on the same
     * rows.
     */
    private ArrayList<InKeHolderModel> holderModels;
    /**
     * Comment being replied to, with replyUser its author; both are stored with drafts and
     * restored by loadDraftForVid.
     */
    private String replyCid;
    private UserProfile replyUser;
    /**
     * Filled by showBindStatus; while null, the send button requests it and returns without
     * sending.
     */
    private BindStatus bindStatus;
    /**
     * Stays empty unless showVideo runs for a page opened from the message center.
     */
    private String fromPlfrom = new String("");

    private NativeExpressAD nativeExpressAD;
    /**
     * Pool filled by onADLoaded; insertAdItem picks from it at random and leaves the picked view
     * in the pool.
     */
    private List<NativeExpressADView> adViews;
    /**
     * Reset by loadNativeAd; once an ad row is inserted, further related batches get no ad.
     */
    private boolean adInserted = false;

    /**
     * Ad view currently shown in the list; destroyed before another is picked and in onDestroy.
     */
    private NativeExpressADView currentAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        keepScreenOn();
        // ButterKnife.bind has to run before initViews, which uses the bound view fields; EventBus
        // registration comes before initData so events posted while loading reach this activity.
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        initViews();
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Tells the playback component the page is active again; onStop called onActivityStop on
        // the play manager for the same video when the page was hidden.
        componentManager.notifyActive();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the author page restarts playback; every other result is handed to
        // UMShareAPI so its share callbacks reach the UMShareListener methods here.
        if (requestCode == AuthorActivity.REQUEST_CODE_SECOND) {
            componentManager.restart();
        } else {
            UMShareAPI.get(ResourceUtils.getAppContext()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is released here only when finishing, so a page that is merely covered keeps
        // its player and is notified in onStop instead.
        if (isFinishing()) {
            releaseVideoPlayback();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Closes the emoji panel and keyboard before the page is hidden.
        if (panelVisible) {
            EmojiPanelUtils.hidePanelAndKeyboard(layPanel);
        }
        if (!isFinishing()) {
            VideoPlayManager.of(video).onActivityStop();
        } else {
            // Teardown on finish: pending scroll and highlight messages are dropped, the draft is
            // stored under the video id, animations and timers are cancelled, and the related
            // videos seen so far are reported.
            handler.removeCallbacksAndMessages(null);
            saveDraftComment();
            viewRootView.release();
            if (shakeAnimation != null) {
                shakeAnimation.cancel();
            }
            if (imgCommonCommentShare != null) {
                imgCommonCommentShare.clearAnimation();
            }
            if (subscriptions != null) {
                subscriptions.clear();
            }
            if (subscriptions != null) {
                subscriptions.unsubscribe();
            }
            reportCurrentPosition();
        }
    }


    /**
     * Reports the related videos shown up to the last visible position, via reportExposure.
     */
    private void reportCurrentPosition() {
        int last = scrollHelper.getLastVisiblePosition();
        reportExposure(last);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, releases the share SDK, destroys the ad view on screen and
        // empties the pool.
        EventBusHelper.unregister(this);
        UMShareAPI.get(ResourceUtils.getAppContext()).release();
        hideSoftInput(this);
        if (currentAdView != null) {
            currentAdView.destroy();
        }
        if (adViews != null) {
            adViews.clear();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped while the video is still being fetched by vid.
        if (video != null) {
            saveDraftComment();
        }
    }

    /**
     * The surface listener attached here hands the surface to componentManager, which initData
     * creates right after initViews returns.
     */
    public void initViews() {
        textureView.setSurfaceTextureListener(surfaceListener);
        laySufContainer.setFocusable(true);
        progressLoading.start();
        layoutManager = new AdvertiseLinearLayoutManager(this);
        videoCommentRv.setLayoutManager(layoutManager);
        scrollHelper = RecyclerScrollHelper.create(videoCommentRv);

        // Default hint from app config; resetInputHint puts the same text back when the input
        // closes.
        edtInputComment.setHint(AppConfigHelper.getInstance().getCommentDefaultText());
        setupInputListeners();
        setupEmojiPanel();
        initUtils();
        initAnimations();
    }

    private void setupInputListeners() {
        // Send becomes the keyboard action, handled in onEditorAction; Enter from a hardware
        // keyboard is handled in onKey.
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
            public void afterTextChanged(Editable s) {
                // Each edit refreshes the remaining-character counter.
                updateReplyTextCount();
            }
        });
    }

    /**
     * Shows the remaining length against the configured maximum. With a maximum of 200 and 185
     * characters the text is "15/200" and the counter becomes visible, since 15 is at most 20; at
     * 205 characters it reads "-5/200" with the "-5" drawn in red. With 179 characters or fewer
     * the remainder exceeds 20 and the counter is hidden.
     */
    protected void updateReplyTextCount() {
        int maxLen = AppConfigHelper.getInstance().getMaxCommentLength();
        Integer remainder = maxLen - edtInputComment.getText().toString().length();
        // maxLen is joined into the format string itself, so only the remainder is a format
        // argument.
        String countText = String.format("%s/" + maxLen, remainder.toString());
        if (remainder <= 20) {
            if (tvResetTextNum.getVisibility() == View.GONE) {
                tvResetTextNum.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvResetTextNum.getVisibility() == View.VISIBLE) {
                tvResetTextNum.setVisibility(View.GONE);
            }
        }
        if (remainder < 0) {
            tvResetTextNum.setText(buildCountSpan(countText));
        } else {
            tvResetTextNum.setText(countText);
        }
    }

    private SpannableString buildCountSpan(String countText) {
        SpannableString s = new SpannableString(countText);
        // The span covers everything before the slash, that is the negative remainder.
        int end = countText.indexOf("/");
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_red_button_press)), 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    private void setupEmojiPanel() {
        // The panel helper reports visibility; the flag is stored and the bottom bar is switched
        // between typing mode and action mode.
        EmojiPanelHelper.attach(this, layPanel, new EmojiPanelHelper.PanelVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                panelVisible = visible;
                if (visible) {
                    showInputPanel();
                } else {
                    hideInputPanel();
                }
            }
        });
        // Links the panel, the editor and this activity as keyboard listener.
        EmojiPanelUtils.attach(layPanel, null, edtInputComment, this);
    }

    private void initUtils() {
        AnalyticsUtils.init("");
    }


    /**
     * Keyboard state changes are not acted on here; onReplyTo still calls this before opening the
     * keyboard.
     */
    @Override
    public void onKeyboardStateChanged(boolean showing) {
    }

    private void showInputPanel() {
        setInputPanelState(true);
    }

    private void hideInputPanel() {
        setInputPanelState(false);
    }

    /**
     * Visible shows the blank overlay, whose tap closes the keyboard, and the reply hint; hidden
     * removes the overlay and restores the default hint.
     */
    private void setInputPanelState(boolean visible) {
        setInputMode(visible);
        if (visible) {
            if (layBlankPart.getVisibility() != View.VISIBLE) {
                layBlankPart.setVisibility(View.VISIBLE);
            }
            setReplyHint();
        } else {
            if (layBlankPart.getVisibility() != View.GONE) {
                layBlankPart.setVisibility(View.GONE);
            }
            resetInputHint();
        }
    }

    private void resetInputHint() {
        tvResetTextNum.setVisibility(View.GONE);
        // The reply target is forgotten only when nothing was typed, so a half-written reply keeps
        // its target after the keyboard closes.
        if (edtInputComment.getText().length() == 0) {
            replyCid = null;
            replyUser = null;
        }
        edtInputComment.setHint(AppConfigHelper.getInstance().getCommentDefaultText());
        // The closed editor is limited to 40 dp tall; setReplyHint allows 100 dp while it is open.
        edtInputComment.setMaxHeight(DensityUtils.dp2px(ResourceUtils.getAppContext(), 40));
    }

    private void setReplyHint() {
        if (replyUser != null) {
            // Names the user being replied to in the hint; without a target the popup hint from
            // config is used.
            edtInputComment.setHint("回复给：" + replyUser.getNick());
        } else {
            edtInputComment.setHint(AppConfigHelper.getInstance().getCommentPopupText());
        }
        edtInputComment.setMaxHeight(DensityUtils.dp2px(ResourceUtils.getAppContext(), 100));
        // Text over 180 characters shows the counter as soon as the panel opens, without waiting
        // for an edit.
        if (edtInputComment.getText().length() > 180) {
            tvResetTextNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after a post; the hint is reset only while the panel is still open, since
     * resetInputHint covers the closed case.
     */
    private void clearReplyTarget() {
        replyCid = null;
        replyUser = null;
        if (panelVisible)
            edtInputComment.setHint(AppConfigHelper.getInstance().getCommentPopupText());
    }

    private void initData() {
        videoStatus = getIntent().getIntExtra(EXTRA_VIDEO_STATUS, 1);
        mcid = getIntent().getStringExtra(EXTRA_MCID);
        video = (NiceVideo) getIntent().getSerializableExtra(EXTRA_NICE_VIDEO);
        // The bind status is requested at once so the send button usually has it, and the
        // presenter gets the handler for its own messages.
        detailPresenter = new CommentPresenter2(this);
        detailPresenter.loadBindStatus();
        detailPresenter.bindHandler(handler);
        sharePresenter = new VideoPresenter();
        adPresenter = new AdPresenter(null);
        commentPresenter = new CommentPresenter();
        initViewRoot();
        // componentManager must exist before loadVideoDetail binds the player to it.
        initComponentManager();
        // Without a serialized video the page fetches it by vid, and showVideo then runs
        // loadVideoDetail.
        if (video == null) {
            String vid = getIntent().getStringExtra(EXTRA_VIDEO_VID);
            loadVideoByVid(vid);
        } else {
            loadVideoDetail();
        }
    }

    private void initViewRoot() {
        viewRootView.bindViews(laySufContainer, layVideoDataContainer);
        viewRootView.setRecyclerView(videoCommentRv);
    }

    public void initComponentManager() {
        // Subclasses can override this to supply another component before playback is set up.
        componentManager = new DetailPlaybackComponent();
    }

    /**
     * fromPlfrom is set only in showVideo, so the request made from initData always uses the
     * first tag. A null vid requests nothing.
     */
    private void loadVideoByVid(String vid) {
        if (vid != null) {
            detailPresenter.loadVideo(vid, TextUtils.isEmpty(fromPlfrom) ? "L_WL" : "M_XL");
            loadDraftForVid(vid);
        }
    }

    /**
     * The order matters. The player is bound before its size is set, and the draft is restored
     * before updateReplyTextCount so the counter reflects the restored text. This runs again from
     * showVideo when the video is fetched by vid.
     */
    private void loadVideoDetail() {
        initPlayerLayout();
        bindVideoComponents();
        layoutVideoSize();
        applyLayoutParams();
        loadDraftForVid(video.getVid());
        updateReplyTextCount();
        loadCommentsAndAds();
        ShareReporter.reportVideo(this, video);
    }

    /**
     * Empty hook, run first in loadVideoDetail.
     */
    void initPlayerLayout() {

    }

    protected void bindVideoComponents() {
        // Attaches the player to the container, TextureView and background, then makes this
        // activity the receiver of back and forward actions, which arrive in onBack and onForward.
        componentManager.setupPlayer(this, layVideoComponent, textureView, textureBg, video, videoStatus);
        componentManager.setActionListener(this);
    }

    /**
     * Example: a 720x1280 video on a 1080x1920 screen gets height 1645, counts as tall, so the
     * zoom root view is enabled with a 202 dp collapsed height; a 1280x720 video leaves it
     * disabled.
     */
    protected void layoutVideoSize() {
        videoHeight = computeVideoHeight(this, video);
        boolean isTallVideo = isTallVideo(video);
        if (isTallVideo) {
            smallHeight = DensityUtils.dp2px(this, 202);
        }
        viewRootView.setEnabled(isTallVideo);
        viewRootView.setHeights(smallHeight, videoHeight);
    }

    /**
     * Scales the video's height to the display width, capped at six sevenths of the display
     * height. Display 1080x1920 and video 720x1280 give 1080 / 720 * 1280 = 1920 against a cap of
     * 1920 * 6 / 7 = 1645, so 1645 is returned; a 1280x720 video gives 607, under the cap.
     */
    protected int computeVideoHeight(Activity activity, NiceVideo video) {
        Float width = Float.valueOf(video.getWidth());
        int currentHeight = (int) ((activity.getWindowManager().getDefaultDisplay().getWidth()) / width * Float.valueOf(video.getHeight()));
        int maxHeight = getWindowManager().getDefaultDisplay().getHeight() * 6 / 7;
        return maxHeight > currentHeight ? currentHeight : maxHeight;
    }

    /**
     * True only when height exceeds width: 1280 / 720 - 1 = 0.78 is positive, while a square video
     * gives 0 and is not tall.
     */
    protected boolean isTallVideo(NiceVideo video) {
        Float width = Float.valueOf(video.getWidth());
        return ((Float.valueOf(video.getHeight())) / width) - 1 > 0;
    }

    protected void applyLayoutParams() {
        // The params objects are changed in place: the player container gets videoHeight, and the
        // data container gets the remaining screen height with a top margin of videoHeight.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) laySufContainer.getLayoutParams();
        params.height = videoHeight;
        params = (RelativeLayout.LayoutParams) layVideoDataContainer.getLayoutParams();
        params.height = ScreenUtils.getScreenHeight(this) - videoHeight;
        params.setMargins(0, videoHeight, 0, 0);
    }


    protected void loadDraftForVid(String vid) {
        // Restores the text with the cursor at its end, plus the reply target; an empty stored
        // draft is ignored.
        if (AuxiliaryPlayerHelper.getInstance().hasDraft(vid)) {
            UnSeedMsg msg = AuxiliaryPlayerHelper.getInstance().getDraft(vid);
            if (msg != null && !TextUtils.isEmpty(msg.content)) {
                edtInputComment.setText(msg.content);
                edtInputComment.setSelection(msg.content.length());
                replyCid = msg.replycid;
                replyUser = msg.replyUser;
            }
        }
    }

    protected void loadCommentsAndAds() {
        loadAllData();
    }

    /**
     * The ad request goes first, because its answer in onADLoaded or onNoAD is what asks for the
     * related videos.
     */
    protected void loadAllData() {
        loadNativeAd();
        loadComments();
        bindVideoInfo();
        loadAuthorAndCount();
    }

    /**
     * The adapter and paging helper must exist before the first page returns through
     * appendComments.
     */
    private void loadComments() {
        setupAdapter();
        setupLoadMoreHelper();
        detailPresenter.loadCommentPage(video.getVid(), mcid);
    }

    /**
     * Asked by the answer to the ad load, once: a refill that loadAdForList asks for after the
     * related videos show only fills the ad pool.
     */
    private void loadRelatedVideos() {
        if (video != null && adapter.getRelatedCount() == 0) {
            detailPresenter.loadRelatedVideos(video.getVid(), video.isFromAuthorPage());
        }
    }

    private void setupAdapter() {
        // Only the first call builds the adapter with its header row; later calls just attach it.
        if (adapter == null) {
            adapter = new VideoDetailListAdapter(AbstractVideoActivity.this, detailPresenter, video.getVid(), video.getCrtuid());
            holderModels = new ArrayList<>();
            adapter.setData(holderModels);
            adapter.addHeaderModel();
            adapter.setOnItemClick(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, BaseRecycleViewHolder holder, int position) {
                    // Tapping a comment row aims the reply input at that comment, passing the
                    // comment itself as the reply user along with its cid.
                    Object data = adapter.getItems().get(position).getData();
                    if (data instanceof Comment) {
                        Comment comment = (Comment) data;
                        onReplyTo(comment, comment.getCid());
                    }
                }
            });
        }
        videoCommentRv.setAdapter(adapter);
    }

    private void setupLoadMoreHelper() {
        loadMoreHelper = LoadMoreHelper.create(ResourceUtils.getContext(), videoCommentRv, this, holderModels, adapter);
        // Auto load makes the helper call onLoadMore when the list nears its end.
        loadMoreHelper.setAutoLoadEnabled(true);
    }

    private void bindVideoInfo() {
        adapter.setVideo(video);
        // The like icon and the comment counter show the video's stored state.
        imgCommonCommentThumbup.setSelected(video.getThumbup());
        layActionBarCommentNum.setText(NiceVideo.getWstr(video.getCommentcnt()));
    }

    /**
     * Builds the share icon's attention chain: 64 seconds after setup the icon shrinks to 60% over
     * 800 ms, then its background is reset and it grows back over 500 ms and stays at full size,
     * then it pulses between 100% and 110% every 800 ms with no end.
     */
    private void initAnimations() {
        shakeAnimation = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shakeAnimation.setDuration(800);
        final ScaleAnimation resetAnimation = new ScaleAnimation(0.6f, 1f, 0.6f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        resetAnimation.setDuration(500);
        resetAnimation.setFillAfter(true);
        final ScaleAnimation fansAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        fansAnimation.setDuration(800);
        fansAnimation.setRepeatMode(Animation.REVERSE);
        fansAnimation.setRepeatCount(Animation.INFINITE);
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    if (imgCommonCommentShare != null) {
                        // Exceptions are caught and printed so a failing drawable does not escape
                        // the animation callback.
                        ViewCompat.setBackground(imgCommonCommentShare, ContextCompat.getDrawable(AbstractVideoActivity.this, R.drawable.common_share_icon));
                        imgCommonCommentShare.startAnimation(resetAnimation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        resetAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    if (imgCommonCommentShare != null) {
                        imgCommonCommentShare.startAnimation(fansAnimation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // One-shot 64 second timer delivered on the main thread; kept in subscriptions so a
        // finishing activity cancels it.
        Subscription subscription = Observable.timer(64, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (imgCommonCommentShare != null && shakeAnimation != null) {
                            imgCommonCommentShare.startAnimation(shakeAnimation);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    protected void loadAuthorAndCount() {
        detailPresenter.loadAuthor(video.getCrtuid());
        // Only a stored count equal to "0" triggers a separate count request for this video.
        if (video.getCommentcnt().equalsIgnoreCase("0")) {
            detailPresenter.loadCommentCount(video.getVid());
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * Non-empty text is stored with its reply target under the video's id; empty text removes any
     * stored draft.
     */
    public void saveDraftComment() {
        String text = edtInputComment.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            UnSeedMsg msg = new UnSeedMsg();
            msg.content = text;
            msg.replycid = replyCid;
            msg.replyUser = replyUser;
            saveDraft(msg);
        } else {
            clearDraft();
        }
    }

    private void saveDraft(UnSeedMsg draft) {
        // Before the fetched video arrives, the intent's vid is the draft key, the same key
        // loadVideoByVid restores from.
        if (video == null) {
            String vid = getIntent().getStringExtra(EXTRA_VIDEO_VID);
            if (vid != null) {
                AuxiliaryPlayerHelper.getInstance().saveDraft(vid, draft);
            }
        } else {
            AuxiliaryPlayerHelper.getInstance().saveDraft(video.getVid(), draft);
        }
    }

    private void clearDraft() {
        if (video == null) {
            String vid = getIntent().getStringExtra(EXTRA_VIDEO_VID);
            if (vid != null) {
                AuxiliaryPlayerHelper.getInstance().removeDraft(vid);
            }
        } else {
            AuxiliaryPlayerHelper.getInstance().removeDraft(video.getVid());
        }
    }

    /**
     * Priority 2 with POSTING lets this subscriber cancel the AdModel event so lower-priority
     * subscribers never get it; receiving one closes the page through onBackPressed, which leaves
     * full screen first if needed.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 2)
    public void onDataSynEvent(AdModel adModel) {
        EventBus.getDefault().cancelEventDelivery(adModel);
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CommentCountEvent event) {
        // A page opened by vid has no video until showVideo, which brings the server's count.
        if (video == null)
            return;
        String vid = video.getVid();
        // Only the entry for this video's id is applied, and the loop stops at the first match;
        // the events posted by increaseCommentCount and decreaseCommentCount come back here too.
        for (CommentSum commentSum : event.getCommentSums()) {
            if (vid.equals(commentSum.getFirstValue())) {
                String cnt = commentSum.getSecondValue();
                video.setCommentcnt(cnt);
                layActionBarCommentNum.setText(cnt);
                break;
            }
        }

    }

    /**
     * Like state from this screen or another: the flag and icon follow the event, while the count
     * changes only when matches returns false for this activity, since the click handler here
     * changed the count before posting its own event with hashCode() as index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ListItemState listItemState) {
        if (video != null) {
            if (video.getVid().equals(listItemState.getText())) {
                if (listItemState.isSelected()) {
                    video.setThumbup(true);
                    imgCommonCommentThumbup.setSelected(true);
                    if (!listItemState.matches(AbstractVideoActivity.this)) {
                        video.addLikecnt();
                    }
                } else {
                    video.setThumbup(false);
                    imgCommonCommentThumbup.setSelected(false);
                    if (!listItemState.matches(AbstractVideoActivity.this)) {
                        video.subLikecnt();
                    }
                }
            }
        }
    }

    /**
     * Typing mode shows the send button and hides the action bar; leaving it also clears focus and
     * hides the panel.
     */
    public void setInputMode(boolean inputMode) {
        panelVisible = inputMode;
        if (inputMode) {
            txtSend.setVisibility(View.VISIBLE);
            layActionBar.setVisibility(View.GONE);
        } else {
            edtInputComment.clearFocus();
            layPanel.setVisibility(View.GONE);
            txtSend.setVisibility(View.GONE);
            layActionBar.setVisibility(View.VISIBLE);
        }
    }

    protected void releaseVideoPlayback() {
        // Stops the component and marks the shared player of this video idle.
        componentManager.stop();
        VideoPlayManager.of(video).setState(VideoPlayerBase.STATE_IDLE);
    }


    @Override
    public void appendComments(ArrayList<InKeHolderModel> comments, int position, String cid) {
        // New rows are appended and the footer settled. The page counts as last when the given
        // position equals the adapter's comment count, and the no-more text is set only when that
        // position is above 5.
        adapter.appendComments(comments, false);
        if (isLastPage(position)) {
            if (position > 5)
                loadMoreHelper.setNoMoreText(ResourceUtils.getString(R.string.comment_no_more));
            loadMoreHelper.finishLoading();
            loadMoreHelper.refreshFooter();
            loadMoreHelper.setHasMore(false);
        } else {
            loadMoreHelper.finishLoading();
            loadMoreHelper.refreshFooter();
        }
    }

    /**
     * Example: position 12 with 12 comments in the adapter is the last page.
     */
    public boolean isLastPage(int position) {
        return position == adapter.getCommentCount();
    }

    @Override
    public void onCommentLoadResult(String message, boolean isLastPage, boolean isFailed) {
        // failLoading runs first in every case; a toast appears only for a failed last-page
        // result, and any other result gets the no-more text.
        loadMoreHelper.failLoading();
        if (isLastPage) {
            if (isFailed) {
                ToastUtils.show(AbstractVideoActivity.this, message);
            }
        } else {
            loadMoreHelper.setNoMoreText(ResourceUtils.getString(R.string.comment_no_more));
        }
        loadMoreHelper.refreshFooter();
        loadMoreHelper.setHasMore(isLastPage);
    }

    @Override
    public void showComments(ArrayList<InKeHolderModel> comments, int position) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void notifyCommentsChanged() {
        // Redraws all rows after the presenter changes their data.
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns early when the stored author state already equals the new value. That is what stops
     * the loop: the AuthorInfoEvent posted below is delivered back to this activity and calls this
     * method again. Before showAuthor has bound author it returns too: the author it brings holds
     * the server's follow state.
     */
    @Override
    public void onFollowChanged(boolean followed, String crtuid) {
        if (author == null || author.getFollowed().equals(Author.hasAttention) == followed) {
            return;
        }
        // Events for other authors are ignored; the adapter, the stored author and other screens
        // all get the new state.
        if (crtuid.equals(video.getCrtuid())) {
            adapter.updateFollowState(followed);
            if (followed) {
                author.setFollowed(Author.hasAttention);
            } else {
                author.setFollowed(Author.hasNotAttention);
            }
            EventBus.getDefault().post(new AuthorInfoEvent(followed, crtuid));
        }
    }

    private Author author;

    @Override
    public void showAuthor(Author author) {
        // The author is stored after the adapter gets it; onFollowChanged ignores events until
        // then.
        adapter.setAuthor(author);
        this.author = author;
    }

    @Override
    public void showLoadMore() {
        loadMoreHelper.setHasMore(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AuthorInfoEvent event) {
        // Follow changes from any screen arrive here, including the event this activity posts in
        // onFollowChanged.
        onFollowChanged(event.isFollowed(), event.getUid());
    }

    @Override
    public void onCommentPosted(Comment comment) {
        // The posted comment is shown without reloading, the list jumps to the comment section,
        // the editor is emptied, which runs updateReplyTextCount, and the count is raised and
        // broadcast.
        InKeHolderModel holderModel = new InKeHolderModel(CommentAndRelatedVideoAdapter.TYPE_COMMENT, comment);
        adapter.addComment(holderModel);
        scrollToCommentTop();
        edtInputComment.getText().clear();
        clearReplyTarget();
        increaseCommentCount();
        // Only comments with text are reported.
        if (comment != null) {
            if (!TextUtils.isEmpty(comment.getContent())) {
                ShareReporter.reportComment(this, video, comment.getContent());
            }
        }

        // Closing the panel last lets resetInputHint see the emptied editor.
        EmojiPanelUtils.hidePanelAndKeyboard(layPanel);
    }

    @Override
    public void onReplyPosted(String cid, CommentReply reply) {
        // The reply is added to the loaded comment with that cid, which is expanded; the highlight
        // runs from the handler queue after these updates.
        addReplyToComment(cid, reply);
        sendCommentMessage(cid);
        edtInputComment.getText().clear();
        clearReplyTarget();
        EmojiPanelUtils.hidePanelAndKeyboard(layPanel);
    }

    private void addReplyToComment(String cid, CommentReply reply) {
        // Every row is checked with no early exit, so each comment with that cid gets the reply.
        for (InKeHolderModel mode : adapter.getItems()) {
            if (mode.getData() instanceof Comment) {
                Comment comment = (Comment) mode.getData();
                if (comment.getCid().equals(cid)) {
                    comment.setOpen(true);
                    comment.publishCommentReplys(reply);
                }
            }
        }
    }

    private void sendCommentMessage(String cid) {
        // Handled in the handler as a highlight request, with the cid as obj.
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = cid;
        handler.sendMessage(msg);
    }

    /**
     * Makes the entry scroll to the comments happen once, whether it comes from the delayed
     * message or from onRenderSuccess.
     */
    boolean hasScrolled = false;

    private void scrollToCommentTop() {
        if (adapter != null) {
            videoCommentRv.stopScroll();
            // Offset 0 puts the comment section's first row at the top; stopScroll first so a
            // running fling does not carry the list on.
            layoutManager.scrollToPositionWithOffset(adapter.getCommentPosition(), 0);
        }
    }

    /**
     * Schedules MSG_DELAY_SCROLL for 1.5 seconds later; onRenderSuccess may scroll sooner.
     */
    private void scheduleDelayedScroll() {
        if (adapter != null) {
            Message msg = Message.obtain();
            msg.what = MSG_DELAY_SCROLL;
            handler.sendMessageDelayed(msg, 1500);
        }
    }

    private void scrollToListTop() {
        videoCommentRv.stopScroll();
        layoutManager.scrollToPosition(0);
    }

    /**
     * Raises the stored count and broadcasts it as a one-item CommentCountEvent keyed by vid, so
     * every subscriber for that video can update; the event reaches this activity too.
     */
    private void increaseCommentCount() {
        video.addOneCommentcnt();
        CommentCountEvent event = new CommentCountEvent();
        List<CommentSum> commentSums = new ArrayList<>();
        CommentSum commentSum = new CommentSum();
        commentSum.setSecondValue(video.getCommentcnt());
        commentSum.setFirstValue(video.getVid());
        commentSums.add(commentSum);
        event.setCommentSums(commentSums);
        EventBus.getDefault().post(event);
    }

    /**
     * Created during field setup on the main thread, so its messages run on the main looper; it
     * handles the delayed entry scroll, the immediate entry scroll and the reply highlight, code
     * 2.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case MSG_DELAY_SCROLL:
                    // The delayed scroll does nothing if onRenderSuccess already scrolled.
                    if (!hasScrolled) {
                        hasScrolled = true;
                        videoCommentRv.stopScroll();
                        videoCommentRv.smoothScrollToPosition(adapter.getCommentPosition());
                    }
                    break;
                // Sent only from onRenderSuccess, which set hasScrolled first.
                case MSG_SCROLL_NOW:
                    videoCommentRv.stopScroll();
                    videoCommentRv.smoothScrollToPosition(adapter.getCommentPosition());
                    break;
                case 2:
                    String cid = (String) message.obj;
                    adapter.highlightComment(cid);
                    break;
            }
        }
    };

    /**
     * Message codes for the handler; the highlight uses the literal 2.
     */
    private static final int MSG_DELAY_SCROLL = 0;
    private static final int MSG_SCROLL_NOW = 1;

    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            Logger.info(TEXTURE_TAG, "onSurfaceTextureAvailable");
            // Each available texture gets a new Surface, which is bound to the player.
            surface = new Surface(surfaceTexture);
            componentManager.bindSurface(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            Logger.info(TEXTURE_TAG, "onSurfaceTextureDestroyed");
            // Returning true lets TextureView release the SurfaceTexture itself; the Surface
            // wrapping it is released here and cleared.
            if (surface != null) {
                surface.release();
            }
            surface = null;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    @Override
    public void showEmpty() {
        // All three results of the comment request lead to onCommentsReady, which joins them with
        // the related video result.
        adapter.clearComments();
        adapter.addEmptyModel();
        onCommentsReady();
    }

    @Override
    public void showContent() {
        adapter.hideEmptyComment();
        onCommentsReady();
    }

    @Override
    public void showError() {
        onCommentsReady();
    }

    /**
     * Joins comments and related videos on first load. If comments come first, a 2 second timer
     * reveals the list unless related videos come sooner; then showRelatedVideos reveals it at
     * once and the timer still fires later, calling revealContent again with firstLoad already
     * false, so the entry scroll is not repeated.
     */
    private void onCommentsReady() {
        commentsLoaded = true;
        if (!listLoaded && firstLoad) {
            Subscription subscription = Observable.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            revealContent();
                        }
                    });
            subscriptions.add(subscription);
        } else {
            revealContent();
        }
    }

    private void revealContent() {
        // The entry scroll check runs while firstLoad is still true, and only then is the flag
        // cleared.
        progressLoading.setVisibility(View.GONE);
        videoCommentRv.setVisibility(View.VISIBLE);
        scrollToCommentIfNeeded();
        firstLoad = false;
    }

    private void scrollToCommentIfNeeded() {
        // Entry scroll happens when the intent's list position is 1 or a comment id was given.
        // shouldShowCommentOnEntry is evaluated first, so its counter advances even when mcid is
        // set. During the first three entries without mcid the scroll waits for the delayed
        // message or a rendered ad; otherwise the list jumps at once.
        int itemType = getIntent().getIntExtra(EXTRA_LIST_POSITION, 0);
        if (firstLoad && (itemType == 1 || !TextUtils.isEmpty(mcid))) {
            if (shouldShowCommentOnEntry() && TextUtils.isEmpty(mcid)) {
                pendingScroll = true;
                scheduleDelayedScroll();
            } else {
                scrollToCommentTop();
            }
        }
    }

    // Counts entries in preferences; returns false once three have been recorded.
    private boolean shouldShowCommentOnEntry() {
        int times = PreferenceUtils.getInt("play_time_record_for_detail_comment_show");
        boolean shouldShow = true;
        // Example: stored 2 is written as 3 and returns true; stored 3 returns false without
        // writing. A stored -1 is written as 1, as a stored 0 is.
        if (times < 3) {
            if (times == -1) {
                times = 1;
            } else {
                times += 1;
            }
            PreferenceUtils.put("play_time_record_for_detail_comment_show", times);
        } else {
            shouldShow = false;
        }
        return shouldShow;
    }

    @Override
    public void onCommentDeleted(int position) {
        // Removes the row, lowers and broadcasts the count, then confirms with a toast.
        adapter.removeComment(position);
        decreaseCommentCount();
        ToastUtils.show(this, getResources().getString(R.string.delete_comment_success));
    }

    private void decreaseCommentCount() {
        video.subtractOneCommentcnt();
        CommentCountEvent event = new CommentCountEvent();
        List<CommentSum> commentSums = new ArrayList<>();
        CommentSum commentSum = new CommentSum();
        commentSum.setSecondValue(video.getCommentcnt());
        commentSum.setFirstValue(video.getVid());
        commentSums.add(commentSum);
        event.setCommentSums(commentSums);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onRemoveCommentFailed() {
        ToastUtils.show(this, getResources().getString(R.string.delete_comment_fail));
    }

    /**
     * The switch compares view ids with R.id values. Sending closes the keyboard, requires login
     * and, when phone binding is enabled, a known and bound status; an unknown status is requested
     * and the tap must be repeated.
     */
    @OnClick({2131297011, 2131297106, 2131296886, 2131296731, 2131296730, 2131296679})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_send:
                hideSoftInput(AbstractVideoActivity.this);
                if (!UserManager.getInstance().hasLogin()) {
                    MainLoginActivity.start(AbstractVideoActivity.this);
                    return;
                }
                if (AppConfigHelper.getInstance().isCommentBindPhoneEnabled()) {
                    if (bindStatus == null) {
                        detailPresenter.loadBindStatus();
                        return;
                    } else if (bindStatus.isPhoneUnBind()) {
                        new CommentBindPhoneDialog(AbstractVideoActivity.this).show();
                        return;
                    }
                }
                // The current reply target is passed as it stands, possibly null.
                String content = edtInputComment.getText().toString();
                detailPresenter.replyComment(video.getVid(), replyUser, content, replyCid);

                break;
            case R.id.lay_blank_part:
                hideSoftInput(AbstractVideoActivity.this);
                break;
            case R.id.ll_common_comment_thumbup:
                if (!UserManager.getInstance().hasLogin()) {
                    MainLoginActivity.start(AbstractVideoActivity.this);
                    return;
                }
                // Liking toggles optimistically: flag, count and icon change first, an event with
                // this activity's hashCode as index tells other screens, then the request is sent.
                if (video != null && !video.getThumbup()) {
                    video.setThumbup(true);
                    video.addLikecnt();
                    imgCommonCommentThumbup.setSelected(true);
                    AnimationHelper.playPraiseAnimation(AbstractVideoActivity.this, imgCommonCommentThumbup);
                    ListItemState itemState = new ListItemState();
                    itemState.setText(video.getVid());
                    itemState.setSelected(true);
                    itemState.setIndex(hashCode());
                    EventBus.getDefault().post(itemState);
                    detailPresenter.likeVideo(video.getVid(), video.getPlfrom());
                } else if (video != null) {
                    video.setThumbup(false);
                    video.subLikecnt();
                    imgCommonCommentThumbup.setSelected(false);
                    ListItemState itemState = new ListItemState();
                    itemState.setText(video.getVid());
                    itemState.setSelected(false);
                    itemState.setIndex(hashCode());
                    EventBus.getDefault().post(itemState);
                    detailPresenter.unlikeVideo(video.getVid(), video.getPlfrom());
                }

                break;
            case R.id.ll_common_comment_share:
                VideoShareDialog shareDialog = new VideoShareDialog();
                shareDialog.show(AbstractVideoActivity.this, video);
                break;
            case R.id.rl_common_comment_backtop:
                // Back-to-top: if the last visible row is a content item the list goes to its very
                // top; otherwise it jumps to the comments and collapses the zoom root view.
                if (isCommentListAtTop()) {
                    scrollToListTop();
                } else {
                    scrollToCommentTop();
                    viewRootView.collapse();
                }
                break;
            // Each share button routes through shareToPlatform with its platform.
            case R.id.btn_share_weixin_friend:
                shareToPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.btn_share_weixin_circle:
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.btn_share_weixin_qq:
                shareToPlatform(SHARE_MEDIA.QQ);
                break;
        }
    }

    private boolean isCommentListAtTop() {
        // With no adapter nothing is loaded, and the list is reported as not at top.
        if (adapter == null) {
            return false;
        }
        int position = scrollHelper.getLastVisiblePosition();
        return adapter.isContentItem(position);
    }

    public void pausePlayback() {
        componentManager.pause();
    }

    /**
     * The two WEIXIN platforms follow the configured vsType: 1 uses shareWithTemplate, 2 shares an
     * entity titled with the filled template, anything else the stock video share; other platforms
     * always get the stock share. Example: template "${title} ${videourl}" with title "Cats"
     * becomes "Cats" followed directly by the url, because the replaced token includes the leading
     * space.
     */
    protected void shareToPlatform(SHARE_MEDIA platform) {
        if (video != null) {
            int vsType = AppConfigHelper.getInstance().getVsType();
            if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                if (vsType == 1) {
                    shareWithTemplate(platform);
                } else if (vsType == 2) {
                    ShareEntity shareInfo = new ShareEntity();
                    String template = AppConfigHelper.getInstance().getVsTemplate();
                    if (!TextUtils.isEmpty(template)) {
                        String newValue = template.replace("${title}", video.getTitle()).replace(" ${videourl}", ShareUtils.getVideoUrl(video));
                        shareInfo.title = newValue;
                    } else {
                        shareInfo.title = video.getTitle();
                    }
                    shareInfo.sharelink = ShareUtils.getShareLink(video, platform.toString());
                    shareInfo.pic = video.getPic();
                    ShareUtils.shareEntity(AbstractVideoActivity.this, platform, shareInfo, this);
                } else {
                    ShareUtils.shareVideo(AbstractVideoActivity.this, platform, video, this);
                }
            } else {
                ShareUtils.shareVideo(AbstractVideoActivity.this, platform, video, this);
            }
        }
    }

    /**
     * WEIXIN gets the filled template as an entity. WEIXIN_CIRCLE gets the video's picture as a
     * local file shared with the text, reported as success with the file path right after the
     * call; if fetching or sharing throws it falls back to an entity share. Other platforms and an
     * empty template use the stock video share.
     */
    public void shareWithTemplate(SHARE_MEDIA platform) {
        String template = AppConfigHelper.getInstance().getVsTemplate();
        if (!TextUtils.isEmpty(template)) {
            String newValue = template.replace("${title}", video.getTitle()).replace(" ${videourl}", ShareUtils.getVideoUrl(video));
            ShareEntity shareInfo = new ShareEntity();
            shareInfo.title = newValue;
            if (platform == SHARE_MEDIA.WEIXIN) {
                ShareUtils.shareEntity(this, platform, shareInfo, this);
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                try {
                    File shareFile = ImageFileUtils.getImageFile(Uri.parse(video.getPic()), this);
                    ShareUtils.shareImage(AbstractVideoActivity.this, newValue, shareFile);
                    if (video != null && sharePresenter != null) {
                        sendShareResult(platform, "success", shareFile.getAbsolutePath());
                        sharePresenter.reportShare(video.getVid(), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShareUtils.shareEntity(this, platform, shareInfo, this);
                }
            } else {
                ShareUtils.shareVideo(AbstractVideoActivity.this, platform, video, this);
            }
        } else {
            ShareUtils.shareVideo(AbstractVideoActivity.this, platform, video, this);
        }
    }


    /**
     * Builds the report for ShareReporter: platform name, result text, picture, local file path or
     * empty text, link and a fixed position label.
     */
    private void sendShareResult(SHARE_MEDIA platform, String result, String file) {
        ShareEntity shareInfo = new ShareEntity();
        shareInfo.platformName = platform.toString();
        shareInfo.state = result;
        shareInfo.pic = video.getPic();
        shareInfo.shareFilePath = file;
        shareInfo.sharelink = ShareUtils.getShareLink(video, platform.toString());
        shareInfo.position = "视频详情页";
        ShareReporter.reportShare(this, video, shareInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ShareResultEvent event) {
        if (event != null) {
            shareToPlatform(event.media);
        }
    }

    /**
     * A new target replaces the old one and empties the editor, while tapping the same comment
     * again keeps the text. The keyboard is opened only when the input is not already showing.
     */
    public void onReplyTo(UserProfile user, String cid) {
        if (!isSameReplyTarget((cid))) {
            replyCid = cid;
            replyUser = user;
            edtInputComment.getText().clear();
        }
        if (!panelVisible) {
            onKeyboardStateChanged(true);
            EmojiPanelUtils.showKeyboard(layPanel, edtInputComment);
            showSoftInput(AbstractVideoActivity.this, edtInputComment);
        }
    }

    private boolean isSameReplyTarget(String cid) {
        // Empty cids never match, so a reply to a comment without a cid resets the editor.
        return !TextUtils.isEmpty(cid) && !TextUtils.isEmpty(replyCid) && (replyCid.equals(cid));
    }

    /**
     * Every successful share is reported; WEIXIN and WEIXIN_CIRCLE shares by a logged-in user are
     * also sent to sharePresenter with true.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        sendShareResult(share_media, "success", "");
        if ((share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN)
                && UserManager.getInstance().hasLogin()) {
            if (video != null && sharePresenter != null) {
                sharePresenter.reportShare(video.getVid(), true);
            }
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        sendShareResult(share_media, "fail", "");
        // The error's own message is preferred over the generic failure text.
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            ToastUtils.show((throwable.getMessage()));
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.share_fail));
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        sendShareResult(share_media, "cancel", "");
    }

    public boolean isInputPanelShown() {
        return panelVisible;
    }

    @Override
    public void showBindStatus(BindStatus bindStatus) {
        this.bindStatus = bindStatus;
    }

    @Override
    public void onReportSuccess() {
        ToastUtils.show(this, "举报成功!");
    }

    /**
     * Enters or leaves full screen. Videos wider than tall follow isLandscape directly. Others
     * toggle: each call passes the old portraitFullScreen to switchPortrait and then flips it, so
     * from the normal view the first call shows controls, hides the data area and sets the flag
     * true, and the next call undoes that.
     */
    public void onOrientationCheck(boolean isLandscape) {
        // The surface is marked pending before the views move between layouts.
        componentManager.setSurfacePending(true);
        if ((Integer.valueOf(video.getWidth()) > Integer.valueOf(video.getHeight()))) {
            landscapeFullScreen = isLandscape;
            if (isLandscape) {
                componentManager.showControls();
                layVideoDataContainer.setVisibility(View.GONE);
            } else {
                componentManager.hideControls();
                layVideoDataContainer.setVisibility(View.VISIBLE);
            }
            FullScreenHelper.switchLandscape(AbstractVideoActivity.this, laySufContainer, layVideoComponent, textureView, textureBg, isLandscape, false);
        } else {
            if (!portraitFullScreen) {
                componentManager.showControls();
                layVideoDataContainer.setVisibility(View.GONE);
            } else {
                componentManager.hideControls();
                layVideoDataContainer.setVisibility(View.VISIBLE);
            }
            FullScreenHelper.switchPortrait(AbstractVideoActivity.this, laySufContainer, layVideoComponent, textureView, textureBg, portraitFullScreen, false);
            portraitFullScreen = !portraitFullScreen;
        }
    }

    /**
     * Only ever clears full-screen flags. For a video wider than tall it acts when isPortrait is
     * false and stores that false in landscapeFullScreen; for other videos it acts only when
     * portraitFullScreen is true, then clears it.
     */
    public void onOrientationChanged(boolean isPortrait) {
        componentManager.setSurfacePending(true);
        if ((Integer.valueOf(video.getWidth()) > Integer.valueOf(video.getHeight()))) {
            if (!isPortrait) {
                landscapeFullScreen = isPortrait;
                componentManager.hideControls();
                layVideoDataContainer.setVisibility(View.VISIBLE);
                FullScreenHelper.switchLandscape(AbstractVideoActivity.this, laySufContainer, layVideoComponent, textureView, textureBg, isPortrait, false);
            }
        } else {
            if (portraitFullScreen) {
                componentManager.hideControls();
                layVideoDataContainer.setVisibility(View.VISIBLE);
                FullScreenHelper.switchPortrait(AbstractVideoActivity.this, laySufContainer, layVideoComponent, textureView, textureBg, portraitFullScreen, false);
                portraitFullScreen = !portraitFullScreen;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A first back press, with repeat count 0, only hides the keyboard while the input is
        // open, and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (panelVisible) {
                hideSoftInput(AbstractVideoActivity.this);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Full screen is left through onOrientationCheck(false); for a portrait video with
        // portraitFullScreen true that hides controls, shows the data area and clears the flag.
        // With the input shown nothing happens; otherwise the page finishes.
        if (landscapeFullScreen || portraitFullScreen) {
            onOrientationCheck(false);
        } else if (!isInputPanelShown()) {
            finish();
        }
    }

    @Override
    public void onCommentCountChanged(String count) {
        // Empty counts are ignored; others are stored and shown through getWstr.
        if (!TextUtils.isEmpty(count)) {
            video.setCommentcnt(count);
            layActionBarCommentNum.setText(NiceVideo.getWstr(video.getCommentcnt()));
        }
    }

    @Override
    public void showVideo(NiceVideo niceVideo) {
        video = niceVideo;
        if (getIntent().getBooleanExtra(EXTRA_FROM_MSG_CENTER, false)) {
            fromPlfrom = niceVideo.getPlfrom();
        }
        loadVideoDetail();
    }

    @Override
    public void showRelatedVideos(NiceVideoList list, boolean hasMore) {
        appendRelatedVideos(list, hasMore);
        listLoaded = true;
        if (!commentsLoaded && firstLoad) {
            Subscription subscription = Observable.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            revealContent();
                        }
                    });
            subscriptions.add(subscription);
        } else {
            revealContent();
        }
    }

    private void appendRelatedVideos(NiceVideoList list, boolean hasMore) {
        // Items are retyped as related rows, an ad may be put at index 0 of the same list before
        // it reaches the adapter, and loadedCount grows by the final size, so 10 videos plus an ad
        // add 11.
        ArrayList<InKeHolderModel> comments = list.getNewList();
        for (InKeHolderModel model : comments) {
            model.setType(CommentAndRelatedVideoAdapter.TYPE_RELATED_VIDEO);
        }
        loadAdForList(comments);
        adapter.addRelatedVideos(comments);
        loadedCount += comments.size();
    }

    /**
     * Enter is consumed on both key down and key up, so it never inserts a newline into the
     * comment; it sends the comment once, on key down, as the send button does.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean eventConsumed = false;
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN)
                txtSend.performClick();
            eventConsumed = true;
        }
        return eventConsumed;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean eventConsumed = false;
        // The keyboard's Send action runs the same path as tapping the send button.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            txtSend.performClick();
            eventConsumed = true;
        }
        return eventConsumed;
    }

    @Override
    public void onLoadMore(int state, int distance) {
        // Each page request sends the same vid and mcid.
        detailPresenter.loadCommentPage(video.getVid(), mcid);
    }

    /**
     * Opens the autoplay page for the given video and closes this one.
     */
    public void openAutoPlay(NiceVideo niceVideo) {
        AutoPlayVideoActivity.start(this, niceVideo);
        finish();
    }

    NiceVideo relatedVideo;

    public void setRelatedVideo(NiceVideo relatedVideo) {
        // Only videos not flagged as isRelativedVideo are kept.
        if (relatedVideo != null && !relatedVideo.isRelativedVideo) {
            this.relatedVideo = relatedVideo;
        }
    }

    public void onRootViewRelease() {
        viewRootView.reset();
    }

    @Override
    public void onLoadStateChanged(boolean loading) {
    }

    public void onScrollStateChanged(RecyclerScrollHelper helper, int distance, int visibleTotal) {
    }

    public void onCommentTapped(int position) {

    }

    /**
     * Clamps the last visible position to loadedCount before joining the related video ids.
     * For example, position 40 with loadedCount 12 reports the rows up to 12.
     */
    private void reportExposure(int position) {
        if (adapter != null) {
            int nearPosition = Math.min(position, loadedCount);
            String videoIds = adapter.getVideoIds(nearPosition);
            detailPresenter.reportDisplayedVideos(videoIds);
        }
    }

    @Override
    public void onBack() {
        // The player's back action decides full screen from whether the current configuration is
        // portrait.
        onOrientationCheck(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void onForward() {
        // The player's forward action leaves full screen through onOrientationChanged.
        onOrientationChanged(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    protected void initWindowEnterAnim() {

    }

    @Override
    protected void initWindowExitAnim() {

    }

    @Override
    protected void onWindowInitDone() {

    }


    /**
     * Set when the entry scroll is deferred, so the first rendered ad can run it early.
     */
    boolean pendingScroll = false;

    @Subscribe(threadMode = ThreadMode.POSTING, priority = 100)
    public void onDataSynEvent(VideoDetailEvent event) {
        // Priority 100 with POSTING lets this page stop VideoDetailEvent from reaching
        // lower-priority subscribers while it is registered.
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(LoginStatusEvent event) {
        if (detailPresenter != null) {
            detailPresenter.loadBindStatus();
        }
    }

    public void loadNativeAd() {
        // The ad loader is created once per activity; later calls only reset adInserted so the
        // next related batch may get an ad.
        if (nativeExpressAD == null) {
            ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
            nativeExpressAD = new NativeExpressAD(ResourceUtils.getAppContext(), adSize, "YOUR_GDT_APP_ID", "YOUR_GDT_PLACEMENT_ID", this);
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true)
                    .build();
            nativeExpressAD.setVideoOption(videoOption);
            try {
                // The load is wrapped so an SDK exception is only printed.
                if (nativeExpressAD != null)
                    nativeExpressAD.loadAD(AD_LOAD_COUNT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        adInserted = false;
    }

    /**
     * Needs a non-empty pool and list and no ad inserted yet. The previous ad view is destroyed,
     * one is picked at random from the pool and put at index 0 of the list, and adInserted is set.
     */
    protected void insertAdItem(ArrayList<InKeHolderModel> list) {
        if (!ListUtils.isEmpty(adViews) && !ListUtils.isEmpty(list) && !adInserted) {
            try {
                if (currentAdView != null)
                    currentAdView.destroy();
                Random rand = new Random();
                int n = rand.nextInt(adViews.size());
                currentAdView = adViews.get(n);
                if (currentAdView != null) {
                    InKeHolderModel holderModel = new InKeHolderModel(CommentAndRelatedVideoAdapter.TYPE_AD, currentAdView);
                    list.add(0, holderModel);
                    adInserted = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With an empty pool it only asks for ads, so this batch has none; with three or fewer it
     * inserts one and asks for ten more; with more it just inserts. Each refill comes back through
     * onADLoaded, which adds to the pool.
     */
    private void loadAdForList(ArrayList<InKeHolderModel> list) {
        if (!ListUtils.isEmpty(list) && !adInserted) {
            try {
                if (ListUtils.isEmpty(adViews)) {
                    if (nativeExpressAD != null)
                        nativeExpressAD.loadAD(AD_LOAD_COUNT);
                } else {
                    if (adViews.size() <= 3) {
                        insertAdItem(list);
                        if (nativeExpressAD != null)
                            nativeExpressAD.loadAD(AD_LOAD_COUNT);
                    } else {
                        insertAdItem(list);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onNoAD(AdError adError) {
        // The related videos are requested even when no ad is returned.
        loadRelatedVideos();
    }

    /**
     * Every ad response fills the pool; only the first asks for the related videos.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (!ListUtils.isEmpty(list)) {
            if (adViews == null) {
                adViews = new ArrayList<>();
            }
            adViews.addAll(list);
        }
        loadRelatedVideos();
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
        // The first rendered ad can run the deferred entry scroll after 100 ms instead of waiting
        // for the 1.5 second message; hasScrolled is set here so the delayed message then does
        // nothing.
        if (!hasScrolled && pendingScroll && handler != null) {
            hasScrolled = true;
            Message msg = Message.obtain();
            msg.what = MSG_SCROLL_NOW;
            handler.sendMessageDelayed(msg, 100);
        }
    }
}
