/*
 * Receives playback updates for views that show a playing video; VideoUi implements it to pass
 * each update on to several such views.
 */
package com.briterex.video.video.ui;

/**
 * What a view showing a playing video is told by its VideoController: progress, duration,
 * buffering, pause, completion and errors. Times are in milliseconds.
 */
public interface PlayingCallback {

    void updateProgress(long position);

    /**
     * Note the argument order: total comes first, then current.
     */
    void setProgress(int total, int current);

    void showDuration(long duration);

    void setDuration(long duration);

    /**
     * The buffered part, as a time in milliseconds.
     */
    void setSeekBarsecondaryProgressRate(int buffered);

    void showNetworkError();

    void showEmptyVideoError();

    void showPaused();

    void showLoading();

    void showCompletion();

    void showBuffering();

    void hideBuffering();

    /**
     * what and extra are passed through unchanged to whoever implements this.
     */
    void showError(int what, int extra);
}
