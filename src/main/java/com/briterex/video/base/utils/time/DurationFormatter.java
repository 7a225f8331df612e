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
}
