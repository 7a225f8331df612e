/*
 * Turns the touch stream of one view into int gesture codes delivered through
 * OnTouchActionListener.dispatchAction. ACTION_DOWN counts a tap and schedules a long press 500 ms
 * out. An UP within 500 ms cancels that and schedules a click dispatch 300 ms out; the next DOWN
 * cancels the dispatch, so quick taps accumulate into one single, double or multi click. A long
 * press can schedule one hold event, and on UP it reports release plus whether the finger ended
 * inside the view. Separately, every UP bumps an atomic counter that is checked 400 ms later to
 * detect click bursts. All timers run on one Handler bound to the constructing thread's looper,
 * and the tasks share fields with onTouch.
 */
package com.briterex.video.base.ui.touch;

import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

public class TouchClickListener implements View.OnTouchListener {
    private static final String TAG = TouchClickListener.class.getSimpleName();
    /**
     * Each constant is passed to dispatchAction somewhere in this class. One gesture can produce
     * several codes in a row, such as LONG_PRESS_RELEASE followed by LONG_PRESS_UP_INSIDE.
     */
    public interface OnTouchActionListener {
        int SINGLE_CLICK = 0;
        int LONG_PRESS = 1;
        int MOVE = 2;
        int LONG_PRESS_UP_OUTSIDE = 3;
        int LONG_PRESS_UP_INSIDE = 4;
        int CLICK_UP_INSIDE = 5;
        int CLICK_UP_OUTSIDE = 6;
        int LONG_PRESS_RELEASE = 7;
        int TOUCH_END = 8;

        int LONG_PRESS_HOLD = 9;
        int DOUBLE_CLICK = 10;
        int MULTI_CLICK = 11;
        int MULTI_CLICK_BURST = 12;
        int CLICK_BURST_MAX = 13;
        void dispatchAction(int action);
    }

    public long getLongPressRepeatDelay() {
        return longPressRepeatDelay;
    }

    /**
     * 长按后触发持续长按事件的延迟（毫秒），不大于0时不触发
     */
    public void setLongPressRepeatDelay(long longPressRepeatDelay) {
        // The value is read when LongPressTask runs, so a change made during the first 500 ms of a
        // press applies to that press.
        this.longPressRepeatDelay = longPressRepeatDelay;
    }

    private long longPressRepeatDelay;

    protected int getClickResetInterval() {
        // Returns 400 ms. This is both the delay before a ClickResetTask runs and the widest gap
        // between two UPs that still counts as a burst, so overriding it changes both.
        return (int)CLICK_DELAY_MS + 100;
    }

    private static final long CLICK_DELAY_MS = 300;
    private static final long LONG_PRESS_TIMEOUT_MS = 500; //触发长按点击事件的时间间隔

    private boolean mTouchOutside = false;
    private boolean mTouchInside = false;
    /**
     * Set only by LongPressHoldTask. It stays false after a plain LONG_PRESS and whenever
     * longPressRepeatDelay is 0 or less.
     */
    private boolean mLongPressed = false; //是否是长按
    private boolean mMoveNotified = false; //是否通知过移动事件

    /**
     * Taps in the current series. It is zeroed by ClickDispatchTask, by LongPressTask, by a
     * cancel, and by moving more than 10 px.
     */
    private int mClickCount = 0; //点击事件（可能是单击，也可能是双击或多击）
    private int mRawX, mRawY;
    private int mDownX, mDownY;
    private long mDownTime;
    /**
     * Set when LongPressTask dispatches LONG_PRESS and put back to -1 on each DOWN and in
     * resetState.
     */
    private long mLongPressStartTime = -1; //实际开始长按响应的时间

    private OnTouchActionListener mListener;
    private LongPressTask mLongPressTask;
    private ClickDispatchTask mClickTask;
    private LongPressHoldTask mLongPressHoldTask;
    private ClickResetTask mClickResetTask;
    private Handler mHandler;

    public void setListener(OnTouchActionListener listener) {
        this.mListener = listener;
    }

    public TouchClickListener() {
        // new Handler() binds to the calling thread's looper, so construct the listener on a
        // looper thread, normally the one delivering the touches.
        this.mHandler = new Handler();
    }

    public TouchClickListener(OnTouchActionListener listener) {
        this.mHandler = new Handler();
        this.mListener = listener;
    }

    /**
     * mLastClickTime and mClickCounter serve only the burst detection in ClickResetTask and are
     * independent of mClickCount.
     */
    private long mLastClickTime = 0;
    private AtomicInteger mClickCounter = new AtomicInteger(0);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are screen-relative; isMoved compares them with the DOWN position stored
        // below.
        mRawX = (int) event.getRawX();
        mRawY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMoveNotified = false;
                mLongPressed = false;
                if (isInside(v, event.getRawX(), event.getRawY())) { //event.getX, event.getY不行！
                    mTouchInside = true;
                    mTouchOutside = false;
                } else {
                    mTouchInside = false;
                    mTouchOutside = true;
                }

                mDownX = (int) event.getRawX();
                mDownY = (int) event.getRawY();
                mDownTime = Calendar.getInstance().getTimeInMillis();

                mLongPressStartTime = -1;

                // Removing the pending ClickDispatchTask lets this tap join the series. Example: a
                // second DOWN 150 ms after the first UP lands before the 300 ms dispatch, so the
                // count becomes 2.
                mClickCount++;
                if (mClickTask != null) {
                    mHandler.removeCallbacks(mClickTask);
                }

                mLongPressTask = new LongPressTask();
                // A fresh task per press; the previous one was already removed by an early UP or a
                // cancel, or has already run.
                mHandler.postDelayed(mLongPressTask, LONG_PRESS_TIMEOUT_MS);
                break;

            case MotionEvent.ACTION_MOVE:
                if (isInside(v, event.getRawX(), event.getRawY())) {
                    mTouchInside = true;
                    mTouchOutside = false;
                } else {
                    mTouchInside = false;
                    mTouchOutside = true;
                }
                // MOVE fires at most once per press, and only after the hold event has set
                // mLongPressed and the finger has left the view.
                if (mLongPressed && mTouchOutside && !mMoveNotified) {
                    if (mListener != null) {
                        mListener.dispatchAction(OnTouchActionListener.MOVE);
                        mMoveNotified = true;
                    }
                }
                // Example: DOWN at (100, 100) and MOVE to (105, 112) gives dy 12 > 10, so the tap
                // count drops to 0 and a later click dispatch sends nothing for this series.
                if (isMoved()) {
                    //移动超过阈值时重置点击计数
                    mClickCount = 0;
                    Log.i(TAG, "SHF onTouch: move--mClickCount--"+mClickCount);
                }
                break;

            case MotionEvent.ACTION_UP:
                Log.i(TAG, "onTouch: ACTION_UP");
                long pressTime = System.currentTimeMillis();
                // Counts every UP, long presses included. Each UP posts its own ClickResetTask
                // carrying its timestamp.
                mClickCounter.incrementAndGet();
                mClickResetTask = new ClickResetTask(pressTime);
                mHandler.postDelayed(mClickResetTask, getClickResetInterval());
                // The branch is chosen by elapsed time since DOWN, not by whether LongPressTask
                // has run. Example: DOWN at 0 and UP at 120 cancel the long press and post a
                // dispatch at 420. Another DOWN at 250 and UP at 330 move the dispatch to 630,
                // where mClickCount is 2.
                if (Calendar.getInstance().getTimeInMillis() - mDownTime <= LONG_PRESS_TIMEOUT_MS) { //未触发长按事件
                    Log.i(TAG, "onTouch: 取消长按事件  触发click");
                    mHandler.removeCallbacks(mLongPressTask);
                    mLongPressTask = null;

                    mClickTask = new ClickDispatchTask();
                    mHandler.postDelayed(mClickTask, CLICK_DELAY_MS);
                } else { // 触发了长按事件
                    Log.i(TAG, "onTouch: 长按抬起");
                    if (mLongPressHoldTask != null) {
                        mHandler.removeCallbacks(mLongPressHoldTask);
                    }
                    if (mListener != null) {
                        mListener.dispatchAction(OnTouchActionListener.LONG_PRESS_RELEASE);
                    }
                    // Exactly one of inside and outside is true after this, so one of the four
                    // branches below always matches and breaks.
                    if (isInside(v, event.getRawX(), event.getRawY())) { //event.getX, event.getY不行！
                        mTouchInside = true;
                        mTouchOutside = false;
                    } else {
                        mTouchInside = false;
                        mTouchOutside = true;
                    }
                    Log.i(TAG, "onTouch: TOUCH_UP--touchInSide--" + mTouchInside + "---longClickThreeMuch-" + mLongPressed);
                    // 长按抬起后不再分发 TOUCH_END，长按状态在下次按下时重置
                    if (mTouchOutside && mLongPressed) {
                        if (mListener != null) {
                            mListener.dispatchAction(OnTouchActionListener.LONG_PRESS_UP_OUTSIDE);
                        }
                        break;
                    } else if (mTouchOutside && !mLongPressed) {
                        if (mListener != null) {
                            mListener.dispatchAction(OnTouchActionListener.CLICK_UP_OUTSIDE);
                        }
                        break;
                    } else if (mTouchInside && mLongPressed) {
                        if (mListener != null) {
                            mListener.dispatchAction(OnTouchActionListener.LONG_PRESS_UP_INSIDE);
                        }
                        break;
                    } else if (mTouchInside && !mLongPressed) {
                        if (mListener != null) {
                            mListener.dispatchAction(OnTouchActionListener.CLICK_UP_INSIDE);
                        }
                        break;
                    }
                }

                // Reached only from the branch for presses of 500 ms or less.
                if (mListener != null) {
                    mListener.dispatchAction(OnTouchActionListener.TOUCH_END);
                }
                resetState();
                break;

            case MotionEvent.ACTION_CANCEL:
                // A parent took the gesture: the pending long press and hold go with it, and the
                // press counts as no tap.
                if (mLongPressTask != null) {
                    mHandler.removeCallbacks(mLongPressTask);
                }
                if (mLongPressHoldTask != null) {
                    mHandler.removeCallbacks(mLongPressHoldTask);
                }
                mClickCount = 0;
                // mClickTask stays posted, but with mClickCount at 0 it dispatches nothing.
                resetState();
                break;

        }
        return true;
    }

    /**
     * Clears only per-press flags; tap counts, the burst counter and posted tasks are left as they
     * are.
     */
    private void resetState() {
        mTouchOutside = false;
        mTouchInside = false;
        mLongPressed = false;
        mLongPressStartTime = -1;
        mMoveNotified = false;
    }

    /**
     * Removes only the most recently posted ClickResetTask; earlier ones still queued run as
     * scheduled.
     */
    private void cancelClickReset() {
        if (mClickResetTask != null) {
            mHandler.removeCallbacks(mClickResetTask);
            mClickResetTask = null;
        }
    }

    private boolean isMoved() {
        Log.i(TAG, "isMoved: mDownInScreenX---" + mDownX + "---mCurrentInScreenX---" + mRawX);
        // The threshold is strictly more than 10 px on either axis, so a drift of exactly 10 px
        // still counts as a tap.
        return (Math.abs(mDownX - mRawX) > 10) || (Math.abs(mDownY - mRawY) > 10);
    }

    /**
     * getRawX/getRawY are screen-relative while getX/getY are view-relative, so the view's
     * on-screen bounds are used. Rect.contains excludes the right and bottom edges, and a null
     * view counts as outside.
     */
    private boolean isInside(View view, float rawX, float rawY) {
        boolean isInside = false;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            Rect rect = new Rect(x, y, x + view.getWidth(), y + view.getHeight());
            isInside = rect.contains((int) rawX, (int) rawY);
        }
        return isInside;
    }

    /**
     * Removes every pending task but keeps counters and flags; a long press cancelled here never
     * sets mLongPressStartTime.
     */
    public void cancelAll() {
        if (mLongPressTask != null) {
            mHandler.removeCallbacks(mLongPressTask);
        }
        if (mLongPressHoldTask != null) {
            mHandler.removeCallbacks(mLongPressHoldTask);
        }
        if (mClickTask != null) {
            mHandler.removeCallbacks(mClickTask);
        }
        cancelClickReset();
    }

    private class LongPressHoldTask implements Runnable {
        @Override
        public void run() {
            // Runs once, longPressRepeatDelay after LONG_PRESS, unless a long-press UP or a cancel
            // removes it first.
            if (mLongPressStartTime != -1) { // 没抬起就一直在长按
                mLongPressed = true;
                mListener.dispatchAction(OnTouchActionListener.LONG_PRESS_HOLD);
            }
        }
    }

    /**
     * 触发短时间多次点击
     * pressTime 为当次点击抬起时的系统时间
     */
    private class ClickResetTask implements Runnable {
        long pressTime;
        ClickResetTask(long pressTime) {
            this.pressTime = pressTime;
        }
        @Override
        public void run() {
            // Example: UPs at 1000 and 1200 run tasks at 1400 and 1600. The first sees 1000 - 0 >
            // 400 and only records 1000. The second sees 200 ≤ 400 with the counter at 2, so
            // MULTI_CLICK_BURST goes out, the counter returns to 0 and 1200 is recorded.
            long clickDuration = pressTime - mLastClickTime;
            if (clickDuration <= getClickResetInterval()) { // 短时间内又触发了点击事件
                // The counter is cleared only here, so UPs spaced wider than 400 ms keep adding to
                // it.
                if (mClickCounter.get() >= 2 && mListener != null) { //至少两次才算多次点击
                    mListener.dispatchAction(OnTouchActionListener.MULTI_CLICK_BURST);
                    mClickCounter.set(0);
                    mLastClickTime = pressTime;
                }
            } else {
                mLastClickTime = pressTime;
            }
        }
    }

    private class ClickDispatchTask implements Runnable {
        @Override
        public void run() {
            // A count of 1 gives SINGLE_CLICK; 2 gives DOUBLE_CLICK then MULTI_CLICK; 3 or more
            // gives MULTI_CLICK; 7 or more adds CLICK_BURST_MAX. A count of 0, after a move or
            // cancel, sends nothing.
            if (mClickCount == 1) {
                if (mListener != null)
                    mListener.dispatchAction(OnTouchActionListener.SINGLE_CLICK);
            }

            if (mClickCount == 2) { //双击事件
                if (mListener != null) {
                    mListener.dispatchAction(OnTouchActionListener.DOUBLE_CLICK);
                    mListener.dispatchAction(OnTouchActionListener.MULTI_CLICK);
                }
            } else if (mClickCount > 2) {
                if (mListener != null)
                    mListener.dispatchAction(OnTouchActionListener.MULTI_CLICK); //多击事件
            }

            if (mClickCount >= 7) {
                if (mListener != null)
                    mListener.dispatchAction(OnTouchActionListener.CLICK_BURST_MAX);
            }

            // Zeroed so the next DOWN starts a new series.
            mClickCount = 0;
            Log.i(TAG, "run: clickpress--mClickCount--"+mClickCount);
        }
    }

    private class LongPressTask implements Runnable {

        @Override
        public void run() {
            // Without a listener, neither LONG_PRESS nor the hold task is issued, and
            // mLongPressStartTime stays -1.
            if (mListener != null) {
                if (longPressRepeatDelay > 0) {
                    mLongPressHoldTask = new LongPressHoldTask();
                    mHandler.postDelayed(mLongPressHoldTask, longPressRepeatDelay);
                }
                mListener.dispatchAction(OnTouchActionListener.LONG_PRESS);
                mLongPressStartTime = Calendar.getInstance().getTimeInMillis();
            }

            // Zeroed even without a listener, so a press lasting beyond 500 ms never counts toward
            // a click.
            mClickCount = 0;
            Log.i(TAG, "run: longpress--mClickCount--"+mClickCount);
        }

    }
}
