/*
 * Checks that CountDownTimer calls onFinish once per run, ends with remainingTime at 0 and running
 * false, and starts over after finishing or after stop. The tests wait on CountDownLatches,
 * limited to 10 seconds, for onFinish to be called.
 */
package com.briterex.video.video.timer;

import com.briterex.video.AppTest;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CountDownTimerTest extends AppTest {

    @Test
    public void countsDownToZeroOnceAndCanRunAgain() throws InterruptedException {
        final AtomicInteger finished = new AtomicInteger();
        // The latch is kept in a one-element array, so the anonymous listener, which can only
        // capture effectively final locals, sees the new latch made for the second run.
        final CountDownLatch[] done = {new CountDownLatch(1)};
        CountDownTimer timer = new CountDownTimer(30, new CountDownTimer.OnCountDownFinishListener() {
            @Override
            public void onFinish() {
                finished.incrementAndGet();
                done[0].countDown();
            }
        });
        // Delay and period are set again before every start, with the same values in both runs.
        timer.setDelay(10).setPeriod(10);
        timer.start();
        assertTrue(timer.running);
        assertTrue(done[0].await(10, TimeUnit.SECONDS));
        assertEquals(1, finished.get());
        assertEquals(0, timer.remainingTime);
        // Finishing resets it: not running, and a new start counts the whole time again.
        assertFalse(timer.running);

        // A fresh latch, because the first one is already at zero and would not wait.
        done[0] = new CountDownLatch(1);
        timer.setDelay(10).setPeriod(10);
        timer.start();
        assertTrue(done[0].await(10, TimeUnit.SECONDS));
        assertEquals(2, finished.get());
    }

    @Test
    public void stoppedTimerStartsAgain() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        CountDownTimer timer = new CountDownTimer(30, new CountDownTimer.OnCountDownFinishListener() {
            @Override
            public void onFinish() {
                done.countDown();
            }
        });
        // A 10000 delay keeps the first start from finishing before stop, so the finish awaited
        // below can only come from the second start.
        timer.setDelay(10000).setPeriod(10000);
        timer.start();
        timer.stop();
        assertFalse(timer.running);

        timer.setDelay(10).setPeriod(10);
        timer.start();
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
