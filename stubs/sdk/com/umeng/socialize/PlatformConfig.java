// Stand-in for the Umeng share SDK's platform settings (com.umeng.socialize): it keeps the app
// ids the app hands it. No share platform is reachable here.
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinAppId;
    static String qqAppId;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    public static void setQQZone(String appId) {
        qqAppId = appId;
    }
}
