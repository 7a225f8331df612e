/*
 * Counts down from totalTime on BaseTimer's schedule. The task, built at start, sets remainingTime
 * to totalTime and subtracts period on each run. Once the value reaches zero or below, the task
 * resets the timer and calls the listener's onFinish. For example, totalTime 3000 with the default
 * 1000 ms period finishes on the third run.
 */
package com.briterex.video.video.timer;

import android.support.annotation.NonNull;

import com.briterex.video.base.utils.log.Logger;

import java.util.TimerTask;

public class CountDownTimer extends BaseTimer implements Resettable {
    long remainingTime;
    long totalTime;
    OnCountDownFinishListener listener;

    public CountDownTimer(long duration, @NonNull OnCountDownFinishListener listener) {
        this.totalTime = duration;
        this.listener = listener;
    }
    @Override
    public void reset() {
        super.reset();
        remainingTime = 0L;
        task = null;
    }


    @Override
    protected TimerTask createTask() {
        if (task == null) {
            // start() calls createTask, so a zero total fails at start with IllegalStateException.
            if (totalTime == 0)
                throw new IllegalStateException("totalTime is 0");
            remainingTime = totalTime;
            task = new TimerTask() {
                @Override
                public void run() {
                    remainingTime -= period;
                    Logger.info("TtkCountDownTimer", String.valueOf(remainingTime));
                    if (remainingTime <= 0L) {
                        remainingTime = 0L;
                        // reset cancels the Timer from inside its own task, so no further run
                        // follows; onFinished then runs with remainingTime already 0.
                        reset();
                        onFinished();
                        Logger.info("TtkCountDownTimer", "done");
                    }
                }
            };
        }
        return task;
    }

    @Override
    public void onFinished() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    interface OnCountDownFinishListener {
        void onFinish();
    }
}
