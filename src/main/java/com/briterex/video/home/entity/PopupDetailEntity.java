/*
 * Describes one popup and decides, from counters kept in preferences, whether it may be shown
 * again. isCanShowDialog combines a lifetime count limit with a minimum gap in days.
 * recordCurrentPopupStateData must run after each showing so that both checks see the new count
 * and time. Both stored keys are built from popstyle and msgkey.
 */
package com.briterex.video.home.entity;

import android.text.TextUtils;

import com.briterex.video.base.utils.prefs.PreferenceUtils;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class PopupDetailEntity implements Serializable {
    //发的红包类型，1：微信零钱，2：赏金
    public static final int WEIXIN_CHANGE_PAY_METHOD = 1;

    // 弹窗场景 1：启动app，2：退出app
    public static final int START_APP_SCENE = 1;
    public static final int EXIT_APP_SCENE = 2;

    public String msgkey;  //弹窗唯一标识符(触发类型+标题)
    public float money;  //提现金额
    public String title;  //弹窗标题（↑6）
    public String title2;  //弹窗标题2
    public String content;  //弹窗内容
    public String btnlabel;  //弹窗按钮文案（↓10）
    public String btnlink;  //弹窗按钮链接地址
    public String sharetxt;  //微信分享文案
    public int popcount;  // 弹窗显示的总次数
    public int delayshow;  //延迟弹窗的秒数（s秒，默认0）
    public String gotolink;  //路由地址
    public long timestamp; // 创建时间戳
    public int cashtype;  // 提现的类型，（微信零钱、赏金等，1：微信零钱，2：赏金）
    public int interval; // 弹窗再次弹窗的时间间隔(天数)
    public String popstyle; //  弹窗样式，与msgkey一起组成本地记录弹窗次数和时间的key
    public int sence; // 弹窗场景 1：启动app，2：退出app

    public boolean isExitSence() {
        return sence == EXIT_APP_SCENE;
    }

    /**
     * Both checks must pass; a popcount or interval of zero or below turns that limit off.
     */
    public boolean isCanShowDialog() {
        return isCanShowIntervalTime() && isCanShowTotalTime(); // 弹窗显示间隔时间和总次数
    }

    public boolean hasEmptyData() {
        return TextUtils.isEmpty(msgkey) || TextUtils.isEmpty(popstyle);
    }

    // 第 n 次触发此弹窗
    public boolean isCanShowTotalTime() {
        // Example: with popcount 3, a stored count of 3 gives false and a stored count of 2 gives
        // true. A popcount of zero or an empty msgkey always allows the popup.
        return !(popcount > 0 &&
                !TextUtils.isEmpty(msgkey) &&
                PreferenceUtils.get(getPopStyleTotalTimeKey(), 0) >= popcount);
    }

    /**
     * Example: with interval 2 and a last showing 30 hours ago, 30h is less than 48h, so the
     * result is false. With nothing stored the last time reads as 0, so the gap is huge and the
     * popup is allowed.
     */
    public boolean isCanShowIntervalTime() {
        boolean isCanShow = true;
        if (interval > 0 &&
                !TextUtils.isEmpty(msgkey)) {
            long lastShowTime = PreferenceUtils.get(getPopStyleIntervalTimeKey(), 0L);
            long intervalTime = System.currentTimeMillis() - lastShowTime;
            if (intervalTime < TimeUnit.DAYS.toMillis(interval)) {
                isCanShow = false;
            }
        }
        return isCanShow;
    }

    /**
     * String.concat throws NullPointerException if popstyle or msgkey is null; hasEmptyData
     * detects that case before the key is built.
     */
    public String getPopStyleTotalTimeKey() {
        String key = "";
        key = key.concat("is_popup_list_show_count").concat("_").concat(popstyle).concat("_").concat(msgkey);
        return key;
    }

    public String getPopStyleIntervalTimeKey() {
        String key = "";
        key = key.concat("is_popup_list_show_interval_time").concat("_").concat(popstyle).concat("_").concat(msgkey);
        return key;
    }

    /**
     * This adds one to the stored count and stamps the current time, which are the two values the
     * show checks read.
     */
    public void recordCurrentPopupStateData() {
        int totalTime = PreferenceUtils.get(getPopStyleTotalTimeKey(), 0);
        PreferenceUtils.put(getPopStyleTotalTimeKey(), ++totalTime);
        PreferenceUtils.put(getPopStyleIntervalTimeKey(), System.currentTimeMillis());
    }

    public boolean isWxChangePay() {
        return cashtype == WEIXIN_CHANGE_PAY_METHOD;
    }
}
