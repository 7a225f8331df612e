/*
 * A singleton that counts recorded requests in preferences, capping the count through canRecord
 * and storing the last record time for isIntervalPassed. Count and time survive restarts through
 * PreferenceUtils; the in-memory requestCount mirrors the stored count once canRecord has run.
 */
package com.briterex.video.video;

import android.util.Log;

import com.briterex.video.base.utils.prefs.PreferenceUtils;
import com.briterex.video.common.util.AnalyticsUtils;

/**
 * 单例
 */

public class TimeRecorder implements ITimeRecorder {
    private volatile static TimeRecorder instance;

    /**
     * -1 means the count has not yet been loaded from preferences.
     */
    int requestCount = -1;

    public static TimeRecorder getInstance() {
        if (instance == null) {
            synchronized (TimeRecorder.class) {
                if (instance == null) {
                    instance = new TimeRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the instance so the next getInstance builds a new one; the stored count and time are
     * kept.
     */
    public void reset() {
        requestCount = -1;
        instance = null;
    }

    @Override
    public boolean isIntervalPassed() {
        long current = System.currentTimeMillis();
        long preRecordTime = PreferenceUtils.getLong("lastRecordTime", 0l);
        return AnalyticsUtils.isIntervalPassed(current, preRecordTime);
    }

    @Override
    public boolean canRecord() {
        // Once past 3 in memory it refuses without reading storage; otherwise it reloads the
        // stored count. Stored counts 0 to 3 allow a record, so from 0 at most four records
        // happen, ending at a stored 4.
        if (requestCount > 3) {
            return false;
        }
        requestCount = PreferenceUtils.getInt("requestTimeRecord", 0);
        if (requestCount > 3) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void record() {
        if (canRecord()) {
            requestCount++;
            PreferenceUtils.put("requestTimeRecord", requestCount);
            PreferenceUtils.put("lastRecordTime", System.currentTimeMillis());
            Log.i("TimeRecorder", String.valueOf(requestCount));
        }
    }

    @Override
    public void resetRecord() {
        // Restarts the window: the time becomes now, the stored count 0, and memory is marked
        // unloaded.
        PreferenceUtils.put("lastRecordTime", System.currentTimeMillis());
        PreferenceUtils.put("requestTimeRecord", 0);
        requestCount = -1;
    }
}
