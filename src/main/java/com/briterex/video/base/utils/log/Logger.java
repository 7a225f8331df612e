/*
 * Three entry points over android.util.Log. info takes the caller's tag, while debug and
 * errorOrRecord use the fixed TTK tag; errorOrRecord can also send the message to Bugly.
 */
package com.briterex.video.base.utils.log;

import android.util.Log;

import com.briterex.video.AppConfig;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * App log over android.util.Log. Info and debug lines are written only when AppConfig.ENABLE_LOG
 * is on; errors are always written.
 */
public final class Logger {

    private static final String TAG = "TTK";

    private Logger() {
    }

    public static void info(String tag, String msg) {
        if (AppConfig.ENABLE_LOG) {
            // String.valueOf turns a null message into "null", so Log always gets a string.
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * The message is built with String.format, and only when logging is on.
     */
    public static void debug(String fmt, Object... args) {
        if (AppConfig.ENABLE_LOG) {
            Log.d(TAG, String.format(fmt, args));
        }
    }

    /**
     * Logs the message as an error; when record is true it is also reported to Bugly.
     */
    public static void errorOrRecord(boolean record, String msg) {
        Log.e(TAG, String.valueOf(msg));
        if (record) {
            // Wrapping the message in a new exception gives Bugly a stack trace that starts in
            // this method, with the caller below it.
            CrashReport.postCatchedException(new RuntimeException(msg));
        }
    }
}
