// Stand-in for Bugly (com.tencent.bugly): crash reporting is a service of Tencent's servers,
// which can't be reached here. init keeps the settings; CrashReport writes reports to the log.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    static String appId;
    static BuglyStrategy strategy;

    public static void init(Context context, String appId, boolean debug, BuglyStrategy strategy) {
        Bugly.appId = appId;
        Bugly.strategy = strategy;
    }
}
