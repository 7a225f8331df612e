/*
 * Builds the parameter map that describes the device, app version and channel, through the
 * singleton's getDeviceParams. Each call builds a fresh map from Android settings, package version
 * data, BuildInfo, ChannelHelper, the static fields of EmulatorFlags, the current network type and
 * Build. The WiFi helpers read the current connection's SSID, encoded with ByteEncoder, and its
 * BSSID with colons removed. They return empty strings when data is missing or reading fails, and
 * any failure is reported to the crash reporter.
 */
package com.briterex.video.appinfo;

import android.net.wifi.WifiInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.util.ArrayMap;

import com.tencent.bugly.crashreport.CrashReport;
import com.briterex.video.base.ui.recycleview.helper.EmulatorFlags;
import com.briterex.video.base.ui.recycleview.helper.Network;
import com.briterex.video.base.utils.AppGlobals;
import com.briterex.video.base.utils.android.DeviceUtils;
import com.briterex.video.base.utils.codec.ByteEncoder;
import com.briterex.video.base.utils.log.Logger;
import com.briterex.video.base.utils.text.Strings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class DeviceInfo {
  public static final String TAG = DeviceInfo.class.getSimpleName();


  /**
   * Fixed at 1 by the constructor and sent as "proto".
   */
  private final int protoVersion;

  private DeviceInfo() {
    protoVersion = 1;
  }

  private static class DeviceInfoHolder {
    private static final DeviceInfo instance = new DeviceInfo();
  }


  public static DeviceInfo getInstance() {
    return DeviceInfoHolder.instance;
  }


  /**
   * 获取设备参数。
   */
  public Map<String, String> getDeviceParams() {
    // A new map per call, so values such as "conn" reflect the moment of the call.
    Map<String, String> map = new ArrayMap<>();
    final String aid = Settings.Secure.getString(AppGlobals.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    map.put("vc", String.valueOf(DeviceUtils.getVersionCode(AppGlobals.getApplication())));
    map.put("vn", DeviceUtils.getVersionName(AppGlobals.getApplication()));
    map.put("cv", BuildInfo.CLIENT_VERSION);
    map.put("cc", ChannelHelper.getChannelCode()); // 渠道信息设置
    map.put("cn", ChannelHelper.getChannelName());
    // The user agent goes in with spaces removed and URL-encoded, as produced by
    // getUserAgentEncoded.
    map.put("ua", getUserAgentEncoded());
    map.put("devid", EmulatorFlags.devId);
    map.put("imsi", EmulatorFlags.imsi);
    map.put("imei", EmulatorFlags.imei);
    map.put("icc", EmulatorFlags.iccid);
    map.put("conn", Network.getNetworkType(EmulatorFlags.appContext));
    map.put("aid", aid);
    map.put("osversion", "android_" + Build.VERSION.SDK_INT);
    map.put("model", Build.MODEL);
    map.put("manufacture", Build.MANUFACTURER);
    map.put("proto", String.valueOf(protoVersion));
    map.put("bugly_device_id", EmulatorFlags.buglyDeviceId); // bugly设备信息
    map.put("bugly_mac", EmulatorFlags.buglyMac);
    map.put("emulator", String.valueOf(EmulatorFlags.emulatorState)); // 是否为模拟器
    map.put("ttkdevid", EmulatorFlags.ttkDevId);

    return map;
  }


  /**
   * 编码后的 WiFi 名称
   */
  private String getWifiSsidEncoded() {
    String[] wifiState = getWifiState();
    // getWifiState returns {encodedSsid, bssid}, so index 0 is the SSID and index 1 the BSSID; the
    // length check guards both reads.
    return wifiState == null || wifiState.length < 2 ? "" : wifiState[0];
  }

  private String getWifiBssid() {
    String[] wifiState = getWifiState();
    return wifiState == null || wifiState.length < 2 ? "" : wifiState[1];
  }


  private static String[] getWifiState() {
    String ssid = "";
    String bssid = "";
    try {
      final WifiInfo wifiInfo = AppGlobals.getWifiManager().getConnectionInfo();
      // No connection info gives two empty strings instead of null.
      if (wifiInfo == null) {
        return new String[]{ssid, bssid};
      } else {
        String rawSsid = wifiInfo.getSSID();
        String rawBssid = wifiInfo.getBSSID();
        if (!Strings.isEmpty(rawSsid)) {
          // getBytes uses the platform default charset before ByteEncoder turns the bytes into
          // text.
          ssid = ByteEncoder.encode(rawSsid.getBytes());
        }
        // For example, "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; a BSSID without ':' stays
        // empty.
        if (!Strings.isEmpty(rawBssid) && rawBssid.contains(":")) {
          bssid = rawBssid.replaceAll(":", "");
        }

        Logger.debug("getWifiState() ssid: %s, bssid: %s, mtid : %s, mtxid: %s", bssid, rawSsid, rawBssid, ssid);

        return new String[]{ssid, bssid};
      }
    } catch (Throwable e) {
      e.printStackTrace();
      CrashReport.postCatchedException(e);
      return new String[]{ssid, bssid};
    }
  }

  private String getUserAgentEncoded() {
    String encodedUa = "";
    try {
      // Spaces are removed before encoding, so "Mozilla/5.0 (Linux" becomes
      // "Mozilla%2F5.0%28Linux".
      encodedUa = URLEncoder.encode(EmulatorFlags.userAgent.replace(" ", ""), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // UTF-8 is a charset every Java platform must support, so this branch should not run; if it
      // did, an empty string would be returned.
      Logger.errorOrRecord(true, "getUaEncoder Error");
    }
    return encodedUa;
  }
}
