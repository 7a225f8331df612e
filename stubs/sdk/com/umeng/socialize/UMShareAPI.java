// Stand-in for the Umeng share SDK's entry point (com.umeng.socialize.UMShareAPI), a sign-in
// service that can't be reached here. getPlatformInfo hands the listener the profile of this
// install's account on the platform (an openid made on first use and kept in the app's
// preferences), so the app's own login and bind calls run. There is no auth page to return from
// and nothing is held, so onActivityResult and release have nothing to do.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    /** The action code onComplete reports for a profile. */
    static final int ACTION_GET_PROFILE = 2;

    private final Context context;
    private UMShareConfig config;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /** Calls onStart, then onComplete with openid and name, on the main thread. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
        String key = "openid_" + platform;
        String openid = prefs.getString(key, null);
        if (openid == null) {
            openid = platform.toString().toLowerCase() + "-" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, openid).apply();
        }
        final Map<String, String> profile = new HashMap<>();
        profile.put("openid", openid);
        profile.put("name", "微信用户" + openid.substring(openid.length() - 4));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_GET_PROFILE, profile);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
