/*
 * Declares the controls and state queries of a timer that runs for a set duration.
 */
package com.briterex.video.video.timer;

public interface TimerControl {
    void start();

    void onPause();

    boolean isRunning();

    void onFinished();

    void setDuration(long duration);

    boolean isFinished();
}
