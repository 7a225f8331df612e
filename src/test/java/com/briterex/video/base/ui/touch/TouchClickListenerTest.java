/*
 * Feeds made-up MotionEvents to a TouchClickListener whose callback appends each action code to
 * actions, then checks which codes were or were not reported. pass advances time in small steps,
 * so timers posted by the listener run in between. setUp gives every test a fresh listener and a
 * view laid out at 0..100 on both axes.
 */
package com.briterex.video.base.ui.touch;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.briterex.video.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.briterex.video.base.ui.touch.TouchClickListener.OnTouchActionListener.LONG_PRESS;
import static com.briterex.video.base.ui.touch.TouchClickListener.OnTouchActionListener.LONG_PRESS_HOLD;
import static com.briterex.video.base.ui.touch.TouchClickListener.OnTouchActionListener.LONG_PRESS_UP_INSIDE;
import static com.briterex.video.base.ui.touch.TouchClickListener.OnTouchActionListener.MOVE;
import static com.briterex.video.base.ui.touch.TouchClickListener.OnTouchActionListener.MULTI_CLICK_BURST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Touches on a 100 x 100 view turned into taps, long presses, holds and bursts. The listener times
 * presses by the wall clock and its timers by the main looper, so time passes on both.
 */
public class TouchClickListenerTest extends AppTest {
    /**
     * Action codes in the order the listener reported them.
     */
    private final List<Integer> actions = new ArrayList<>();
    private TouchClickListener listener;
    private View view;

    @Before
    public void setUp() {
        // actions::add is the listener's callback, so every reported action lands in the list.
        listener = new TouchClickListener(actions::add);
        view = new View(RuntimeEnvironment.getApplication());
        // With these bounds a point at x = 150 lies outside the view.
        view.layout(0, 0, 100, 100);
    }

    private void touch(int action, int x, int y) {
        // Down time and event time are both now, so each event looks freshly started.
        long now = SystemClock.uptimeMillis();
        listener.onTouch(view, MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void tap() {
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_UP, 50, 50);
    }

    /** Lets ms go by on the wall clock and the main looper together. */
    private static void pass(long ms) throws InterruptedException {
        // Time moves in 50 ms steps, so pass(700) runs 14 steps; a length that is not a multiple
        // of 50 rounds up, so pass(120) runs three steps, 150 ms.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void aTapDraggedOutAfterAHeldLongPressIsNoMove() throws InterruptedException {
        // A repeat delay of 100 lets hold repeats fire well within the 700 ms press.
        listener.setLongPressRepeatDelay(100);
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        pass(700);
        touch(MotionEvent.ACTION_UP, 50, 50);
        assertTrue(actions.contains(LONG_PRESS_HOLD));
        assertTrue(actions.contains(LONG_PRESS_UP_INSIDE));

        // The second press is dragged out to x = 150, outside the view, right after a held long
        // press; it must not be reported as a move.
        actions.clear();
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_MOVE, 150, 50);
        touch(MotionEvent.ACTION_UP, 150, 50);
        assertFalse(actions.contains(MOVE));
    }

    @Test
    public void twoTapsFarApartAreNoBurst() throws InterruptedException {
        tap();
        // 700 ms between the taps, then 1000 ms more so any pending burst timer has run before the
        // check.
        pass(700);
        tap();
        pass(1000);
        assertFalse(actions.contains(MULTI_CLICK_BURST));
    }

    @Test
    public void aCancelledPressIsNoLongPress() throws InterruptedException {
        listener.setLongPressRepeatDelay(100);
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        // The cancel comes before any long-press timer is due; 1000 ms later not a single action
        // has been reported.
        touch(MotionEvent.ACTION_CANCEL, 50, 50);
        pass(1000);
        assertEquals(new ArrayList<Integer>(), actions);
    }
}
