/*
 * One static Application field, set by init, backs every method. The four Context getters return
 * it unchanged, and the string, colour, resource, metrics, process-name and connectivity helpers
 * call through it.
 */
package com.briterex.video.base.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * Holds the Application for code that has no Context of its own. TtkApplication calls
 * {@link #init(Application)} first thing in the main process.
 */
public final class ResourceUtils {

    /**
     * Null until init runs. Until then the Context getters return null and every other method
     * throws NullPointerException. A later init call replaces the stored instance.
     */
    private static Application sApplication;

    private ResourceUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    /**
     * Returns the very instance passed to init, so callers may cast it to TtkApplication.
     */
    public static Application getApplication() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication;
    }

    /**
     * The main process name: the application's processName from the manifest, or the package
     * name when none is set.
     */
    public static String getMainProcessName() {
        ApplicationInfo info = sApplication.getApplicationInfo();
        // A null info and an empty processName both fall through to the package name.
        if (info != null && !TextUtils.isEmpty(info.processName)) {
            return info.processName;
        }
        return sApplication.getPackageName();
    }

    public static String getString(int resId) {
        return sApplication.getString(resId);
    }

    /**
     * Formats the string resource with the arguments, e.g. "%d 条" with 25 gives "25 条".
     */
    public static String getString(int resId, Object... formatArgs) {
        return sApplication.getString(resId, formatArgs);
    }

    public static Context getAppContext() {
        return sApplication;
    }

    public static Context getApplicationContext() {
        return sApplication;
    }

    public static Context getMainContext() {
        return sApplication;
    }

    public static int getColor(int colorResId) {
        // ContextCompat reads the colour through the theme-aware call on Android 6 and later, and
        // through the older Resources call before that.
        return ContextCompat.getColor(sApplication, colorResId);
    }

    public static Resources getResources() {
        return sApplication.getResources();
    }

    public static DisplayMetrics getDisplayMetrics() {
        return sApplication.getResources().getDisplayMetrics();
    }

    public static ConnectivityManager getConnectivityManager() {
        // The system service comes back as Object and must be cast; the cast holds for
        // CONNECTIVITY_SERVICE.
        return (ConnectivityManager) sApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
