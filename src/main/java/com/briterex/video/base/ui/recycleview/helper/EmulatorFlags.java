/*
 * Process-wide mutable strings and flags, read and written directly as static fields. The
 * identifier fields start as empty strings. userAgent starts from the system http.agent property,
 * with a fixed string as fallback, and emulatorState starts at 0.
 */
package com.briterex.video.base.ui.recycleview.helper;

import android.content.Context;

/**
 * Static holder of the device identity sent with every request (DeviceInfo's headers). The start
 * fills it in; values not yet known stay empty.
 */
public final class EmulatorFlags {

    /** Bugly user id used while no user is logged in. */
    public static final String DEFAULT_ID = "0";

    private static final String DEFAULT_USER_AGENT = "Mozilla/5.0 (Linux; Android)";

    public static String devId = "";
    public static String imsi = "";
    public static String imei = "";
    public static String iccid = "";
    public static String buglyDeviceId = "";
    public static String buglyMac = "";
    public static String ttkDevId = "";

    /** Never null: DeviceInfo URL-encodes it for each request. */
    public static String userAgent = defaultUserAgent();

    public static Context appContext;

    /** 1 when the emulator check found an emulator, 0 otherwise. */
    public static int emulatorState = 0;

    private EmulatorFlags() {
    }

    private static String defaultUserAgent() {
        String agent = System.getProperty("http.agent");
        // When the property is unset or empty the fixed string is used, so userAgent never starts
        // out null.
        return agent == null || agent.isEmpty() ? DEFAULT_USER_AGENT : agent;
    }
}
