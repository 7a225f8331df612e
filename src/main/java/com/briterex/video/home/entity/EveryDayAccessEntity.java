/*
 * Carries a user's daily-access data and two optional popup payloads. It also keeps a per-user
 * preference flag for whether the new-user popup has been shown. isShowed and recordShowed build
 * the same key from the uid, so what one writes is what the other reads.
 */
package com.briterex.video.home.entity;

import android.text.TextUtils;

import com.briterex.video.base.utils.prefs.PreferenceUtils;

import java.io.Serializable;

@SuppressWarnings({"serial"})
public class EveryDayAccessEntity implements Serializable {
    /* 1: 新用户（包括新老设备），全局弹窗
     */
    public int isnewdev;

    public String taskstatus;
    public long devfirstaccess;
    public int devcdays;
    public int dopopup;
    public String loginpagetxt;

    public static final int NEW_USER = 1;

    // The key is "is_show_every_new_user_access_" followed by the uid. An empty or null uid
    // returns false without reading preferences, so it always reads as not shown.
    public static boolean isShowed(final String uid) {
        String key = "";
        if (!TextUtils.isEmpty(uid)) {
            key = key.concat("is_show_every_new_user_access").concat("_").concat(uid);
            return PreferenceUtils.get(key, false);
        }
        return false;
    }

    // This builds the same key as isShowed. An empty or null uid records nothing, so isShowed for
    // that uid keeps returning false.
    public static void recordShowed(final String uid) {
        if (!TextUtils.isEmpty(uid)) {
            String key = "";
            key = key.concat("is_show_every_new_user_access").concat("_").concat(uid);
            PreferenceUtils.put(key, true);
        }
    }

    public static class PopinformInfo implements Serializable {
        public String id;
        public long timestamp;
        public String vid;
        public String uid;
        public String title;
        public String title2;
        public String content;
        public String btnlabel;
        public String btnlink;
        public String sharetxt;

        public int popcount;
        public int interval;

        public int delayshow;

        //免提现相关数据
        public String cid;
        public String type;
        public boolean push;
        public long msgid;
        public String msgkey;
        public long msgtimestamp;

        public int money;
        public int coin;
    }

    // popinform and outinform share the PopinformInfo type, and either may be null.
    public PopinformInfo popinform;
    public PopinformInfo outinform;
}
