/*
 * Forwards getContext and getApplication to ResourceUtils and builds getWifiManager on the same
 * Application, so all three share the one instance that init stored.
 */
package com.briterex.video.base.utils;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Application-global accessors. They read the Application kept by {@link ResourceUtils}, so they
 * work once ResourceUtils.init has run.
 */
public final class AppGlobals {

    private AppGlobals() {
    }

    public static Context getContext() {
        return ResourceUtils.getContext();
    }

    public static Application getApplication() {
        return ResourceUtils.getApplication();
    }

    /**
     * Taken from the application context, so the manager does not hold an activity.
     */
    public static WifiManager getWifiManager() {
        // Before init, getApplication returns null and this call throws NullPointerException.
        return (WifiManager) getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
