/*
 * Turns times into display text. One overload formats an epoch instant with a SimpleDateFormat
 * pattern, and the others show a length as minutes and seconds, adding hours only from one hour
 * up. The float overload converts seconds to millis and reuses the long one.
 */
package com.briterex.video.base.utils.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times for display and logs.
 */
public final class DurationFormatter {

    private DurationFormatter() {
    }

    /**
     * Formats a point in time (epoch millis) with a SimpleDateFormat pattern in the default
     * locale and time zone, for example "yyyy-MM-dd-HH:mm:ss".
     */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A duration in milliseconds as "mm:ss", or "h:mm:ss" from one hour, e.g. 65000 gives "01:05".
     */
    public static String format(long millis) {
        // Negative input clamps to 0, giving "00:00". 3725000 ms is 3725 s, so 1 h, 2 min and 5 s,
        // shown as "1:02:05" with the hours unpadded.
        long totalSeconds = Math.max(0, millis / 1000);
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * A duration in seconds, as the server gives a video's length, e.g. 65.4 gives "01:05".
     */
    public static String format(float seconds) {
        // The cast drops the fraction: 65.5 s becomes 65500 ms, then 65 s.
        return format((long) (seconds * 1000));
    }
}
