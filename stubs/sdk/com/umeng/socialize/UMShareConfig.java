// Stand-in for the Umeng share SDK's settings (com.umeng.socialize.UMShareConfig). There is no
// authorization page here, so the setting changes nothing.
package com.umeng.socialize;

public class UMShareConfig {
    boolean needAuthOnGetUserInfo;

    public void isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
    }
}
