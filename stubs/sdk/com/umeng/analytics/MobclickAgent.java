// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): nothing is reported; it only
// keeps the scenario type and the signed-in account.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private static EScenarioType scenarioType;
    private static String profileProvider;
    private static String profileId;

    private MobclickAgent() {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static void onProfileSignIn(String provider, String id) {
        profileProvider = provider;
        profileId = id;
    }

    public static void onProfileSignOff() {
        profileProvider = null;
        profileId = null;
    }

    public enum EScenarioType {
        E_UM_NORMAL
    }
}
