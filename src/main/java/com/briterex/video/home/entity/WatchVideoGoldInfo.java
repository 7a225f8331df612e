/*
 * Carries a user's watch-to-withdraw status and the popup texts shown with it; three helpers turn
 * the raw codes into booleans.
 */
package com.briterex.video.home.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class WatchVideoGoldInfo implements Serializable{

    public static final int NO_LOGIN_GOLD_USER = 1;
    // 天天看视频应用下，是否有vip会员权益
    public String vipstatus; // 0：无会员 1：有会员
    //任务完成情况，0：完成，1未完成
    public int plywdrwstatus;  //播放提现状态的信息
    //已播放了多少分钟，默认是0
    public int plycnt; //当前播放的分钟数
    // 播放了当前播放了多少个视频，默认是0
    public int tplycnt;  //播放的个数
    //提现标签样式，1：无登录现金用户样式，0：有登录现金用户样式
    public int ptype;
    //弹窗标题（↑6）
    public String title;
    //弹窗内容
    public String content;
    //弹窗按钮文案（↓10）
    public String btnlabel;
    //弹窗按钮链接地址
    public String btnlink;
    //弹窗标题2
    public String title2;

    public int money; //提现金额

    public int coin; // 赏金

    public int interval; // 提现弹窗的时间间隔

    /**
     * Only 0 means finished, so 1 or any other value reads as not finished.
     */
    public boolean isPlayWithdrawCashTaskOver() {
        return plywdrwstatus == 0;
    }

    /**
     * Only ptype 1 selects the no-login style; 0 or any other value does not.
     */
    public boolean isNoLoginGoldDialog(){
        return ptype == NO_LOGIN_GOLD_USER;
    }

    /**
     * This is true only for the exact string "0"; null, empty or "1" all give false.
     */
    public boolean isNotHasVip() {
        return vipstatus != null && !TextUtils.isEmpty(vipstatus) && TextUtils.equals(vipstatus, "0");
    }
}
