package com.briterex.video.share;

import android.content.Context;

import com.briterex.video.base.utils.log.Logger;

/**
 * Reports the app's analytics events. No analytics backend is configured here, so each event goes
 * to the log.
 */
public class ShareReporter {
    private static final String TAG = ShareReporter.class.getSimpleName();

    /**
     * A request that failed before or while its answer was read.
     */
    public static void reportRequestError(Context context, String url, String error, String extra) {
        Logger.errorOrRecord(false, TAG + " request error: " + url + " | " + error + " | " + extra);
    }

    public static void reportLoginSuccess(String type) {
        Logger.info(TAG, "login: " + type);
    }

    public static void reportLoginFail(String type, int code, String message) {
        Logger.info(TAG, "login failed: " + type + " " + code + " " + message);
    }
}
