/*
 * Every event method ends in logEvent, which writes one info line under this class's tag.
 * isIntervalPassed is a separate time check against the one-day interval.
 */
package com.briterex.video.common.util;

import android.content.Context;

import com.briterex.video.base.utils.log.Logger;

/**
 * The app's own analytics events. No analytics backend is configured here, so each event goes to
 * the log.
 */
public final class AnalyticsUtils {
    private static final String TAG = AnalyticsUtils.class.getSimpleName();

    /** How long a recorded time counts, for isIntervalPassed: a day. */
    public static final long RECORD_INTERVAL_MS = 24 * 60 * 60 * 1000L;

    private AnalyticsUtils() {
    }

    public static void logEvent(String eventId) {
        Logger.info(TAG, "event " + eventId);
    }

    /** Same as logEvent; the video pages call it when they set up. */
    public static void init(String eventId) {
        logEvent(eventId);
    }

    /** Same as logEvent. */
    public static void record(String eventId) {
        logEvent(eventId);
    }

    /** A login that the user made in this app. */
    public static void trackLogin(Context context) {
        logEvent("login");
    }

    /** True when at least RECORD_INTERVAL_MS lies between last and now. */
    public static boolean isIntervalPassed(long now, long last) {
        // With last 0 and now 86400000 the gap is exactly one day, so the result is true. A last
        // later than now gives a negative gap, so the result is false.
        return now - last >= RECORD_INTERVAL_MS;
    }
}
