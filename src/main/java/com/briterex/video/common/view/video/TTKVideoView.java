/*
 * Keeps one IjkMediaPlayer and one Surface, and either may appear before the other. setVideoPath
 * builds a player with whatever surface exists, and a later surface is attached when the
 * TextureView delivers it. Playing is a wish recorded by start(), carried out at once or in the
 * prepared callback. release drops the player and the prepared flag, and only stopPlayback also
 * drops the wish.
 */
package com.briterex.video.common.view.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A video view over ijkplayer: plays a file or URL on a TextureView, looping if asked. Playback
 * starts when start() is called, at once or as soon as the video is prepared.
 */
public class TTKVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * Null until setVideoPath runs, and again after release.
     */
    private IjkMediaPlayer player;
    private Surface surface;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    /**
     * Kept here so each new player that setVideoPath makes gets the same setting.
     */
    private boolean looping;
    /**
     * Set in the prepared callback and cleared by release. start() plays directly only when this
     * is true.
     */
    private boolean prepared;
    /** start() was called: play once prepared. */
    private boolean targetPlaying;

    public TTKVideoView(Context context) {
        this(context, null);
    }

    public TTKVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    /**
     * Opens the video in a new player and prepares it.
     */
    public void setVideoPath(String path) {
        // Frees any earlier player but keeps targetPlaying, so a start() made before the path
        // changed still plays the new video once it is prepared.
        release(false);
        player = new IjkMediaPlayer();
        // The view decides when to play (start()), not the player.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        player.setLooping(looping);
        // The surface may still be null here; onSurfaceTextureAvailable attaches it later.
        player.setSurface(surface);
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                // The outside listener runs after prepared is set, so if it calls start() the
                // player is already playing. The isPlaying check keeps it from starting twice, and
                // the null check covers a release made during that listener.
                if (targetPlaying && player != null && !player.isPlaying()) {
                    player.start();
                }
            }
        });
        player.setDataSource(path);
        // Preparation runs asynchronously, and the listener above fires when it is done.
        player.prepareAsync();
    }

    public void start() {
        targetPlaying = true;
        // Before preparation only the flag is set, and the prepared callback then starts playback.
        if (player != null && prepared) {
            player.start();
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.stop();
        }
        release(true);
    }

    /**
     * Releases the player; with clearTargetState a later prepare does not start playing by itself.
     */
    public void release(boolean clearTargetState) {
        if (player != null) {
            // reset comes before release, and the field is then nulled so later calls see no
            // player.
            player.reset();
            player.release();
            player = null;
        }
        prepared = false;
        if (clearTargetState) {
            targetPlaying = false;
        }
    }

    /**
     * Background play is off: this view keeps no playback going once its page is gone.
     */
    public boolean isBackgroundPlayEnabled() {
        return false;
    }

    /**
     * Does nothing, since background play is off.
     */
    public void enterBackground() {
    }

    /**
     * Does nothing: with background play off no playback is left to stop.
     */
    public void stopBackgroundPlay() {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets the TextureView release its SurfaceTexture; the Surface made from it
        // is released just above.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
