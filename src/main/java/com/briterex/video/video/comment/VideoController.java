/*
 * Drives one video's playback for a view. It resolves a play URL, hands it to the player that
 * VideoPlayManager returns for this video, and turns the player's callbacks into VideoUi updates,
 * error reports and EventBus events. A URL is first looked up in KeyValueCache by vid; on a miss
 * it is fetched through VideoReportApi, decorated and stored there, so later loads skip the
 * request. View calls such as play, pause and seek go to the player, and the player's callbacks
 * reach this object only between attach() and detach(). While a non-looping video plays, a handler
 * loop pushes the current position to the UI every 500 ms.
 */
package com.briterex.video.video.comment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.lzy.okgo.model.Response;
import com.briterex.video.TtkApplication;
import com.briterex.video.base.BaseEntityData;
import com.briterex.video.base.ui.recycleview.helper.Network;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.log.Logger;
import com.briterex.video.common.event.EventBusHelper;
import com.briterex.video.common.http.EntityCallback;
import com.briterex.video.common.http.TtkNetException;
import com.briterex.video.home.action.KeyValueCache;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.presenter.ComponentManager.ComponentInfro;
import com.briterex.video.share.ShareReporter;
import com.briterex.video.video.auxiliary.AuxiliaryVideoManager;
import com.briterex.video.video.event.VideoDetailEvent;
import com.briterex.video.video.event.VideoEvent;
import com.briterex.video.video.player.VideoPlayManager;
import com.briterex.video.video.player.VideoPlayerBase;
import com.briterex.video.video.player.VideoPlayerBase.PlaybackCallback;
import com.briterex.video.video.player.VideoReportApi;
import com.briterex.video.video.ui.PlayingCallback;
import com.briterex.video.video.ui.VideoUi;

import org.greenrobot.eventbus.EventBus;

public class VideoController implements PlaybackCallback, VideoPlayerView {
    /**
     * What-code of the self-repeating progress tick, the only message this handler ever posts.
     */
    private static final int MSG_UPDATE_PROGRESS = 0;

    /**
     * Report tag passed to ShareReporter; when null, loadAndPlay skips the share report before
     * fetching a URL.
     */
    private final String source;

    public interface OnVideoStatusListener {
        void onReset();
    }

    private final ComponentInfro componentInfo;
    protected VideoPlayerBase player;
    private VideoReportApi urlRequester;

    private VideoUi ui;
    protected NiceVideo video;
    protected OnVideoStatusListener listener;


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the controller. Each tick sends the current position to the UI and then posts the next tick
     * through scheduleProgressUpdate. When handleMessage runs, its own message is already out of
     * the queue, so the hasMessages guard lets it post again. The loop ends only when a cancel
     * removes the pending tick.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    Log.e("player_debug", "UPDATE_PROGRESS : " + handler.hashCode());
                    ui.updateProgress(player.getCurrentPosition());
                    scheduleProgressUpdate();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public VideoController(NiceVideo video, ComponentInfro componentInfo, String source) {
        this.source = source;
        this.componentInfo = componentInfo;
        this.video = video;
        urlRequester = new VideoReportApi();
        ui = new VideoUi();
        // The player is looked up per video; its callbacks come here only after attach().
        player = VideoPlayManager.of(video);
    }

    public void attach() {
        player.setCallback(this);
    }

    public void detach() {
        // Clears the callback only if this controller still holds it, so detaching an older
        // controller leaves a newer one's registration in place.
        if (player.isCallback(this)) {
            player.setCallback(null);
        }
    }


    public void addUiListener(PlayingCallback listener) {
        ui.addListener(listener);
    }

    public void refreshProgress() {
        // The player's prepared URL must be the one cached for this vid, so progress from another
        // video is not shown here; duration and position are cast to int.
        if (isCurrentVideo()) {
            int total = (int) player.getDuration();
            int currentPos = (int) player.getCurrentPosition();
            ui.setProgress(total, currentPos);
        }
    }

    public void updateDuration() {
        // Same check as isCurrentVideo, so before a URL is cached and prepared no duration is
        // shown.
        if (player.isPreparedUrl(KeyValueCache.getInstance().getValue(video.getVid()))) {
            long duration = player.getDuration();
            ui.showDuration(duration);
        }
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void attachSurface(Surface surface, ComponentInfro componentInfo) {
        player.setSurfaceFor(surface, componentInfo);
    }

    @Override
    public void loadAndPlay() {
        // Checks run in order: network, empty vid, cached URL, then a URL request. With no network
        // the error shows even if a URL is cached.
        String vid = video.getVid();
        String plfrom = video.getPlfrom();
        String realUrl = KeyValueCache.getInstance().getValue(vid);
        if (!Network.isNetworkAvailable(ResourceUtils.getContext())) {
            ui.showNetworkError();
        } else if (TextUtils.isEmpty(vid)) {
            ui.showEmptyVideoError();
            ShareReporter.reportError(ResourceUtils.getApplicationContext(), source, "net", "vid_null", 0, video);
            Logger.info("onMediaError", "vid_null");
        } else if (!TextUtils.isEmpty(realUrl)) {
            // A cached URL needs no request, so the loading UI and the progress loop start at
            // once, before playback.
            showPlaybackUi();
            attachComponent(realUrl, componentInfo);
        } else {
            // Share reporting happens only on this request path, so a load that finds a cached URL
            // is not reported.
            if (source != null) {
                if (video.isRelativedVideo()) {
                    ShareReporter.reportRelativedShare(ResourceUtils.getApplicationContext(), source, video, video.getRelativedVid());
                } else {
                    ShareReporter.reportShare(ResourceUtils.getApplicationContext(), source, video);
                }
            }
            // markPreparing is undone by cancelPreparing in handleError; on success
            // attachComponent starts playback instead.
            VideoPlayManager.getInstance().markPreparing();
            urlRequester.fetchPlayUrl(vid, plfrom, "pl", new EntityCallback<String>() {
                @Override
                public void onSuccess(Response<BaseEntityData<String>> response) {
                    String videoUrl = response.body().data;
                    // Looping videos play through the proxy cache server's URL and all others get
                    // the ijkhttphook: prefix. The decorated URL is what goes into KeyValueCache,
                    // so a later cached load plays it unchanged.
                    if (video != null && video.isLooping()) {
                        videoUrl = TtkApplication.getProxyCacheServer().getProxyUrl(videoUrl);
                    } else {
                        videoUrl = "ijkhttphook:" + videoUrl;
                    }
                    attachComponent(videoUrl, componentInfo);
                    KeyValueCache.getInstance().putValue(vid, videoUrl);
                }

                @Override
                public void handleError(Response<BaseEntityData<String>> response) {
                    VideoPlayManager.getInstance().cancelPreparing();
                    Throwable throwable = response.getException();
                    // ret stays 0 unless the failure is a TtkNetException carrying its own code;
                    // the exception message becomes the reported errcode.
                    int ret = 0;
                    if (throwable instanceof TtkNetException) {
                        ret = ((TtkNetException) throwable).getErrorCode();
                    }
                    String errcode = throwable.getMessage();
                    ShareReporter.reportError(ResourceUtils.getApplicationContext(), source, "net", errcode, ret, video);
                    ui.showEmptyVideoError();
                    Logger.info("onMediaError", "getVideoUrl_fail :" + errcode);
                }
            });
        }
    }

    @Override
    public void attachComponent(String videoUrl, ComponentInfro componentInfo) {
        player.play(video, videoUrl, componentInfo);
    }

    @Override
    public void replay() {
        // Once a URL is in KeyValueCache, this replays without a new request.
        loadAndPlay();
    }

    @Override
    public void pause() {
        // Only the UI and the progress loop change here; pausePlayback also pauses the player.
        ui.showPaused();
        cancelProgressUpdates();
    }

    private void showPlaybackUi() {
        ui.showLoading();
        scheduleProgressUpdate();
    }

    public void pausePlayback() {
        pause();
        player.pausePlayer();
    }

    @Override
    public void play() {
        // Toggles playback: pauses if playing, otherwise runs loadAndPlay().
        if (player.isPlaying()) {
            pausePlayback();
        } else {
            loadAndPlay();
        }
    }

    @Override
    public void seekTo(long seektime) {
        player.seekTo(seektime);
    }

    @Override
    public void resetPlayer() {
        player.reset();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isCurrentVideo() {
        return player.isPreparedUrl(KeyValueCache.getInstance().getValue(video.getVid()));
    }

    public void cancelProgressUpdates() {
        if (shouldUpdateProgress()) {
            handler.removeMessages(MSG_UPDATE_PROGRESS);
        }
    }

    public void scheduleProgressUpdate() {
        // Keeps at most one tick pending; without the guard, each call would start another loop
        // and the UI would update more often than every 500 ms.
        if (!handler.hasMessages(MSG_UPDATE_PROGRESS)) {
            if (shouldUpdateProgress()) {
                handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500L);
            }
        }
    }

    private boolean shouldUpdateProgress() {
        // True for a null video or a non-looping one, so looping videos get no progress ticks at
        // all.
        return video == null || !video.isLooping();
    }

    @Override
    public void onBufferUpdate(int time) {
        ui.setSeekBarsecondaryProgressRate(time);
    }

    @Override
    public void onRenderingStart() {
        // Both this and onStarted start the progress loop; the hasMessages guard stops the second
        // call from adding a tick.
        showPlaybackUi();
        ui.setDuration(player.getDuration());
        EventBusHelper.post(new VideoDetailEvent());
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onCompletion() {
        // The status listener and AuxiliaryVideoManager hear of the end first, then the finish
        // event goes out, then the pending tick is dropped and the completion UI is shown.
        if (listener != null) {
            listener.onReset();
        }
        AuxiliaryVideoManager.getInstance().onVideoCompleted(video.getVid());
        EventBus.getDefault().post(new VideoEvent().withVideo(video).finish());
        if (shouldUpdateProgress()) {
            handler.removeMessages(MSG_UPDATE_PROGRESS);
        }
        ui.showCompletion();
    }

    @Override
    public void onPaused(boolean propagate) {
        // When propagate is false the UI is left as it is, but the finish event is still posted.
        if (propagate) {
            pause();
        }
        EventBus.getDefault().post(new VideoEvent().withVideo(video).finish());
    }

    @Override
    public void onStarted() {
        showPlaybackUi();
        // The start event carries the player's duration in its position field.
        EventBus.getDefault().post(new VideoEvent().withPosition(player.getDuration()).withVideo(video).build());
    }

    @Override
    public void onBufferingStart() {
        ui.showBuffering();
        // The loop pauses while buffering, and onBufferingEnd posts a fresh tick after 500 ms.
        if (shouldUpdateProgress()) {
            handler.removeMessages(MSG_UPDATE_PROGRESS);
        }
    }

    @Override
    public void onBufferingEnd() {
        ui.hideBuffering();
        if (shouldUpdateProgress()) {
            handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500L);
        }
    }

    @Override
    public boolean onError(int what, int extra) {
        // The player's extra value is reported as the error string and what as the numeric code;
        // every error returns true.
        cancelProgressUpdates();
        ShareReporter.reportError(ResourceUtils.getApplicationContext(), source, "media", Integer.toString(extra), what, video);
        Logger.info("onMediaError", "onMediaError");
        ui.showError(what, extra);
        return true;
    }

    public void setOnVideoStatusListener(OnVideoStatusListener listener) {
        this.listener = listener;
    }

    public void resumeOnFocus(ComponentInfro componentInfo) {
        player.resumeOnFocus(componentInfo);
    }

    public void resumeOnTransient(ComponentInfro componentInfo) {
        player.resumeOnTransient(componentInfo);
    }

    public void setVolume(float left, float right) {
        // Among these delegating methods, only setVolume checks player for null.
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    public void clearCallbacks() {
        if (shouldUpdateProgress()) {
            // Passing null drops every pending message and runnable on this handler, not just
            // progress ticks; for a looping video nothing is removed.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
