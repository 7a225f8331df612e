/*
 * Builds push permission names from AppConfig.APPLICATION_ID, for example
 * "com.briterex.video.lite.permission.MIPUSH_RECEIVE".
 */
package com.briterex.video;

public final class PushPermissions {

    public static final class Permission {
        public static final String MIPUSH_RECEIVE_PERMISSION = AppConfig.APPLICATION_ID + ".permission.MIPUSH_RECEIVE";
        public static final String GETUI_SERVICE_PERMISSION = "getui.permission.GetuiService." + AppConfig.APPLICATION_ID;
    }
}
