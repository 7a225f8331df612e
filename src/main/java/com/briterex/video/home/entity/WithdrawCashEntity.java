/*
 * Holds one withdraw-cash popup message: ids, texts, coin and money amounts, timestamps and
 * display limits. isWxChangePay turns cashtype into a WeChat-change check, and toString gives a
 * dump for logging.
 */
package com.briterex.video.home.entity;

import java.io.Serializable;

public class WithdrawCashEntity implements Serializable {
    //发的红包类型，1：微信零钱，2：赏金
    public static final int WEIXIN_CHANGE_PAY_METHOD = 1;
    /**
     * These fixed identifiers are kept as constants and are separate from the instance field id.
     */
    public static final String ID = "ymwid9bihw6g";
    public static final String ID_2 = "qtbcole4tfuq";
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the value is
     * unchanged.
     */
    private static final long serialVersionUID = -6676829766074894284L;

    public String id;
    public long msgid;
    public String uid;
    public String title;
    public String content;
    public String type;
    public int coin;
    public float money;
    public String btnlink;
    public String btnlabel;
    public String sharetxt;
    public long timestamp; // 创建时间戳
    public long msgtimestamp;  // 签名用时间戳
    public int popcount;  // 弹窗显示的总次数
    public String msgkey;
    public int cashtype;  // 提现的类型，（微信零钱、赏金等，1：微信零钱，2：赏金）
    public int interval; // 弹窗再次弹窗的时间间隔(天数)
    public String title2;  //弹窗标题2

    public int delayshow;  //延迟弹窗的秒数（s秒，默认0）

    /**
     * Only cashtype 1 gives true; 2 or any other value gives false.
     */
    public boolean isWxChangePay() {
        return cashtype == WEIXIN_CHANGE_PAY_METHOD;
    }

    /**
     * The dump stops at msgtimestamp, so popcount, msgkey, cashtype, interval, title2 and
     * delayshow are left out.
     */
    @Override
    public String toString() {
        return "WithdrawCashEntity{" +
                "id='" + id + '\'' +
                ", msgid=" + msgid +
                ", uid='" + uid + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", coin=" + coin +
                ", money=" + money +
                ", btnlink='" + btnlink + '\'' +
                ", btnlabel='" + btnlabel + '\'' +
                ", sharetxt='" + sharetxt + '\'' +
                ", timestamp=" + timestamp +
                ", msgtimestamp=" + msgtimestamp +
                '}';
    }
}
