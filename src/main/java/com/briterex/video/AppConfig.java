/*
 * Compile-time settings for the app: package id, build type, flavor and version, the channel name,
 * and the IDs and keys handed to crash reporting, analytics, push, sharing and ad SDKs. The
 * primitive and String fields are constant expressions that get inlined into callers, so callers
 * must be recompiled when a value changes. ENABLE_LOG is a boxed Boolean and so is not a constant
 * expression. PushPermissions builds permission names from APPLICATION_ID. TtkApplication passes
 * the Bugly, Umeng, TalkingData and Xiaomi values to those SDKs.
 */
package com.briterex.video;

/**
 *
 * 配置文件
 *
 */

public final class AppConfig {

    /**
     * This is the one debug switch. ENABLE_LOG copies it, and TtkApplication passes it to Umeng
     * logging and to Bugly's debug mode and development-device flag. With false, all of these are
     * off. TalkingData logging is switched off on its own and does not follow this value.
     */
    public static final boolean DEBUG = false;

    /**
     * 应用包名
     */
    public static final String APPLICATION_ID = "com.briterex.video.lite";

    /** 编译类型 */
    public static final String BUILD_TYPE = "release";

    /**
     * 渠道名称
     */
    public static final String FLAVOR = "lite";

    /**
     * 版本编号
     */
    public static final int VERSION_CODE = 760;

    /**
     * 版本名称
     */
    public static final String VERSION_NAME = "1.0.5.9";

    /**
     * Bugly配置 appid
     */
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    /**
     * QQ 开发者平台 申请的 appId
     */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * 广告 参数
     */
    public static final String AD_APP_ID = "YOUR_AD_APP_ID";

    /**
     * 广告 参数
     */
    public static final String AD_SPLASH_POS_ID = "YOUR_AD_SPLASH_POS_ID";

    /**
     * 广告 参数
     */
    public static final String AD_BANNER_POS_ID = "YOUR_AD_BANNER_POS_ID";

    /**
     * 广告 参数
     */
    public static final String AD_INTERSTITIAL_POS_ID = "YOUR_AD_INTERSTITIAL_POS_ID";

    /**
     * 日志开关
     */
    public static final Boolean ENABLE_LOG = DEBUG;

    /**
     * 小米推送
     */
    public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";

    /**
     * 小米推送
     */
    public static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";

    /**
     * AppStore AppId
     */
    public static final String APP_STORE_ID = "YOUR_APP_STORE_ID";

    //API 秘钥
    public static final String API_KEY = "YOUR_API_KEY";

    /**
     * 数据分析 ID
     */
    public static final String TALKING_DATA_APP_ID = "YOUR_TALKING_DATA_APP_ID";

    /**
     * 友盟 appkey
     */
    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    /**
     * 微信 开发者平台 申请的 appId
     */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * 微信 开发者平台 申请的 AppSecret
     */
    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    public static final int SUCCESS_CODE = 10000;

    public static final String CHANNEL_NAME = "guangwang";

    public static final String SHARE_QQ_APP_ID = "YOUR_SHARE_QQ_APP_ID";

    /**
     * 微信小程序密钥
     */
    public static final String MINI_PROGRAM_SECRET = "YOUR_MINI_PROGRAM_SECRET";


    /**
     * 微信小程序 ID
     */
    public static final String WECHAT_MINI_PROGRAM_ID = "YOUR_WECHAT_MINI_PROGRAM_ID";

}
