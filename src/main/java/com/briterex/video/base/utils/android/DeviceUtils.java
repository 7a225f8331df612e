/*
 * Static lookups over PackageManager and Settings. Version code and name share getPackageInfo,
 * which turns a null context or an unknown package into null, so callers fall back to 0 or an
 * empty string.
 */
package com.briterex.video.base.utils.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.briterex.video.base.ui.recycleview.helper.EmulatorFlags;
import com.briterex.video.base.utils.ResourceUtils;

/**
 * Facts about the installed app, read from PackageManager.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The app's versionCode, or 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The app's versionName, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The app's own device id (kept since the first start), else the system's Android id.
     */
    public static String getDeviceId(Context context) {
        // A non-empty EmulatorFlags.ttkDevId is returned as is. Otherwise ANDROID_ID is read, with
        // null mapped to an empty string.
        if (!TextUtils.isEmpty(EmulatorFlags.ttkDevId)) {
            return EmulatorFlags.ttkDevId;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * Whether the app with this package name is installed.
     */
    public static boolean isAppInstalled(String packageName) {
        try {
            // Uses the Application from ResourceUtils, so it needs init. Flags 0 request no extra
            // data, and NameNotFoundException means the package is not installed.
            ResourceUtils.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens this app's page in an app store; nothing happens when no store is installed.
     */
    public static void openMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets a context that is not an activity, such as the Application, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity returns null when no app handles market links, which skips startActivity
        // and the ActivityNotFoundException it would throw.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
