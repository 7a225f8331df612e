// Stand-in for TalkingData analytics (com.tendcloud.tenddata.TCAgent): nothing is reported; it
// only keeps the values it is set up with.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

    public static boolean LOG_ON;

    private static String appId;
    private static String channelId;
    private static boolean reportUncaughtExceptions;

    private TCAgent() {
    }

    public static void init(Context context, String appId, String channelId) {
        TCAgent.appId = appId;
        TCAgent.channelId = channelId;
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
        reportUncaughtExceptions = enabled;
    }
}
