/*
 * Reads the active network through ConnectivityManager and names it with a short string.
 * getNetworkType does the work, and getMobileType refines the mobile case by the radio subtype.
 * isNetworkAvailable and isConnected only compare that result with NONE.
 */
package com.briterex.video.base.ui.recycleview.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state as the short names the server expects in the "conn" header.
 */
public final class Network {

    public static final String NONE = "none";
    public static final String WIFI = "wifi";

    private Network() {
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context or a missing connectivity service counts as no network, so this returns
        // false in those cases.
        return !NONE.equals(getNetworkType(context));
    }

    public static boolean isConnected(Context context) {
        // A second name that returns exactly what isNetworkAvailable returns.
        return isNetworkAvailable(context);
    }

    /**
     * "wifi", "2g", "3g", "4g" or "5g" by the mobile subtype ("mobile" for an unknown one),
     * "other" for any other connected link, and "none" when not connected or the state cannot
     * be read.
     */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting, or is disconnected, counts as none.
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        // For example, a connected mobile network with subtype LTE gives "4g", and an Ethernet
        // link gives "other".
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return getMobileType(info.getSubtype());
            default:
                return "other";
        }
    }

    private static String getMobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is grouped with LTE as "4g".
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                // Any subtype not listed, including unknown ones, gives "mobile".
                return "mobile";
        }
    }
}
