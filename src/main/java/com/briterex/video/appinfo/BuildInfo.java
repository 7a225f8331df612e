/*
 * Holds the client version tag sent as "cv", its prefix chosen by AppConfig.ENABLE_LOG.
 */
package com.briterex.video.appinfo;

import com.briterex.video.AppConfig;

public class BuildInfo {
    public static final String CLIENT_VERSION =
            AppConfig.ENABLE_LOG ? "TTK_1.0.5.9_Android" : "TTKLITE_1.0.5.9_Android";
}
