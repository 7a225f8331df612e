/*
 * A lifecycle contract for a timer. Implementers decide what each call does, because the interface
 * fixes no call order.
 */
package com.briterex.video.video.timer;

/**
 * What a timer can be told: start, stop, pause, reset, and the hook run when it has finished.
 */
public interface TimerActions {
    void start();

    void stop();

    void onPause();

    void reset();

    void onFinished();
}
