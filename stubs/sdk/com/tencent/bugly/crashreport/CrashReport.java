// Stand-in for Bugly's CrashReport (com.tencent.bugly.crashreport): no crash server can be
// reached here, so a caught exception is written to the log with the user it happened to.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";
    static String userId;
    static boolean developmentDevice;

    public static void setUserId(String userId) {
        CrashReport.userId = userId;
    }

    public static void setIsDevelopmentDevice(Context context, boolean developmentDevice) {
        CrashReport.developmentDevice = developmentDevice;
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "caught exception (user " + userId + ")", throwable);
    }
}
