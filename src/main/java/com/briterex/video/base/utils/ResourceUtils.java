package com.briterex.video.base.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

/**
 * Holds the Application for code that has no Context of its own. TtkApplication calls
 * {@link #init(Application)} first thing in the main process.
 */
public final class ResourceUtils {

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
        if (info != null && !TextUtils.isEmpty(info.processName)) {
            return info.processName;
        }
        return sApplication.getPackageName();
    }

    public static String getString(int resId) {
        return sApplication.getString(resId);
    }

    public static Context getAppContext() {
        return sApplication;
    }
}
