/*
 * Registers the WeChat id and secret and the QQ id from AppConfig with Umeng's PlatformConfig,
 * which the share actions in ShareUtils use for those platforms.
 */
package com.briterex.video.share;

import com.briterex.video.AppConfig;
import com.umeng.socialize.PlatformConfig;

/**
 * Gives the share SDK the WeChat and QQ app ids.
 */
public class ShareSdkInitializer {

    public static void initShareSdk() {
        PlatformConfig.setWeixin(AppConfig.WECHAT_APP_ID, AppConfig.WECHAT_APP_SECRET);
        PlatformConfig.setQQZone(AppConfig.SHARE_QQ_APP_ID);
    }
}
