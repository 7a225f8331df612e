/*
 * Card shown before a video plays, with a cover image, title, duration, play count, author and
 * play button. bind stores the playback component and the video, then setData fills the views and
 * showAuthor adds the author details. Tapping play or the cover runs requestPlay. It checks the
 * network, notifies the previous component, and then either hands off to the next component or
 * restarts playback through the component, showing a mobile-data warning first when needed. The
 * cover's controller listener switches narrow videos to a fitted cover plus a blurred copy.
 */
package com.briterex.video.home.ui.videoItem;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.briterex.video.R;
import com.briterex.video.annotation.StorageUtils;
import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.config.font.FontSizeHelper;
import com.briterex.video.author.ui.AuthorActivity;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.ui.recycleview.helper.Network;
import com.briterex.video.base.utils.android.Networks;
import com.briterex.video.base.utils.time.DurationFormatter;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.presenter.ComponentManager.PlaybackComponent;
import com.briterex.video.home.ui.MainHomeActivity;
import com.briterex.video.home.ui.fragment.HomeFragment;
import com.briterex.video.video.entity.Commenter;

public class BeforeView extends IBeforeView {

    @BindView(R.id.img_head) SimpleDraweeView        imgHead;
    @BindView(R.id.img_head_vip) SimpleDraweeView    imgHeadVip;
    @BindView(R.id.txt_name) TextView                txtName;
    @BindView(R.id.imgbtn_video_play) ImageButton    imgbtnVideoPlay;
    @BindView(R.id.txt_video_title) TextView         txtVideoTitle;
    @BindView(R.id.txt_view_time) TextView           txtViewTime;
    @BindView(R.id.txt_duration) TextView            txtDuration;
    @BindView(R.id.img_video_cover) SimpleDraweeView imgVideoCover;
    @BindView(R.id.img_video_cover_2) SimpleDraweeView imgVideoCover_2;
    @BindView(R.id.vs_nowifi) ViewStub               vsNowifi;

    private LinearLayout                    nowifiLayout;
    private PlaybackComponent componentManager;
    private Context                            context;
    private NiceVideo                            video;

    /**
     * Only this constructor runs init. The XML constructors leave the context unset and the views
     * unbound unless init is called.
     */
    public BeforeView(Context context) {
        super(context);
        init(context);
    }

    public BeforeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeforeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(PlaybackComponent component, NiceVideo video) {
        // bind must come after init, because setData uses the context and the bound views.
        componentManager = component;
        this.video = video;
        setData(context);
    }

    public void init(Context context) {
        this.context = context;
        View rootView = View.inflate(context, R.layout.item_videocard_video_not_play, this);
        ButterKnife.bind(this, rootView);
        setTag(0);
    }

    private  void setData(Context context) {
        // Videos opened from an author page hide the author avatar, name and badge; others show
        // the avatar and name again on a reused view.
        if ( video.isFromAuthorPage() ) {
            imgHead.setVisibility(GONE);
            txtName.setVisibility(GONE);
            imgHeadVip.setVisibility(GONE);
        } else {
            imgHead.setVisibility(VISIBLE);
            txtName.setVisibility(VISIBLE);
        }
        setPicToCover(video.getPic());
        txtVideoTitle.setText(video.getTitle());
        txtVideoTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontSizeHelper.getTextSize());
        // The length string is parsed as a float seconds value, so an empty or non-numeric length
        // throws NumberFormatException.
        txtDuration.setText(DurationFormatter.format(Float.parseFloat(video.getLength())));
        txtViewTime.setText(String.format(context.getResources().getString(R.string.view_time_3), video.getPlaycnt()));
        // showAuthor() fills in the author name, portrait and badge after the video fields are set.
        showAuthor();
    }

    private void setPicToCover(String pic) {
        // A null pic gives the builder a null URI instead of being parsed.
        Uri uri = null;
        if(pic!=null)
            uri = Uri.parse(pic);
        // Attaching controllerListener lets the loaded cover image decide the narrow-video layout.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(uri)
                .build();
        imgVideoCover.setController(controller);
    }

    /**
     * Narrow means width/height below 1.5555556. For example, 640x480 gives 1.33 and counts as
     * narrow, while 1280x720 gives 1.78 and does not. A video with no width or height is not.
     */
    private boolean isNarrowVideo(NiceVideo video){
        if (TextUtils.isEmpty(video.getWidth()) || TextUtils.isEmpty(video.getHeight())) {
            return false;
        }
        // A non-numeric width or height throws NumberFormatException from parseFloat.
        float width = Float.parseFloat(video.getWidth());
        float height = Float.parseFloat(video.getHeight());
        float ratio = width/height;
        if (ratio<1.5555556f){
            return true;
        }
        return false;
    }

    private boolean isNarrowImage(ImageInfo imageInfo){
        // Uses the decoded image's pixel size; for example, 720x1280 gives 0.5625 and counts as
        // narrow. A zero height gives infinity or NaN, and neither counts as narrow.
        float ratio = (float)imageInfo.getWidth()/(float) imageInfo.getHeight();
        if(ratio<1.5555556f){
            return true;
        }
        return false;
    }

    ControllerListener controllerListener = new BaseControllerListener(){
        @Override
        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
            // Forwards to onImageSet with the info cast to ImageInfo.
            onImageSet(id, (ImageInfo) imageInfo, anim);
        }

        public void onImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            // Both the video's declared size and the loaded image must be narrow. Then the cover
            // is fitted inside the card, and the second cover loads the same picture with the blur
            // query appended. Otherwise the second cover is hidden.
            if ( isNarrowVideo(video) && isNarrowImage(imageInfo)){
                imgVideoCover.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                imgVideoCover_2.setImageURI(video.getPic()+"?imageMogr2/blur/20x5");
                imgVideoCover_2.setVisibility(VISIBLE);
            }else {
                imgVideoCover_2.setVisibility(GONE);
            }
        }
    };

    @OnClick({R.id.img_head, R.id.txt_name, R.id.imgbtn_video_play, R.id.img_video_cover, R.id.txt_video_title})
    public void onViewClicked(View v) {
        // While the detail guide is showing, every click on this card is ignored.
        if (HomeFragment.detailGuideShown) {
            return;
        }
        switch (v.getId()) {
            // The avatar or the name opens the author page for a result.
            case R.id.img_head:
            case R.id.txt_name:
                AuthorActivity.startForVideoResult(context, video, AuthorActivity.REQUEST_CODE_FIRST);
                break;
            case R.id.img_video_cover:
            case R.id.imgbtn_video_play:
                requestPlay();
                break;
        }
    }

    @Override
    public void requestPlay() {
        // With no network, a toast is shown and the method stops before any component is notified.
        if (checkNetwork()) {
            // The previous component is notified before deciding whether to play here or hand off.
            componentManager.notifyPrevious();
            // A list card with in-item play disallowed moves on to the next component (the
            // detail page) instead of playing here.
            if (componentManager.getComponentInfo().isItem() && !AppConfigHelper.getInstance().isAllowPlayInItem()) {
                componentManager.notifyNext();
            } else {
                // On mobile data the warning is shown and false is returned, so playback waits for
                // the continue button.
                if (checkWifiOrConfirm()) {
                    startPlay();
                }
            }
        }
    }

    private boolean checkNetwork() {
        if (!Network.isNetworkAvailable(context)) {
            ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_no_avaliable));
            return false;
        }
        return true;
    }

    public boolean checkWifiOrConfirm() {
        // The warning is considered only while MainHomeActivity.isReadyToShow is true. Continuing
        // on mobile data clears that flag, so later plays skip the prompt.
        if (MainHomeActivity.isReadyToShow) {
            if (Networks.getNetworkType() != Networks.NetworkType.WIFI) {
                // The stub inflates only once. Nulling it afterwards stops later calls from
                // inflating again, and the layout that was found is cached in nowifiLayout.
                if (vsNowifi != null)
                    vsNowifi.inflate();
                if (nowifiLayout == null)
                    nowifiLayout = (LinearLayout) findViewById(R.id.layout_nowifi);
                vsNowifi = null;
                Button btnContinuePlay = (Button) nowifiLayout.findViewById(R.id.btn_continue_play);
                TextView textVideoCost = (TextView) nowifiLayout.findViewById(R.id.text_video_cost);

                // A missing size shows 0B; otherwise the byte count is formatted, and a
                // non-numeric size throws NumberFormatException from Long.valueOf.
                String videoSize = video.getSize();
                textVideoCost.setText(
                        String.format(context.getResources().getString(R.string.video_no_wifi_warning),
                                TextUtils.isEmpty(videoSize) ? "0B" : StorageUtils.formatSize(Long.valueOf(videoSize)))
                );
                // The listener is set on every warning, so a click plays through this view's
                // current component.
                btnContinuePlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainHomeActivity.isReadyToShow = false;
                        componentManager.notifyPrevious();
                        startPlay();
                    }
                });
                if (nowifiLayout.getVisibility() != View.VISIBLE)
                    nowifiLayout.setVisibility(View.VISIBLE);
                // False tells requestPlay not to start yet.
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public void hideNoWifiWarning() {
        if (nowifiLayout != null && nowifiLayout.getVisibility() == View.VISIBLE) {
            nowifiLayout.setVisibility(View.GONE);
        }
    }

    public void startPlay() {
        // Starting play means asking the playback component to restart.
        componentManager.restart();
    }

    @Override
    public void showAuthor() {
        // A null video leaves the author views unchanged.
        if ( video != null ) {
            String authorNick = video.getAuthorNick();
            // A missing nick shows an empty name, which also clears a name left on a reused view.
            txtName.setText(TextUtils.isEmpty(authorNick) ? "" : authorNick);
                String authorPortrait = video.getAuthorPortrait();
                if (!TextUtils.isEmpty(authorPortrait)) {
                    imgHead.setImageURI(authorPortrait);
                } else {
                    // With no portrait, the default head image is used.
                    imgHead.setImageResource(R.drawable.activity_myzoom_head_default);
                }
                // Inside AuthorActivity the badge is always hidden. Elsewhere it shows only when
                // the commenter has a vip picture.
                if (context instanceof AuthorActivity) {
                    imgHeadVip.setVisibility(View.GONE);
                } else {
                    Commenter commenter = video.commenter;
                    if (commenter != null && !TextUtils.isEmpty(commenter.vippic)) {
                        imgHeadVip.setVisibility(View.VISIBLE);
                        imgHeadVip.setImageURI(commenter.vippic);
                    } else {
                        imgHeadVip.setVisibility(View.GONE);
                    }
                }
        }
    }
}
