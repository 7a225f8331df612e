/*
 * Binds one video card in a recycler list: a video surface, like, comment, share, more and follow
 * controls. Data flows from bind, which stores the NiceVideo and hands it with the card's views to
 * a PlaybackComponent. The component calls back through the navigation, restart and action
 * listeners set here. One of two singleton playback controllers tracks which holder is current,
 * chosen per video by isFromAuthorPage. Taps either change local state and call a presenter, or
 * open a dialog or a detail screen; share outcomes come back through the UMShareListener methods
 * and are reported through ShareReporter.
 */
package com.briterex.video.home.ui.videoItem;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.briterex.video.R;
import com.briterex.video.author.presenter.AuthorFollowPresenter;
import com.briterex.video.author.ui.AuthorActivity;
import com.briterex.video.author.ui.AuthorLoadListener;
import com.briterex.video.base.ui.density.DensityUtils;
import com.briterex.video.base.ui.emoji.util.ViewVisibilityUtils;
import com.briterex.video.base.ui.recycleview.helper.LoadingMoreHolderRecycle;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.android.Networks;
import com.briterex.video.common.anim.AnimationHelper;
import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.storage.image.ImageFileUtils;
import com.briterex.video.home.action.PlaybackController;
import com.briterex.video.home.action.ViewHolderPlaybackController;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.presenter.ComponentManager.PlaybackComponent;
import com.briterex.video.home.presenter.ThumbUpPresenter;
import com.briterex.video.home.presenter.VideoPresenter;
import com.briterex.video.home.ui.MainHomeActivity;
import com.briterex.video.home.ui.dialog.MoreActionDialog;
import com.briterex.video.home.ui.dialog.VideoShareDialog;
import com.briterex.video.home.ui.fragment.HomeFragment;
import com.briterex.video.login.ui.MainLoginActivity;
import com.briterex.video.share.ShareEntity;
import com.briterex.video.share.ShareReporter;
import com.briterex.video.share.ShareUtils;
import com.briterex.video.tinyvideo.ui.dialog.JumpToDetailGuideDialog;
import com.briterex.video.user.Author;
import com.briterex.video.user.UserManager;
import com.briterex.video.video.auxiliary.FullScreenHelper;
import com.briterex.video.video.player.VideoPlayManager;
import com.briterex.video.video.ui.CoolVideoActivity;
import com.briterex.video.video.ui.DetailPageVideoActivity;
import com.briterex.video.video.view.NiceTextureView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

public class VideoViewHolder extends LoadingMoreHolderRecycle implements AuthorLoadListener,
        PlaybackComponent.NavigationListener,
        PlaybackComponent.RestartListener,
        PlaybackComponent.PlaybackActionListener,
        PlayableItem, UMShareListener {

    private static final String TAG = VideoViewHolder.class.getSimpleName();
    /**
     * Minimum gap enforced by isClickTooFast between two detail-page openings from this holder.
     */
    private static final int CLICK_INTERVAL_MS = 1000;

    @BindView(R.id.textureView)
    NiceTextureView textureView;
    @BindView(R.id.lay_video_component)
    FrameLayout layVideoComponent;
    @BindView(R.id.imgbtn_thumb_up)
    ImageView imgbtnThumbUp;
    @BindView(R.id.txt_thumb_up_num)
    TextView txtThumbUpNum;
    @BindView(R.id.imgbtn_comment)
    ImageView imgbtnComment;
    @BindView(R.id.txt_comment_num)
    TextView txtCommentNum;
    @BindView(R.id.imgbtn_share)
    ImageView imgbtnShare;
    @BindView(R.id.video_card_share_tv)
    TextView videoCardShareTv;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.item_video_follow_tv)
    TextView itemVideoFollowTv;
    @BindView(R.id.imgbtn_more)
    ImageView imgbtnMore;
    @BindView(R.id.lay_function_bar)
    RelativeLayout layFunctionBar;
    @BindView(R.id.texture_bg)
    View textureBg;
    @BindView(R.id.lay_suf_container)
    FrameLayout laySufContainer;

    @BindView(R.id.video_card_only_share_ll)
    FrameLayout videoCardOnlyShareLl;
    @BindView(R.id.video_card_share_weixin_image_icon)
    ImageView videoCardShareWeixinImageIcon;
    @BindView(R.id.video_card_share_friendcircle_image_icon)
    ImageView videoCardShareFriendcircleImageIcon;

    /**
     * Presenters are built once per holder with this holder as their callback target, so results
     * always land on whichever video is bound at that moment.
     */
    private ThumbUpPresenter thumbUpPresenter;
    private PlaybackComponent componentManager;
    /**
     * The bound video, set only by bind; most handlers dereference it without a check, so they
     * must not run before the first bind.
     */
    private NiceVideo mVideo;
    /**
     * Surface wrapping the TextureView's SurfaceTexture while it exists; null between destroy and
     * the next available callback.
     */
    private Surface surface;
    private AuthorFollowPresenter authorFollowPresenter;
    /**
     * Time of the last accepted detail-page opening, in epoch milliseconds; starts at 0 so the
     * first click always passes.
     */
    private long lastClickTime = 0;
    /**
     * Read by updateFollowState when deciding follow-button visibility and checked in playVideo's
     * delayed stop; must be set before bind to affect the first render.
     */
    private String fromTag;
    /**
     * When empty, openDetailPage opens the animated CoolVideoActivity; otherwise it opens
     * DetailPageVideoActivity with this id.
     */
    private String sourceId;
    private VideoPresenter videoPresenter;
    /**
     * Bridges the TextureView lifecycle to the player: a new Surface is bound when the texture
     * appears and unbound and released when it goes away, so the component never renders into a
     * dead surface.
     */
    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            surface = new Surface(surfaceTexture);
            componentManager.bindSurface(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (surface != null) {
                surface.release();
            }
            // Unbinding before nulling the field keeps the component from holding a released
            // Surface.
            componentManager.bindSurface(null);
            surface = null;
            // Returning true lets the TextureView release its SurfaceTexture itself after this
            // callback.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    /**
     * Used to record which adapter position last started or resumed playback.
     */
    private final VideoRecyclerAdapter adapter;
    /**
     * Full-screen flag for portrait-shaped videos only; flipped by onBack and onForward after each
     * switchPortrait, so it holds the state the view was just switched into.
     */
    boolean isFullScreen = false;


    public VideoViewHolder(View itemView, VideoRecyclerAdapter adapter) {
        super(itemView);
        // Views must be bound before anything below touches textureView or the other fields.
        ButterKnife.bind(this, itemView);
        this.adapter = adapter;
        thumbUpPresenter = new ThumbUpPresenter(this);
        authorFollowPresenter = new AuthorFollowPresenter(this);
        videoPresenter = new VideoPresenter();
        componentManager = new PlaybackComponent();
        textureView.setSurfaceTextureListener(surfaceTextureListener);
        // Returning false leaves touches unconsumed so the views beneath and the component's own
        // handlers still receive them.
        textureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
    }


    @Override
    public void bind(Object data, int position) {
        // Non-NiceVideo or null data leaves the previous binding untouched.
        if (data == null || !(data instanceof NiceVideo)) {
            return;
        }
        mVideo = (NiceVideo) data;
        // The context is cast to Activity, so the holder only works when inflated with an Activity
        // context.
        componentManager
                .bind((Activity) getContext(), layVideoComponent, textureView, textureBg, mVideo);
        // Restores the default share button and hides the two-icon share strip, undoing any
        // earlier onRestart animation on a recycled holder.
        updateShareVisibility();
        imgbtnThumbUp.setSelected(mVideo.getThumbup());
        txtThumbUpNum.setSelected(mVideo.getThumbup());
        txtCommentNum.setText(NiceVideo.getWstr(mVideo.getCommentcnt()));
        txtThumbUpNum.setText(NiceVideo.getWstr(mVideo.getLikecnt()));
        componentManager.setNavigationListener(this);
        componentManager.setActionListener(this);
        componentManager.setRestartListener(this);
        // The cover view's author part is filled in again as part of binding, before the card is
        // shown.
        componentManager.showBeforeViewAuthor();
        updateFollowState();
    }

    @Override
    public void onPlayStart() {
        // The component's displayed state follows the play mode held by the play manager for this
        // video.
        componentManager.changeState(VideoPlayManager.forVideo(mVideo).getPlayMode());
    }

    /**
     * Makes this holder the current one in the controller that matches the video's origin: a
     * different current holder is stopped and cleared first, then this one is registered, and its
     * adapter position is recorded.
     */
    @Override
    public void onAttachToPage() {
        if (mVideo.isFromAuthorPage()) {
            PlaybackController controller = PlaybackController.getInstance();
            if (controller != null && !controller.isCurrent(this)) {
                controller.stopPlayback(false);
                controller.clearCurrent();
            }
            PlaybackController.getInstance().setCurrent(this);
        } else {
            ViewHolderPlaybackController controller = ViewHolderPlaybackController.getInstance();
            if (controller != null && !controller.isCurrent(this)) {
                controller.stopPlayback(false);
                controller.clearCurrent();
            }
            ViewHolderPlaybackController.getInstance().setCurrent(this);
        }
        adapter.lastPosition = getAdapterPosition();
    }

    /**
     * Follow text and selection follow the author's followed flag: "1" shows the already-followed
     * text and unselects the button; any other value, or no commenter, shows the follow text and
     * selects it.
     */
    private void updateFollowState() {
        if (mVideo == null) {
            return;
        }
        if (mVideo.commenter != null) {
            if (mVideo.commenter.followed.equals("1")) {
                itemVideoFollowTv.setText(ResourceUtils.getString(R.string.common_has_follow));
                itemVideoFollowTv.setSelected(false);
            } else {
                itemVideoFollowTv.setSelected(true);
                itemVideoFollowTv.setText(ResourceUtils.getString(R.string.common_follow));
            }
        } else {
            itemVideoFollowTv.setSelected(true);
            itemVideoFollowTv.setText(ResourceUtils.getString(R.string.common_follow));
        }

        // The button is hidden outside MainHomeActivity or when fromTag equals "5_0_0", shown
        // otherwise.
        if (!(getContext() instanceof MainHomeActivity) || TextUtils.equals(fromTag, "5_0_0")) {
            ViewVisibilityUtils.setVisibility(itemVideoFollowTv, View.GONE);
        } else {
            ViewVisibilityUtils.setVisibility(itemVideoFollowTv, View.VISIBLE);
        }
    }

    private void updateShareVisibility() {
        ViewVisibilityUtils.setVisibility(imgbtnShare, View.VISIBLE);
        ViewVisibilityUtils.setVisibility(videoCardOnlyShareLl, View.GONE);
    }


    @Override
    public void updateThumbUp(NiceVideo video) {
        imgbtnThumbUp.setSelected(video.getThumbup());
        txtThumbUpNum.setSelected(video.getThumbup());
        txtThumbUpNum.setText(video.getLikecnt());
    }

    @Override
    public String getVideoId() {
        // Returns an empty string when nothing has been bound yet.
        return mVideo == null ? "" : mVideo.getVid();
    }

    @Override
    public void refreshFollow() {
        updateFollowState();
    }

    /**
     * Resets the component's views and cancels any OkGo requests tagged with this video's id.
     */
    @Override
    public void releaseResources() {
        componentManager.refreshView();
        if (mVideo != null) {
            OkGo.getInstance().cancelTag(mVideo.getVid());
        }
    }

    @Override
    public void onVisibilityChanged(boolean resetPosition) {
        // Stops the player; the flag is passed through to decide whether the playback position is
        // reset.
        componentManager.stopPlayer(resetPosition);
    }


    /**
     * One handler for every tappable control; taps are ignored while the detail guide from
     * HomeFragment is showing.
     */
    @OnClick({R.id.imgbtn_thumb_up, R.id.txt_thumb_up_num, R.id.imgbtn_share, R.id.imgbtn_more, R.id.txt_comment_num, R.id.imgbtn_comment, R.id.lay_function_bar, R.id.item_video_follow_tv, R.id.video_card_share_friendcircle_image_icon, R.id.video_card_share_tv, R.id.video_card_share_weixin_image_icon})
    public void onViewClicked(View view) {
        if (HomeFragment.detailGuideShown) {
            return;
        }
        switch (view.getId()) {
            case R.id.imgbtn_thumb_up:
            case R.id.txt_thumb_up_num:
                // Likes need a login; without one the login screen opens and nothing else changes.
                if (!UserManager.getInstance().hasLogin()) {
                    MainLoginActivity.start(getContext());
                    return;
                }
                // The like is applied locally first (flag, count, icon, text) and the request is
                // sent afterwards, so the UI reacts before the server replies.
                if (!mVideo.getThumbup()) {
                    mVideo.setThumbup(true);
                    mVideo.addLikecnt();
                    imgbtnThumbUp.setSelected(true);
                    txtThumbUpNum.setSelected(true);
                    AnimationHelper.playPraiseAnimation(getContext(), imgbtnThumbUp);
                    thumbUpPresenter.thumbUp(mVideo.getVid(), mVideo.getPlfrom());
                    txtThumbUpNum.setText(mVideo.getLikecnt());
                } else {
                    mVideo.setThumbup(false);
                    mVideo.subLikecnt();
                    imgbtnThumbUp.setSelected(false);
                    txtThumbUpNum.setSelected(false);
                    thumbUpPresenter.cancelThumbUp(mVideo.getVid(), mVideo.getPlfrom());
                    txtThumbUpNum.setText(mVideo.getLikecnt());
                }
                break;
            case R.id.imgbtn_share:
            case R.id.video_card_share_tv:
                // The share button and share text open the full share dialog; the two icons below
                // share straight to one target.
                new VideoShareDialog().show((Activity) getContext(), mVideo);
                break;
            case R.id.video_card_share_weixin_image_icon:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.video_card_share_friendcircle_image_icon:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;

            case R.id.imgbtn_more:
                new MoreActionDialog().show((Activity) getContext(), mVideo);
                break;
            // The function bar opens the detail page with interaction type 0 and the comment
            // controls with type 1.
            case R.id.lay_function_bar:
                playVideo(0);
                break;
            case R.id.imgbtn_comment:
            case R.id.txt_comment_num:
                playVideo(1);
                break;
            case R.id.item_video_follow_tv:
                if (!UserManager.getInstance().hasLogin()) {
                    MainLoginActivity.start(getContext());
                    return;
                }
                followOrUnfollowAuthor();
                break;
        }

    }

    /**
     * Sends unfollow when the author's flag is "1", follow otherwise; the UI changes only when
     * onAuthorResult arrives.
     */
    private void followOrUnfollowAuthor() {
        if (mVideo == null || mVideo.commenter == null) {
            return;
        }
        if (mVideo.commenter.followed.equals("1")) {
            authorFollowPresenter.unfollow((mVideo.getCrtuid()));
        } else {
            authorFollowPresenter.follow((mVideo.getCrtuid()));
        }
    }

    /**
     * Shows the guide dialog and returns true only when isFunctionBarVisible is false; otherwise
     * returns false without showing anything.
     */
    public boolean showDetailGuideIfNeeded() {
        if (!isFunctionBarVisible()) {
            new JumpToDetailGuideDialog(getContext(), this,
                    layFunctionBar,
                    itemVideoFollowTv,
                    imgbtnThumbUp,
                    mVideo.getCommentcnt()).show();
            return true;
        }
        return false;
    }

    /**
     * Compares the bar's bottom edge on screen with the display height minus 46 dp. If dpToPx
     * gives 138 on a 1920-pixel display, the threshold is 1782: a bottom edge at 1800 returns
     * true, one at 1500 returns false.
     */
    private boolean isFunctionBarVisible() {
        int[] location = new int[2];
        layFunctionBar.getLocationOnScreen(location);
        int y = layFunctionBar.getHeight() + location[1];
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return y >= dm.heightPixels - DensityUtils.dpToPx(getContext(), 46);
    }


    /**
     * 分享
     */
    protected void share(SHARE_MEDIA share_media) {
        // Returns silently with no video or no context.
        if (mVideo == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        // The configured share type picks the path: 1 goes to shareVia, 2 builds a share entity
        // from the template, any other value shares the video directly.
        int vstype = AppConfigHelper.getInstance().getVsType();
        if (vstype == 1) {
            shareVia(share_media);
            return;
        }
        if (vstype == 2) {
            String vsTemplate = AppConfigHelper.getInstance().getVsTemplate();
            ShareEntity shareEntity = new ShareEntity();
            if (!TextUtils.isEmpty(vsTemplate)) {
                // Placeholders are replaced literally; " ${videourl}" includes its leading space,
                // so "${title} ${videourl}" becomes the title immediately followed by the URL.
                vsTemplate = vsTemplate.replace("${title}", mVideo.getTitle());
                vsTemplate = vsTemplate.replace(" ${videourl}", ShareUtils.getVideoUrl(mVideo));
                shareEntity.title = vsTemplate;
            } else {
                shareEntity.title = mVideo.getTitle();
            }
            shareEntity.sharelink = ShareUtils.getShareLink(mVideo, share_media.toString());
            shareEntity.pic = mVideo.getPic();
            ShareUtils.shareEntity((Activity) getContext(), share_media, shareEntity, this);
        } else {
            ShareUtils.shareVideo((Activity) getContext(), share_media,
                    mVideo, this);
        }

    }

    @Override
    public void onAuthorLoaded(Author author) {
        // do nothing.
    }

    @Override
    public void onAuthorResult(boolean followed, String id) {
        // Results for any other author are ignored, since the shared presenter may report on a
        // follow not started for this card.
        if (!TextUtils.equals(mVideo.getCrtuid(), id)) {
            return;
        }
        if (mVideo.commenter != null) {
            // followed true stores "1", false stores "0".
            if (followed) {
                mVideo.commenter.followed = "1";
            } else {
                mVideo.commenter.followed = "0";
            }
        }
        updateFollowState();
    }

    /**
     * With an empty template every target shares the video directly. With a template, WEIXIN
     * receives an entity carrying only the templated title, WEIXIN_CIRCLE receives the cover image
     * as a file plus the title, and any other target shares the video.
     */
    public void shareVia(SHARE_MEDIA share_media) {
        String vsTemplate = AppConfigHelper.getInstance().getVsTemplate();
        if (!TextUtils.isEmpty(vsTemplate)) {
            String title;
            vsTemplate = vsTemplate.replace("${title}", mVideo.getTitle());
            vsTemplate = vsTemplate.replace(" ${videourl}", ShareUtils.getVideoUrl(mVideo));
            title = vsTemplate;
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.title = title;
            //分享朋友圈走图文
            if (share_media == SHARE_MEDIA.WEIXIN) {
                ShareUtils.shareEntity((Activity) getContext(), share_media,
                        shareEntity, this);
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                try {
                    // The cover URL is turned into a local file; any exception here or in the
                    // image share falls back to sharing the titled entity.
                    File file = ImageFileUtils.getImageFile(Uri.parse(mVideo.getPic()), getContext());
                    ShareUtils.shareImage(getContext(), title, file);
                    if (mVideo != null && videoPresenter != null) {
                        //上报分享图文
                        shareWithState(share_media, "success", file.getAbsolutePath());
                        videoPresenter.reportShare(mVideo.getVid(), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShareUtils.shareEntity((Activity) getContext(), share_media,
                            shareEntity, this);
                }
            } else {
                ShareUtils.shareVideo((Activity) getContext(), share_media,
                        mVideo, this);
            }
        } else {
            ShareUtils.shareVideo((Activity) getContext(), share_media,
                    mVideo, this);
        }

    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // do nothing
    }

    /**
     * share回调
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Every completed share is reported as success; WEIXIN and WEIXIN_CIRCLE shares by a
        // logged-in user also call reportShare with true.
        shareWithState(share_media, "success", "");
        //分享朋友圈反馈
        if ((share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN) && UserManager.getInstance()
                .hasLogin()) {
            if (mVideo != null && videoPresenter != null)
                videoPresenter.reportShare(mVideo.getVid(), true);
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // The platform's error message is shown when present, otherwise a generic share-failure
        // string; the failure is reported either way.
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            ToastUtils.show(throwable.getMessage());
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.share_fail));
        }
        shareWithState(share_media, "fail", "");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        shareWithState(share_media, "cancel", "");
    }


    /**
     * Builds a report entity with platform name, state, cover picture, shared file path, share
     * link and a fixed position label, then hands it to ShareReporter; requires a bound video.
     */
    private void shareWithState(SHARE_MEDIA share_media, String shareState, String shareFilePath) {
        ShareEntity pstatic = new ShareEntity();
        pstatic.platformName = share_media.toString();
        pstatic.state = shareState;
        pstatic.pic = mVideo.getPic();
        pstatic.shareFilePath = shareFilePath;
        pstatic.sharelink = ShareUtils.getShareLink(mVideo, share_media.toString());
        pstatic.position = "大厅列表播放开始后引导朋友圈和微信分享";
        ShareReporter.reportShare(getContext(), mVideo, pstatic);
    }

    /**
     * A click within 1000 ms of the last accepted one is rejected without moving lastClickTime.
     * Accepted at t, a click at t+400 is blocked and one at t+1200 passes and becomes the new
     * reference.
     */
    private boolean isClickTooFast() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    private void openDetailPage(int interType, int playMode) {
        if (isClickTooFast()) {
            return;
        }

        // Defaults to the detail request code; only author-page videos use the result request
        // code.
        int requestCode = AuthorActivity.REQUEST_CODE_DETAIL;

        if (mVideo.isFromAuthorPage()) {
            //从博主页的播放视频
            requestCode = AuthorActivity.REQUEST_CODE_RESULT;
            DetailPageVideoActivity.startDetailPage((Activity) getContext(), mVideo, sourceId, interType, true, requestCode);
        } else {
            // The animated screen gets the card's on-screen geometry so it can start from the
            // card's position. Tops are shifted up by the status-bar height: a container at y 300
            // with a 72-pixel status bar gives albumTop 228.
            if (TextUtils.isEmpty(sourceId)) {
                int h = getStatusBarHeight();
                int[] location = new int[2];
                laySufContainer.getLocationOnScreen(location);
                int albumTop = location[1] - h;
                int albumHeight = laySufContainer.getMeasuredHeight();

                int albumLeft = location[0];
                int albumWidth = laySufContainer.getMeasuredWidth();

                layFunctionBar.getLocationOnScreen(location);
                int tabBarTop = location[1] - h;
                // The bar height comes from its layout params, the declared height, while the
                // container uses measured sizes.
                int tabBarHeight = layFunctionBar.getLayoutParams().height;
                // Tells the opened screen whether playback should stop on return, true only when
                // this card sits in AuthorActivity.
                boolean shouldStopPlayWhenBackToAuthor = getContext() instanceof AuthorActivity;
                CoolVideoActivity.start((Activity) getContext(),
                        albumTop, albumHeight, albumLeft, albumWidth, tabBarTop, tabBarHeight
                        , mVideo,
                        shouldStopPlayWhenBackToAuthor, interType, requestCode, playMode);
            } else {
                DetailPageVideoActivity.startDetailPage((Activity) getContext(), mVideo, sourceId, interType, false, requestCode);
            }
        }


    }

    /**
     * Looks up the platform's internal status_bar_height dimension id by reflection and converts
     * it to pixels; any failure is printed and -1 returned.
     */
    public int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            java.lang.reflect.Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getContext().getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 当前页面可见
     */
    @Override
    public void onShow() {
        // Passes page visibility on to the component as active.
        componentManager.notifyActive();
    }

    /**
     * 当前页面不可见
     */
    @Override
    public void onHide() {
        // Passes page invisibility on to the component as inactive.
        componentManager.notifyInactive();
    }

    /**
     * Like onAttachToPage, but a different current holder is stopped with stop() rather than
     * stopPlayback, and this video's playback is reset to start over.
     */
    @Override
    public void onPrevious() {
        if (mVideo.isFromAuthorPage()) {
            PlaybackController controller = PlaybackController.getInstance();
            if (controller != null && !controller.isCurrent(this)) {
                controller.stop();
                controller.clearCurrent();
            }
            PlaybackController.getInstance().setCurrent(this);
        } else {
            ViewHolderPlaybackController controller = ViewHolderPlaybackController.getInstance();
            if (controller != null && !controller.isCurrent(this)) {
                controller.stop();
                controller.clearCurrent();
            }
            ViewHolderPlaybackController.getInstance().setCurrent(this);
        }

        VideoPlayManager.forVideo(mVideo).resetPlayback();
        adapter.lastPosition = getAdapterPosition();
    }

    @Override
    public void onNext() {
        // Moving to the next item opens the detail page with interaction type 0.
        playVideo(0);
    }

    /**
     * Registers this holder as current, picks a play mode and opens the detail page. A video that
     * is already playing keeps its mode and its inline player is stopped 500 ms later, after the
     * new screen has been started. Otherwise the controller is stopped, this holder set current
     * and the mode is 1.
     */
    public void playVideo(int interType) {
        adapter.lastPosition = getAdapterPosition();
        if (mVideo.isFromAuthorPage()) {
            if (PlaybackController.getInstance().isEmpty()) {

            }
            PlaybackController.getInstance().setCurrent(this);
        } else {
            if (ViewHolderPlaybackController.getInstance().isEmpty()) {

            }
            ViewHolderPlaybackController.getInstance().setCurrent(this);
        }

        int playMode;
        if (VideoPlayManager.forVideo(mVideo).isPlaying(mVideo)) {
            playMode = VideoPlayManager.forVideo(mVideo).getPlayMode();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mVideo.isFromAuthorPage()) {
                        PlaybackController controller = PlaybackController.getInstance();
                        if (mVideo.isFromAuthorPage() || !TextUtils.isEmpty(fromTag)) {
                            controller.stopPlayback(false);
                        } else {
                            controller.stopPlayback(false);
                        }
                    } else {
                        ViewHolderPlaybackController controller = ViewHolderPlaybackController.getInstance();
                        if (mVideo.isFromAuthorPage() || !TextUtils.isEmpty(fromTag)) {
                            controller.stopPlayback(false);
                        } else {
                            controller.stopPlayback(false);
                        }
                    }

                }
            }, 500);
        } else {
            if (mVideo.isFromAuthorPage()) {
                PlaybackController.getInstance().stop();
                PlaybackController.getInstance().setCurrent(this);
                playMode = 1;
            } else {
                ViewHolderPlaybackController.getInstance().stop();
                ViewHolderPlaybackController.getInstance().setCurrent(this);
                playMode = 1;
            }

        }
        // Mode 1 is turned into 0 on WIFI; e.g. a video not playing opens with 0 on WIFI and 1 on
        // mobile data, while a playing video in mode 2 always opens with 2.
        openDetailPage(interType, playMode == 1 && Networks.getNetworkType() == Networks
                .NetworkType.WIFI ? 0 : playMode);
    }


    public void setFromTag(String fromTag) {
        this.fromTag = fromTag;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }


    /**
     * Toggles between the card and full screen. The surface is marked pending first so the
     * component holds rendering while views move.
     */
    @Override
    public void onBack() {
        componentManager.setSurfacePending(true);
        boolean isPortrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;


        // Wider-than-tall videos switch by device orientation: controls show when portrait, hide
        // otherwise. Other videos switch by isFullScreen, which is flipped after the switch.
        if (Integer.valueOf(mVideo.getWidth()) > Integer.valueOf(mVideo.getHeight())) {//横向视频切换全屏和普通模式
            if (isPortrait) {
                componentManager.showControls();
            } else {
                componentManager.hideControls();
            }
            FullScreenHelper.switchLandscape((Activity) getContext(),
                    laySufContainer,
                    layVideoComponent, textureView, textureBg, isPortrait,
                    true);
        } else {
            if (isFullScreen) {
                componentManager.hideControls();
            } else {
                componentManager.showControls();
            }
            FullScreenHelper.switchPortrait((Activity) getContext(),
                    laySufContainer,
                    layVideoComponent, textureView, textureBg, isFullScreen,
                    true);
            isFullScreen = !isFullScreen;
        }

    }

    /**
     * Acts only when the device is landscape or a portrait-shaped video is full screen, hiding
     * controls and switching the view back with the current state.
     */
    @Override
    public void onForward() {
        boolean isPortrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        if (!isPortrait || isFullScreen) {
            componentManager.setSurfacePending(true);
            if (Integer.valueOf(mVideo.getWidth()) > Integer.valueOf(mVideo.getHeight())) {//横向视频切换全屏和普通模式
                if (!isPortrait) {
                    componentManager.hideControls();
                    FullScreenHelper.switchLandscape((Activity) getContext(),
                            laySufContainer,
                            layVideoComponent, textureView, textureBg, isPortrait,
                            true);
                }
            } else {
                if (isFullScreen) {
                    componentManager.hideControls();
                    FullScreenHelper.switchPortrait((Activity) getContext(),
                            laySufContainer,
                            layVideoComponent, textureView, textureBg, isFullScreen,
                            true);
                    isFullScreen = !isFullScreen;
                }
            }
        }
    }


    /**
     * Returns false after calling onBack when the device is landscape or the video is full screen,
     * and true when nothing was done here.
     */
    @Override
    public boolean onBackPressed() {
        boolean isPortrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (!isPortrait || isFullScreen) {
            onBack();
            return false;
        }
        return true;
    }

    /**
     * On restart the share button is hidden and the share strip is shown. Its icons and text slide
     * left 10, 50 and 70 dp over 200, 150 and 100 ms, all started together.
     */
    @Override
    public void onRestart() {
        // The visibility check keeps a repeated restart from replaying the slide-in; bind resets
        // the button to visible.
        if (imgbtnShare.getVisibility() == View.VISIBLE) {
            ViewVisibilityUtils.setVisibility(imgbtnShare, View.GONE);
            ObjectAnimator objectAnimatorWeixin = ObjectAnimator.ofFloat(videoCardShareWeixinImageIcon, View.TRANSLATION_X, 0, -DensityUtils.dpToPx(getContext(), 10)).setDuration(200);
            ObjectAnimator objectAnimatorCircle = ObjectAnimator.ofFloat(videoCardShareFriendcircleImageIcon, View.TRANSLATION_X, 0, -DensityUtils.dpToPx(getContext(), 50)).setDuration(150);
            objectAnimatorCircle.setInterpolator(new AccelerateDecelerateInterpolator());
            ObjectAnimator objectAnimatorShareTv = ObjectAnimator.ofFloat(videoCardShareTv, View.TRANSLATION_X, 0, -DensityUtils.dpToPx(getContext(), 70)).setDuration(100);
            objectAnimatorShareTv.setInterpolator(new AccelerateDecelerateInterpolator());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimatorWeixin
                    , objectAnimatorCircle, objectAnimatorShareTv);
            ViewVisibilityUtils.setVisibility(videoCardOnlyShareLl, View.VISIBLE);
            animatorSet.start();
        }
    }
}
