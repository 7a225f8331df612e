package com.briterex.video.video.timer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Wraps a java.util.Timer. The default task only adds period to elapsed on each tick.
 */
public class BaseTimer implements TimerActions {
    private static final long DEFAULT_PERIOD = 1000L;
    private static final long DEFAULT_DELAY = 1000L;
    protected TimerTask task;
    long delay;
    long period;
    long elapsed = 0L;
    boolean running = false;

    Timer timer = new Timer();

    protected TimerTask createTask() {
        // The task is built once and reused. A TimerTask cannot be scheduled twice, so task must
        // be nulled before starting again.
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    elapsed += period;
                }
            };
        }
        return task;
    }

    public BaseTimer setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public BaseTimer setPeriod(long period) {
        this.period = period;
        return this;
    }

    @Override
    public void start() {
        // Zero means unset, so both fall back to 1000 ms. After reset, the next start uses these
        // defaults.
        if (delay == 0) {
            delay = DEFAULT_DELAY;
        }
        if (period == 0) {
            period = DEFAULT_PERIOD;
        }
        timer.schedule(createTask(), delay, period);
        running = true;
    }

    @Override
    public void stop() {
        timer.cancel();
        timer.purge();
        // As after reset, the next start needs a new Timer and TimerTask.
        timer = new Timer();
        task = null;
        running = false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void reset() {
        timer.cancel();
        timer.purge();
        // A cancelled Timer takes no more tasks, and a TimerTask runs only once, so both are
        // made anew for the next start.
        timer = new Timer();
        task = null;
        running = false;
        delay = 0;
        period = 0;
        elapsed = 0;
    }

    @Override
    public void onFinished() {

    }
}
