package com.briterex.video.video.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放监听类
 */

public abstract class PlayerListenerAdapter implements IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener {
}
