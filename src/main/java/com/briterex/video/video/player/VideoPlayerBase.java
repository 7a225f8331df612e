/*
 * Drives a single IjkMediaPlayer through a small state machine kept in state and prepared. play()
 * either reuses the player for the same URL or releases it and creates a new one, and prepare()
 * starts async preparation. The shared playerListener then starts or holds playback in onPrepared,
 * forwards info and buffer events to the one PlaybackCallback, and tears down on error or
 * completion. Pausing records its cause in pausedForFocus or pausedForTransient, so the matching
 * resume call can restart it, and only for the component that owns playback. Releasing a playing
 * or paused non-looping video saves its position in AuxiliaryVideoManager, and onPrepared seeks
 * back to it.
 */
package com.briterex.video.video.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;

import com.lzy.okgo.OkGo;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.log.Logger;
import com.briterex.video.home.model.StringPair;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.presenter.ComponentManager.ComponentInfro;
import com.briterex.video.share.ShareReporter;
import com.briterex.video.video.auxiliary.AuxiliaryVideoManager;
import com.briterex.video.video.event.VideoEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放器
 */

public abstract class VideoPlayerBase {
    /**
     * The states are compared only by equality. STATE_PENDING_START marks a pause requested while
     * preparing, so onPrepared pauses instead of starting.
     */
    public static final int STATE_PREPARING = 0;   //正在准备中
    public static final int STATE_IDLE = 1;   //空闲状态
    public static final int STATE_PAUSED = 2;  //暂停状态
    public static final int STATE_PLAYING = 3;  //正在播放
    public static final int STATE_COMPLETED = 4;  //播放完成
    public static final int STATE_PENDING_START = 7;  //准备完成后暂停

    private static final String TAG = VideoPlayerBase.class.getSimpleName();
    /**
     * state starts IDLE and returns to IDLE after each release; prepared is set only in onPrepared
     * and is cleared on release, error and completion.
     */
    private int state = STATE_IDLE;
    private boolean prepared = false;

    /**
     * Set when preparation begins; gives the elapsed time reported in onPrepared and by
     * getPlayedTimeText.
     */
    long startTime;
    private String url;
    private NiceVideo video;
    /**
     * Set by pause and pauseSilently, cleared by setSurfaceFor and by release.
     */
    boolean manualControl = false;
    /**
     * Each flag records which pause call stopped playback, so only the matching resume call
     * restarts it.
     */
    boolean pausedForFocus = false;
    boolean pausedForTransient = false;

    private Surface surface;
    private PlaybackCallback callback;
    private IMediaPlayer mediaPlayer;
    protected static volatile VideoPlayerBase instance = null;
    private ComponentInfro componentInfo;

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * 判断cb 是不是本身的callback
     *
     * @param cb
     * @return
     */
    public boolean isCallback(PlaybackCallback cb) {
        // Compares by identity, so a distinct callback object never matches; null on either side
        // gives false.
        return cb != null && callback != null && cb == callback;
    }


    public boolean isSameVideo(NiceVideo other) {
        // Two videos match only by a non-empty vid; an empty vid on either side never counts as
        // the same video.
        if (video == null || other == null) return false;

        String oVid = other.getVid();
        String vid = video.getVid();

        return !TextUtils.isEmpty(oVid) && !TextUtils.isEmpty(vid) && oVid.equals(vid);
    }


    //判断是否是同一个url
    public boolean isSameUrl(String url) {
        // A null or empty stored url never matches; release and errors clear url, so nothing
        // matches once the player is gone.
        return this.url != null && !this.url.isEmpty() && this.url.equals(url);
    }

    public boolean isPreparedUrl(String url) {
        // True only after onPrepared for the current URL, until the next release.
        return isSameUrl(url) && prepared;
    }


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    //播放拦截
    public void play(NiceVideo video, String url, ComponentInfro componentInfo) {
        // video and componentInfo are replaced even when the same URL keeps playing, so later
        // events and progress use the new objects.
        this.video = video;
        this.componentInfo = componentInfo;

        // Same URL reuses the existing player, restarting it if it completed or starting it if
        // already prepared; any other URL gets a new player.
        if (isSameUrl(url)) {
            if (state == STATE_COMPLETED) {
                restartWithUrl(url);
            } else {
                if (prepared) {
                    startPlayback();
                } else if (hasUrl()) {
                }
            }
        } else {
            Logger.info(TAG, "-_- loadNewMedia -_-");
            // Only a player in a non-IDLE state is released here.
            releaseIfPlaying();
            mediaPlayer = createPlayer();
            // video must be non-null; the looping flag is set once on each player built here.
            mediaPlayer.setLooping(video.isLooping());
            prepare(url);
        }
    }

    private void startPlayback() {
        // Starts only if not already playing, so a repeated play() on a running video starts
        // nothing.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            Logger.info(TAG, "-_- start_startPraparedMedia -_-");
            startPlayer();
        }
    }


    private boolean hasUrl() {
        return url != null;
    }

    /**
     * 暂停
     */
    public void pause() {
        // Without a player or while IDLE nothing happens, and manualControl is left unchanged.
        if (mediaPlayer == null || state == STATE_IDLE) return;
        manualControl = true;
        // A playing video pauses at once; one still preparing is switched to PENDING_START so
        // onPrepared holds it paused. After pausePlayer the state is PAUSED, so the second check
        // cannot also fire.
        if (state == STATE_PLAYING) {
            pausePlayer();
            pausedForFocus = true;
        }
        if (state == STATE_PREPARING) {
            state = STATE_PENDING_START;
            pausedForFocus = true;
        }
    }

    /**
     * 暂停播放（回调参数为false）
     */
    public void pauseSilently() {
        // Same as pause, but the callback gets onPaused(false) and the pause is recorded in
        // pausedForTransient, so only resumeOnTransient restarts it.
        if (mediaPlayer == null || state == STATE_IDLE) return;
        manualControl = true;
        if (state == STATE_PLAYING) {
            pauseInternal(false);
            pausedForTransient = true;
        }
        if (state == STATE_PREPARING) {
            state = STATE_PENDING_START;
            pausedForTransient = true;
        }
    }

    /**
     * 标记即将准备就绪
     */
    public void markPreparing() {
        // Only moves IDLE to PREPARING; any other state is left alone, and cancelPreparing undoes
        // only that same step.
        if (state == STATE_IDLE) {
            state = STATE_PREPARING;
        }
    }

    /**
     * 取消准备
     */
    public void cancelPreparing() {
        if (state == STATE_PREPARING) {
            state = STATE_IDLE;
        }
    }
    
    public boolean isManualControl() {
        return manualControl;
    }

    /**
     * 更新surface
     * @param surface
     */
    public void setSurface(Surface surface) {
        this.surface = surface;

        if(mediaPlayer == null) return;
        // In other states the surface is only stored; startPlayer attaches it before starting.
        if(state ==STATE_COMPLETED || state == STATE_PLAYING || state == STATE_PAUSED )
            mediaPlayer.setSurface(surface);
    }

    /**
     * 为指定组件设置surface
     * @param surface
     */
    public void setSurfaceFor(Surface surface, ComponentInfro componentInfo) {
        // Ignored for any other component; for the owner it clears manualControl and attaches the
        // surface in every non-IDLE state, not just the three that setSurface allows.
        if (matchesComponent(componentInfo)) {
            manualControl = false;
            this.surface = surface;
            if (mediaPlayer != null && state != STATE_IDLE)
                mediaPlayer.setSurface(surface);
        }
    }


    /**
     * 判断是否是当前组件
     * @param that
     * @return
     */
    public boolean matchesComponent(ComponentInfro that) {
        // that must not be null; false whenever no component owns playback, e.g. after release
        // clears componentInfo.
        return componentInfo != null && that.getComponentId() == componentInfo.getComponentId();
    }

    //设置播放监听类
    private PlayerListenerAdapter playerListener = new PlayerListenerAdapter() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {

        }

        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            Logger.info(TAG, "-_- onSeekComplete -_-");
            // Only looping videos post the StringPair here; non-looping ones post it from
            // onCompletion.
            postLoopEndEvent();
        }

        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            Logger.info(TAG, "-_- onPrepared -_-");
            prepared = true;
            // Since start-on-prepared is off, playback waits for this choice: a pause made while
            // preparing ends as PAUSED, and pausedForFocus or pausedForTransient stay set so the
            // matching resume can start it.
            if (state == STATE_PENDING_START) {
                state = STATE_PAUSED;
                pausePlayer();
            } else {
                startPlayer();
            }

            String plyTime = getPlayedTimeText();

            // The play report gets the played-time text and the milliseconds since prepare began;
            // video must be non-null.
            ShareReporter.reportPlay(ResourceUtils.getAppContext(), video.getFromPage(), video, plyTime,
                    System.currentTimeMillis() - startTime);

            AuxiliaryVideoManager videoManager = AuxiliaryVideoManager.getInstance();
            // Looping videos always start from the beginning; others resume from the position
            // saved at the last release of that vid.
            if (videoManager.hasPosition(video.getVid()) && !video.isLooping()) {
                // 如果保存过播放进度，则跳转到上次的播放点
                long position = videoManager.getPosition(video.getVid());

                mediaPlayer.seekTo(position);
            }
        }

        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            // Only rendering start and buffering start and end are forwarded; returning false
            // leaves every info code unhandled here.
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:// 播放器开始渲染
                    Logger.info(TAG, "-_- RENDERING_START -_-");

                    if (callback != null) {
                        callback.onRenderingStart();
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Logger.info(TAG, "-_- Buffering_Start -_-");

                    if (callback != null) {
                        callback.onBufferingStart();
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Logger.info(TAG, "-_- Buffering_End -_-");
                    if (callback != null) {
                        callback.onBufferingEnd();
                    }
                    break;
            }
            return false;
        }

        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            Logger.info(TAG, "-_- onError -_-");
            // The event and onReset fire only if playback had left IDLE, matching reset().
            if (video != null && state != STATE_IDLE) {
                EventBus.getDefault().post(new VideoEvent().withVideo(video).build());
            }

            if (callback != null && state != STATE_IDLE) {
                callback.onReset();
            }

            //重置
            // The failed player is released here, so that a later play() or reset(), which skip
            // the release while IDLE, does not drop it unreleased.
            releaseMediaPlayer();
            url = null;
            state = STATE_IDLE;
            prepared = false;

            // With no callback the error counts as handled; otherwise the callback's answer is
            // returned to the player.
            return callback == null || callback.onError(what, extra);
        }

        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            Logger.info(TAG, "-_- onCompletion -_-");
            //非循环播放时发送完成事件
            postCompleteEvent();

            //当状态不是初始装状态，则释放播放链接
            if (mediaPlayer != null && state != STATE_IDLE) {
                // Marked COMPLETED before the release, which saves only a playing or paused
                // position: a video played to its end starts from the beginning next time.
                state = STATE_COMPLETED;
                releaseMediaPlayer();
            }
            // With a callback, the state ends as COMPLETED and prepared false; without one, a
            // released player leaves it IDLE.
            if (callback != null) {
                callback.onCompletion();
                prepared = false;
                state = STATE_COMPLETED;
            }
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
            // For example, 40% of a 120000 ms duration gives 48000 ms.
            int time = (int) ((percent / 100f) * getDuration());
            if (callback != null) callback.onBufferUpdate(time);
        }
    };

    public void setPlayerListener(PlayerListenerAdapter playerListener) {
        // Affects only players created afterwards by createPlayer and the error path in prepare; a
        // live player keeps the listener it was given.
        this.playerListener = playerListener;
    }


    /**
     * 初始化播放
     *
     * @param url
     */
    public void prepare(String url) {

        // mediaPlayer must already exist, created by play or restartWithUrl.
        try {
            // A failed setDataSource is reported as a player error and nothing is prepared. Audio
            // focus is requested without a change listener.
            mediaPlayer.setDataSource(url);
            ((AudioManager) ResourceUtils.getContext().getSystemService(Context.AUDIO_SERVICE)).
                    requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN);
        } catch (IOException e) {
            e.printStackTrace();
            playerListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
            return;
        }
        mediaPlayer.setScreenOnWhilePlaying(true);
        setPlayerListener(playerListener);
        startTime = System.currentTimeMillis();
        // Preparation is async; onPrepared runs later and decides whether to start or pause. url
        // is stored only after this point, so a failed data source leaves no URL to match.
        mediaPlayer.prepareAsync();
        //绑定状态
        state = STATE_PREPARING;
        this.url = url;
    }


    /**
     * 初始化播放器
     *
     * @return
     */
    private IMediaPlayer createPlayer() {

        // Options are set before any data source is given; start-on-prepared 0 keeps the player
        // from starting by itself so onPrepared can choose.
        IMediaPlayer mediaPlayer = null;
        mediaPlayer = new IjkMediaPlayer();
        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "enable-accurate-seek", 1);
        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "reconnect", 1);
        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "min-frames", 100);
        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "probesize", 520);
        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "start-on-prepared", 0);
        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "http-detect-range-support", 0);

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnPreparedListener(playerListener);
        mediaPlayer.setOnInfoListener(playerListener);
        mediaPlayer.setOnSeekCompleteListener(playerListener);
        mediaPlayer.setOnBufferingUpdateListener(playerListener);
        mediaPlayer.setOnErrorListener(playerListener);
        mediaPlayer.setOnCompletionListener(playerListener);
        mediaPlayer.setOnVideoSizeChangedListener(playerListener);
        ((IjkMediaPlayer) mediaPlayer).setOnNativeInvokeListener(new IjkMediaPlayer.OnNativeInvokeListener() {
            @Override
            public boolean onNativeInvoke(int what, Bundle args) {
                return true;
            }
        });
        return mediaPlayer;
    }


    public ComponentInfro getComponentInfo() {
        return componentInfo;
    }

    public boolean isComponentActive() {
        // True only with a player and an owning component whose isItem() is true.
        return (mediaPlayer != null && getComponentInfo() != null && getComponentInfo().isItem());
    }

    private void saveProgress() {
        // The position is read from the live player, so this must run before stop and release; it
        // is stored per vid.
        long position = mediaPlayer.getCurrentPosition();
        AuxiliaryVideoManager.getInstance().savePosition(video.getVid(), position);
    }


    private void startPlayer() {
        if (mediaPlayer != null) {
            // The latest stored surface is attached on every start, which covers surfaces set
            // while the player was not ready.
            if (surface != null) mediaPlayer.setSurface(surface);
            mediaPlayer.start();
            Logger.info(TAG, "-_- start -_-" + this);
            state = STATE_PLAYING;
        }
        if(callback != null) callback.onStarted();
    }

    /**
     * 清除现有所有，重置，并释放所有控件
     */
    public void detach() {
        // reset runs first, so the old callback still receives onReset before it is dropped.
        reset();
        setCallback(null);
    }

    /**
     * 重置控制
     */
    public void reset() {
        //取消所有请求
        if (video != null)
            OkGo.getInstance().cancelTag(video.getVid());
        // After requests tagged with the vid are cancelled, the event, onReset and release happen
        // only when playback had left IDLE, so a second reset does nothing more.
        if (video != null && state != STATE_IDLE) {
            EventBus.getDefault().post(new VideoEvent().withVideo(video).build());
        }
        //回调重置
        if (callback != null && state != STATE_IDLE) {
            callback.onReset();
        }
        //播放控件重置
        if (mediaPlayer != null && state != STATE_IDLE) {
            releaseMediaPlayer();
        }
    }


    /**
     * Releases only a non-IDLE player; releaseIfBusy below applies the same test.
     */
    private void releaseIfPlaying() {
        if (mediaPlayer != null && state != STATE_IDLE)
            releaseMediaPlayer();
    }

    private void releaseIfBusy() {
        if (mediaPlayer != null && state != STATE_IDLE)
            releaseMediaPlayer();
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            // Progress is saved only for a paused or playing non-looping video; video must be
            // non-null here.
            if ((state == STATE_PAUSED || state == STATE_PLAYING) && !video.isLooping())
                saveProgress();

            Logger.info(TAG, "-_- releaseMediaPlayer -_-" + this);
            // Stop, detach the display, reset and release in that order, then drop the reference
            // so later calls see no player.
            mediaPlayer.stop();
            mediaPlayer.setDisplay(null);
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;

            // All per-playback fields return to their defaults; video and callback are kept.
            url = null;
            componentInfo = null;
            manualControl = false;
            pausedForFocus = false;
            pausedForTransient = false;
            prepared = false;


            state = STATE_IDLE;
        }
    }

    /**
     * 暫停播放器
     */
    public void pausePlayer() {
        pauseInternal(true);
    }

    /**
     * 暫停播放器
     */
    public void pauseInternal(boolean propagate) {
        if (mediaPlayer != null) {
            // propagate reaches onPaused unchanged: true from pausePlayer, false from
            // pauseSilently.
            mediaPlayer.pause();
            state = STATE_PAUSED;
            if (callback != null)
                callback.onPaused(propagate);
        }
    }

    /**
     * 停止播放器
     */
    public void stopPlayer() {
        if (mediaPlayer != null) {
            // stopPlayer and resetPlayer act on the player only; state and flags are not updated.
            mediaPlayer.stop();
        }
    }

    /**
     * 重置播放器
     */
    public void resetPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public void restartWithUrl(String url) {
        // Releases a non-IDLE player, then builds and prepares a new one for url.
        releaseIfBusy();
        mediaPlayer = createPlayer();
        prepare(url);
    }

    /**
     * 继续播放器
     */
    public void resumeOnFocus(ComponentInfro that) {
        // Restarts only a focus pause on the owning component; PENDING_START is excluded, so a
        // pause taken while preparing waits for onPrepared to turn it into PAUSED first.
        if (matchesComponent(that) && mediaPlayer != null && state != STATE_IDLE && pausedForFocus && state != STATE_PENDING_START) {
            startPlayer();
            pausedForFocus = false;
        }
    }

    public void resumeOnTransient(ComponentInfro that) {
        if (matchesComponent(that) && mediaPlayer != null && state != STATE_IDLE && pausedForTransient && state != STATE_PENDING_START) {
            startPlayer();
            pausedForTransient = false;
        }
    }

    public long getDuration() {
        // 0 when there is no player, so onBufferingUpdate then reports a buffer time of 0.
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(long time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(time);
        }
    }

    /**
     * 设置音量
     *
     * @param leftVolume  左音量
     * @param rightVolume 右音量
     */
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }


    private void postLoopEndEvent() {
        if (video != null && video.isLooping()) {
            EventBus.getDefault().post(
                    new StringPair(video.getVid(), video.getPlfrom()));
        }
    }

    /**
     * 发送Complete事件
     */
    private void postCompleteEvent() {
        if (video != null && !video.isLooping()) {
            EventBus.getDefault().post(
                    new StringPair(video.getVid(), video.getPlfrom()));
        }
    }




    public String getPlayedTimeText() {
        int plyTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
        String plyText;

        // Whole seconds since preparation began, capped in the text: 4500 ms gives "4", 10999 ms
        // gives "10", 15000 ms gives "10+".
        if (plyTime > 10) {
            plyText = ((Integer) 10).toString() + "+";
        } else {
            plyText = ((Integer) plyTime).toString();
        }

        return plyText;
    }

    /**
     * 播放控制回调
     */
    public interface PlaybackCallback {

        /**
         * propagate is false for pauseSilently and true otherwise.
         */
        public void onPaused(boolean propagate);

        /**
         * time is the buffered percentage scaled to getDuration, in the same unit.
         */
        void onBufferUpdate(int time);

        /**
         * Its result is what the player's error listener returns.
         */
        boolean onError(int what, int extra);

        public void onCompletion();

        public void onStarted();

        public void onRenderingStart();

        public void onBufferingStart();

        public void onBufferingEnd();


        public void onReset();
    }

}
