// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.IjkMediaPlayer), a player device with no
// decoder: it moves through idle, prepared, started, paused, completed and error as the real
// player does and calls the listeners on the looper of the thread that made it (else the main
// looper). A source it cannot open (empty, or a local file that is not there) fails on prepare
// with onError. Any other source prepares with a nominal duration, since nothing is decoded and
// no media host is reachable here, and while started its position advances with the clock up to
// the duration, then onCompletion (or, when looping, back to 0 with onSeekComplete).
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** Nothing is decoded, so every source that opens lasts this long. */
    public static final long NOMINAL_DURATION_MS = 15000L;

    private static final String HTTP_HOOK = "ijkhttphook:";

    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARING = 2;
    private static final int PREPARED = 3;
    private static final int STARTED = 4;
    private static final int PAUSED = 5;
    private static final int COMPLETED = 6;
    private static final int STOPPED = 7;
    private static final int ERROR = 8;
    private static final int END = 9;

    private final Handler handler;
    private final Map<String, Long> options = new HashMap<>();
    private int state = IDLE;
    private String dataSource;
    private long duration;
    /** The position when last started, paused or sought. */
    private long position;
    private long startedAt;
    private boolean looping;
    private boolean renderingStarted;
    private boolean pauseRequested;
    private Surface surface;
    private SurfaceHolder surfaceHolder;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private int streamType;
    private boolean screenOnWhilePlaying;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnNativeInvokeListener onNativeInvokeListener;

    private final Runnable prepareTask = new Runnable() {
        @Override
        public void run() {
            onPrepareDone();
        }
    };

    private final Runnable endOfStream = new Runnable() {
        @Override
        public void run() {
            onEndOfStream();
        }
    };

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** There are no native libraries behind this player. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    /**
     * Does nothing in this stub; in ijkplayer it is a native call.
     */
    public static void native_profileEnd() {
    }

    public void setOption(int category, String name, long value) {
        // Options are only kept in a map here, and only start-on-prepared is ever read back;
        // ijkplayer hands each one to its native player.
        options.put(category + ":" + name, value);
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        // The listener is kept but never called here; ijkplayer calls it from its native side.
        onNativeInvokeListener = listener;
    }

    @Override
    public void setDataSource(String path) {
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        dataSource = path;
        state = INITIALIZED;
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        // The uri is only turned into a string here; ijkplayer also opens file and content uris
        // itself, using the context.
        setDataSource(uri == null ? null : uri.toString());
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        pauseRequested = false;
        handler.post(prepareTask);
    }

    private void onPrepareDone() {
        if (state != PREPARING) {
            return;
        }
        if (!canOpen(dataSource)) {
            fail(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            return;
        }
        duration = NOMINAL_DURATION_MS;
        position = 0;
        state = PREPARED;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
        if (state == PREPARED && onBufferingUpdateListener != null) {
            // One update of 100 percent is all this stub sends; ijkplayer reports buffering
            // progress as data arrives.
            onBufferingUpdateListener.onBufferingUpdate(this, 100);
        }
        // Like the real player, it starts by itself unless "start-on-prepared" is 0 or a pause
        // came while preparing.
        Long startOnPrepared = options.get(OPT_CATEGORY_PLAYER + ":start-on-prepared");
        if (state == PREPARED && !pauseRequested && (startOnPrepared == null || startOnPrepared != 0)) {
            start();
        }
    }

    /**
     * An empty source or a missing local file cannot be opened; network streams are taken as
     * they come ("ijkhttphook:" wraps an http URL).
     */
    private static boolean canOpen(String path) {
        if (path == null) {
            return false;
        }
        String source = path.startsWith(HTTP_HOOK) ? path.substring(HTTP_HOOK.length()) : path;
        if (source.trim().isEmpty()) {
            return false;
        }
        String scheme = Uri.parse(source).getScheme();
        if (scheme == null) {
            return new File(source).isFile();
        }
        if ("file".equals(scheme)) {
            String filePath = Uri.parse(source).getPath();
            return filePath != null && new File(filePath).isFile();
        }
        return true;
    }

    private void fail(int what, int extra) {
        handler.removeCallbacks(endOfStream);
        state = ERROR;
        boolean handled = onErrorListener != null && onErrorListener.onError(this, what, extra);
        // An error nobody handles ends playback, as on the real player.
        if (!handled && onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    @Override
    public void start() {
        if (state == STARTED) {
            return;
        }
        if (state != PREPARED && state != PAUSED && state != COMPLETED) {
            throw new IllegalStateException("start in state " + state);
        }
        if (state == COMPLETED) {
            position = 0;
        }
        state = STARTED;
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(endOfStream);
        handler.postDelayed(endOfStream, duration - position);
        if (!renderingStarted) {
            renderingStarted = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state == STARTED && onInfoListener != null) {
                        onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    private void onEndOfStream() {
        if (state != STARTED) {
            return;
        }
        if (looping) {
            // Looping seeks back to the start and goes on.
            position = 0;
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(endOfStream, duration);
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(this);
            }
            return;
        }
        position = duration;
        state = COMPLETED;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    @Override
    public void pause() {
        if (state == STARTED) {
            position = getCurrentPosition();
            handler.removeCallbacks(endOfStream);
            state = PAUSED;
        } else if (state == PREPARED) {
            state = PAUSED;
        } else if (state == PREPARING) {
            pauseRequested = true;
        }
    }

    @Override
    public void stop() {
        if (state == PREPARING || state == PREPARED || state == STARTED || state == PAUSED
                || state == COMPLETED) {
            position = getCurrentPosition();
            handler.removeCallbacks(prepareTask);
            handler.removeCallbacks(endOfStream);
            state = STOPPED;
        }
    }

    @Override
    public void seekTo(long msec) {
        if (state != PREPARED && state != STARTED && state != PAUSED && state != COMPLETED) {
            return;
        }
        position = Math.max(0, Math.min(msec, duration));
        if (state == STARTED) {
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(endOfStream);
            handler.postDelayed(endOfStream, duration - position);
        } else if (state == COMPLETED) {
            state = PAUSED;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        state = IDLE;
        dataSource = null;
        duration = 0;
        position = 0;
        renderingStarted = false;
        pauseRequested = false;
    }

    @Override
    public void release() {
        reset();
        state = END;
        surface = null;
        surfaceHolder = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onNativeInvokeListener = null;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    @Override
    public long getCurrentPosition() {
        if (state == STARTED) {
            return Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
        }
        return position;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    /** Nothing is decoded, so no frame size is known. */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // The holder and surface are only kept and nothing is drawn on them, unlike ijkplayer,
        // which renders decoded frames there.
        surfaceHolder = holder;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Volumes are only stored, as there is no audio output; ijkplayer applies them to what it
        // plays.
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    @Override
    public void setAudioStreamType(int streamType) {
        this.streamType = streamType;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // Only stored here; ijkplayer also keeps the screen on through the display's holder while
        // it plays.
        screenOnWhilePlaying = screenOn;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        // This listener is never called here, since no frame size is ever known; ijkplayer calls
        // it once the video's size is decoded.
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }
}
