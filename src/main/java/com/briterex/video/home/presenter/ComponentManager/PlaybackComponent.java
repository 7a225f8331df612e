/*
 * Drives one video slot inside a container view. setupPlayer stores the activity, video, container
 * and texture view, creates a VideoController, sends touches on the texture and cover to one
 * gesture detector, loads the cover and then calls changeState. changeState picks what fills the
 * container: the before (cover) view for idle, a newly built playing view for preparing, playing
 * or paused, and a play-over view on completion. The Surface arrives on its own through
 * bindSurface, and surfacePending bridges the case where the playing view is shown before any
 * surface exists. Listener setters pass back, forward, navigation, restart and tap events out to
 * callers.
 */
package com.briterex.video.home.presenter.ComponentManager;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.briterex.video.R;
import com.briterex.video.base.ui.activity.ActivityUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.ui.videoItem.BeforeView;
import com.briterex.video.home.ui.videoItem.IBeforeView;
import com.briterex.video.home.ui.videoItem.IPlayingView;
import com.briterex.video.home.ui.videoItem.PlayOverView;
import com.briterex.video.home.ui.videoItem.PlayingView;
import com.briterex.video.tinyvideo.ui.view.GestureCallback;
import com.briterex.video.tinyvideo.ui.view.LoveHeart;
import com.briterex.video.video.comment.VideoController;
import com.briterex.video.video.player.VideoPlayManager;
import com.briterex.video.video.player.VideoPlayerBase;
import com.briterex.video.video.view.TtkBaseTextureView;

/**
 * Receives the replay callback from PlayOverView and status callbacks from VideoController;
 * showPlayOver and showPlayingView register this instance for them.
 */
public class PlaybackComponent implements PlayOverView.ReplayListener, VideoController.OnVideoStatusListener {

    private static final String TAG = PlaybackComponent.class.getSimpleName();
    protected NiceVideo video;
    protected Activity activity;
    protected VideoController player;
    protected IBeforeView beforeView;
    protected IPlayingView playingView;
    protected ViewGroup container;
    protected TtkBaseTextureView textureView;
    private SimpleDraweeView coverView;
    private LoveHeart loveHeart;
    private Surface surface;
    /**
     * Set by showPlayingView when no surface is known yet; the next bindSurface with a non-null
     * surface passes it to the player and clears the flag.
     */
    private boolean surfacePending = false;

    /**
     * Stores the surface even when it is null. If the video's play manager reports it active and a
     * player exists, the surface is attached under this component's info. Separately, a pending
     * flag with a non-null surface also sends it through setSurface, which needs player to be set.
     */
    public void bindSurface(Surface newSurface) {
        surface = newSurface;
        if (VideoPlayManager.of(video).isActive() && newSurface != null && player != null) {
            player.attachSurface(surface, getComponentInfo());
        }
        if (surfacePending && surface != null) {
            player.setSurface(surface);
            // The flag is known to be true here, so negating it sets it back to false.
            surfacePending = !surfacePending;
        }
    }

    public void setSurfacePending(boolean surfacePending) {
        this.surfacePending = surfacePending;
    }

    public void setLoveHeart(LoveHeart loveHeart) {
        this.loveHeart = loveHeart;
    }

    private long[] timePoints = new long[2];

    /**
     * 回调
     */
    private PlaybackActionListener actionListener;
    private NavigationListener navigationListener;
    private RestartListener restartListener;
    private TouchListener touchListener;

    /**
     * Same as setupPlayer with the idle state, so the component starts out showing the cover view.
     */
    public void bind(Activity activity, ViewGroup container,
                     TtkBaseTextureView textureView, View coverView, NiceVideo video) {
        setupPlayer(activity, container, textureView, coverView, video, VideoPlayerBase.STATE_IDLE);
    }

    /**
     * 在显示列表中加入组件
     */
    public void setupPlayer(Activity activity, ViewGroup container,
                            TtkBaseTextureView textureView, View coverView,
                            NiceVideo video, int state) {
        // Rebuilt on each setup; the two touch listeners below read this field when a touch
        // arrives, so they always use the latest detector.
        gestureDetector = new GestureDetector(gestureCallback);
        this.activity = activity;
        this.video = video;
        this.container = container;
        this.textureView = textureView;
        this.coverView = (SimpleDraweeView) coverView;
        video.setFromPage(activity.getClass().getSimpleName());
        // The controller carries this component's info, whose id comes from hashCode, so later
        // calls with getComponentInfo carry the same id.
        player = new VideoController(video, getComponentInfo(), activity.getClass().getSimpleName());
        textureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        loadCover(video.getPic());
        // The state passed in decides the first view shown; bind passes STATE_IDLE.
        changeState(state);
    }

    /**
     * A null url leaves the Uri null. The cover is first set from the URL string and then given a
     * Fresco controller whose listener can swap in a blurred version once the final image is set.
     */
    private void loadCover(String url) {
        Uri uri = null;
        if (url != null) {
            uri = Uri.parse(url);
        }
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(imageListener)
                .setUri(uri)
                .build();
        coverView.setImageURI(video.getPic());
        coverView.setController(controller);
    }

    /**
     * When the final image is set, a blurred cover is used if both the video's dimensions and the
     * loaded image are narrow, or if the activity asks for blurred covers; isNarrowImage runs only
     * after isNarrowVideo returns true.
     */
    ControllerListener imageListener = new BaseControllerListener() {
        @Override
        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
            setBlurredCover(id, (ImageInfo) imageInfo, animatable);
        }

        public void setBlurredCover(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            if ((isNarrowVideo(video) && isNarrowImage(imageInfo)) || ActivityUtils.shouldBlurCover(activity)) {
                // Replaces the cover with a blurred version requested by adding an
                // image-processing query to the same URL.
                coverView.setImageURI(video.getPic() + "?imageMogr2/blur/20x5"); // 模糊窄视频封面
            }
        }
    };

    /**
     * Width and height must be numeric strings; an empty one (as updateVideoSize allows) is not
     * narrow. For example, 1080 by 1920 gives 0.5625, under the threshold, so it counts as narrow.
     * A height of 0 gives Infinity or NaN, and both compare false.
     */
    private boolean isNarrowVideo(NiceVideo video) {
        if (TextUtils.isEmpty(video.getWidth()) || TextUtils.isEmpty(video.getHeight())) {
            return false;
        }
        float videoW = Float.parseFloat(video.getWidth());
        float videoH = Float.parseFloat(video.getHeight());
        return videoW / videoH < 1.5555556f;
    }

    /**
     * Uses the same threshold as isNarrowVideo on the pixel size; for example 720 by 1280 gives
     * 0.5625, so the image counts as narrow. imageInfo must be non-null.
     */
    private boolean isNarrowImage(ImageInfo imageInfo) {
        return ((float) imageInfo.getWidth() / imageInfo.getHeight() < 1.5555556f);
    }

    /**
     * 控制播放状态
     */
    public void changeState(int playerState) {
        // The texture size is refreshed from the video before every state change so that each view
        // shown below uses the current numbers.
        updateVideoSize();
        // Preparing and playing are handled alike: a new playing view is built and playback loads
        // and starts. Paused builds the view and pauses. Idle shows the cover, completed shows the
        // play-over view, and any other value changes nothing.
        switch (playerState) {
            case VideoPlayerBase.STATE_PREPARING:
                // showPlayingView returns the player field it was given, so this assignment keeps
                // the same controller, and subclasses that override it keep that contract.
                player = showPlayingView();
                player.loadAndPlay();
                break;
            case VideoPlayerBase.STATE_IDLE:
                showBeforeView();
                break;
            case VideoPlayerBase.STATE_PAUSED:
                player = showPlayingView();
                player.pausePlayback();
                break;
            case VideoPlayerBase.STATE_PLAYING:
                player = showPlayingView();
                player.loadAndPlay();
                break;
            case VideoPlayerBase.STATE_COMPLETED:
                showPlayOver();
                break;
            default:
                break;
        }
    }

    /**
     * Skips the call when no texture view is set or the visibility already matches.
     */
    public void setTextureVisibility(int visibility) {
        if (textureView != null && textureView.getVisibility() != visibility) {
            textureView.setVisibility(visibility);
        }
    }

    public void createBeforeView() {
        beforeView = new BeforeView(activity);
    }

    /**
     * Hides the texture, makes the container transparent, and rebinds the before view on every
     * call, creating it only once. The view is added only when it is not already the first child,
     * and it is detached from any other parent first because a view can have only one parent.
     */
    protected void showBeforeView() {
        setTextureVisibility(View.GONE);
        container.setBackgroundColor(0x00000000);
        if (beforeView == null) {
            createBeforeView();
        }
        beforeView.bind(PlaybackComponent.this, video);
        beforeView.hideNoWifiWarning();
        if (container.getChildCount() > 0
                && container.getChildAt(0) == beforeView) {
            // already showing the before view
        } else {
            if (beforeView.getParent() != null) {
                ((ViewGroup) beforeView.getParent()).removeView(beforeView);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(beforeView, lp);
        }

    }

    /**
     * Unlike showBeforeView, this binds only when it creates the view and adds it without checking
     * for a current parent; refreshView empties the container just before calling it.
     */
    private void attachBeforeView() {
        setTextureVisibility(View.GONE);
        container.setBackgroundColor(0x00000000);
        if (beforeView == null) {
            createBeforeView();
            beforeView.bind(PlaybackComponent.this, video);
        }
        beforeView.hideNoWifiWarning();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(beforeView, lp);
    }

    public void createPlayingView() {
        playingView = new PlayingView(activity);
    }

    /**
     * Builds a new playing view on every call after clearing the container and the player's
     * surface, then binds and adds it. A known surface goes to the player at once; otherwise
     * surfacePending defers it to bindSurface. The view is registered as a UI listener and this
     * component as the status listener before attach. player must already be set, as it is after
     * setupPlayer.
     */
    protected VideoController showPlayingView() {
        setTextureVisibility(View.VISIBLE);
        container.setBackgroundColor(0x00000000);
        clearContainer();
        clearSurface();
        createPlayingView();
        playingView.bind(PlaybackComponent.this, player, video);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(playingView, lp);
        if (surface != null) {
            player.setSurface(surface);
        } else {
            surfacePending = true;
        }
        player.addUiListener(playingView);
        player.setOnVideoStatusListener(this);
        player.attach();
        return player;
    }

    /**
     * The container is cleared and its background then set to the play-over color. Each call
     * builds a new PlayOverView wired to onReplay, which subclasses can adjust through the
     * returned view.
     */
    protected PlayOverView showPlayOver() {
        setTextureVisibility(View.VISIBLE);
        container.setBackgroundColor(0x00000000);
        clearContainer();
        container.setBackgroundColor(ResourceUtils.getColor(R.color.video_commentlist_name_playover_bg));
        PlayOverView playOverView = new PlayOverView(activity);
        playOverView.setReplayListener(this);
        playOverView.setVideo(video);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(playOverView, lp);
        return playOverView;
    }


    /**
     * Returns a new object on each call, but the id comes from hashCode, so repeated calls share
     * one id; subclasses change only the type.
     */
    public ComponentInfro getComponentInfo() {
        return new ComponentInfro(hashCode(), ComponentInfro.ComponentType.item);
    }

    public void notifyActive() {
        if (player != null) {
            player.resumeOnFocus(getComponentInfo());
        }
    }

    /**
     * Tells the controller this component lost focus; player must be set, as it is after
     * setupPlayer.
     */
    public void notifyInactive() {
        player.resumeOnTransient(getComponentInfo());
    }

    /**
     * Passing null removes the output surface from the controller; showPlayingView calls this
     * before setting the new surface.
     */
    public void clearSurface() {
        player.setSurface(null);
    }

    /**
     * Rebuilds the playing view, starts playback, and then informs the restart listener if one is
     * set.
     */
    public void restart() {
        clearContainer();
        player = showPlayingView();
        player.loadAndPlay();
        if (restartListener != null) {
            restartListener.onRestart();
        }
    }

    /**
     * 自动连播
     */
    public void autoPlay() {
        Log.e("playback_debug", "autoPlay");
        boolean containerNotEmpty = container.getChildCount() > 0;
        // getChildAt(0) returns null on an empty container, so this result is used only after
        // containerNotEmpty is checked below.
        boolean beforeViewInContainer = container.getChildAt(0) == beforeView;
        boolean playerExist = beforeView == null ? false : true;
        // Acts only when the container has a child and a before view exists. If that first child
        // is the before view, the cover view is asked to play; otherwise an existing player is
        // loaded and started.
        if (containerNotEmpty && playerExist) {
            if (beforeViewInContainer) {
                // 封面view
                Log.e("playback_debug", "beforeView : " + hashCode());
                beforeView.requestPlay();
            } else if (player != null) {
                // play
                Log.e("playback_debug", "play : " + hashCode());
                player.loadAndPlay();
            }
        }
    }

    /**
     * Called from the play-over view's replay control; it rebuilds the playing view and asks the
     * controller to replay.
     */
    @Override
    public void onReplay() {
        clearContainer();
        player = showPlayingView();
        player.replay();
    }

    /**
     * Reads the video's state from the shared play manager rather than the controller, and pauses
     * only when that state is playing.
     */
    public void pauseIfPlaying() {
        if (VideoPlayManager.of(video).getState() == VideoPlayerBase.STATE_PLAYING && player != null) {
            player.pausePlayback();
        }
    }

    /**
     * Resets the player and removes this component as its status listener; the player field is
     * kept, so later calls still reach the same controller.
     */
    public void release() {
        if (player != null) {
            player.resetPlayer();
            player.setOnVideoStatusListener(null);
        }
    }

    /**
     * removeAllViewsInLayout removes children without requesting a layout pass; the addView calls
     * that follow request one.
     */
    protected void clearContainer() {
        if (container != null) {
            container.removeAllViewsInLayout();
        }
    }

    /**
     * Replaces the container's content with the before view unless canReuseContainer decides the
     * current single child can stay.
     */
    public void refreshView() {
        if (canReuseContainer()) {
            clearContainer();
            attachBeforeView();
        }
    }

    /**
     * Returns false only when there is exactly one child, its tag unboxes to 0, and a before view
     * exists; in that case its no-wifi warning is hidden. That child's tag must be an Integer.
     */
    private boolean canReuseContainer() {
        boolean result = true;
        int childCount = container.getChildCount();
        if (childCount <= 1 && childCount != 0
                && (int) container.getChildAt(0).getTag() == 0
                && beforeView != null) {
            result = false;
            beforeView.hideNoWifiWarning();
        }
        return result;
    }

    /**
     * Volumes go straight to the controller; nothing happens before a player exists.
     */
    public void onScroll(float leftVolume, float rightVolume) {
        if (player != null) {
            player.setVolume(leftVolume, rightVolume);
        }
    }

    public void showBeforeViewAuthor() {
        if (beforeView != null) {
            beforeView.showAuthor();
        }
    }

    /**
     * gesture detector
     */
    private GestureDetector gestureDetector;
    /**
     * A single tap shows a heart at the touch point and then notifies the tap listener, but only
     * when a heart view has been set. A double tap toggles play through the playing view.
     */
    private GestureCallback gestureCallback = new GestureCallback() {
        @Override
        public void onSingleTap(MotionEvent e) {
            if (loveHeart != null) {
                loveHeart.showHeart(e);
                if (touchListener != null) {
                    touchListener.onTapped();
                }
            }
        }

        @Override
        public void onDoubleTapped(MotionEvent e) {
            pausePlayingView();
        }
    };

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void notifyPrevious() {
        if (navigationListener != null) {
            navigationListener.onPrevious();
        }
    }

    public void notifyNext() {
        if (navigationListener != null) {
            navigationListener.onNext();
        }
    }

    public void setNavigationListener(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    public void setRestartListener(RestartListener restartListener) {
        this.restartListener = restartListener;
    }

    public void setActionListener(PlaybackActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface PlaybackActionListener {
        void onBack();

        void onForward();
    }

    /**
     * Requires setActionListener to have been called first, because the listener is used directly.
     */
    public void notifyBack() {
        actionListener.onBack();
    }

    /**
     * Status callback that signals forward (which ItemPlaybackComponent turns into a no-op) and
     * then replaces the container's content with the play-over view.
     */
    @Override
    public void onReset() {
        notifyForward();
        clearContainer();
        showPlayOver();
    }

    /**
     * Like notifyBack, this needs an action listener to be set before it is called.
     */
    public void notifyForward() {
        actionListener.onForward();
    }

    public interface NavigationListener {
        void onPrevious();

        void onNext();
    }

    public interface RestartListener {
        void onRestart();
    }

    public interface TouchListener {
        void onTapped();
    }

    /**
     * Empty width or height leaves the texture size unchanged. Integer.valueOf throws
     * NumberFormatException on text such as 1080.0, which isNarrowVideo would accept; 1080 and
     * 1920 give setVideoSize(1080, 1920).
     */
    public void updateVideoSize() {
        if (!TextUtils.isEmpty(video.getWidth()) && !TextUtils.isEmpty(video.getHeight())) {
            int w = Integer.valueOf(video.getWidth());
            int h = Integer.valueOf(video.getHeight());
            textureView.setVideoSize(w, h);
        }
    }

    public void stop() {
        stopPlayer(true);
    }

    /**
     * The order is to clear the callbacks, then optionally reset the player and drop the status
     * listener, and then detach. Passing false skips only the reset.
     */
    public void stopPlayer(boolean isReleaseVideoPlay) {
        pausePlayer();
        if (isReleaseVideoPlay) {
            release();
        }
        if (player != null) {
            player.detach();
        }
    }

    /**
     * Only clears the controller's callbacks; it does not call pausePlayback.
     */
    public void pausePlayer() {
        if (player != null) {
            player.clearCallbacks();
        }
    }

    /**
     * Pauses the player; notifyActive resumes it for this component.
     */
    public void pause() {
        VideoPlayManager.of(video).pause();
    }

    public void showControls() {
        if (playingView != null) {
            playingView.showFullScreenControls();
        }
    }

    public void hideControls() {
        if (playingView != null) {
            playingView.hideFullScreenControls();
        }
    }

    /**
     * Toggles instead of pausing, so a double tap on a paused view starts it again.
     */
    private void pausePlayingView() {
        if (playingView != null) {
            playingView.togglePlay();
        }
    }
}
