/*
 * Holds app-wide configuration that is read as data: the nested entity carries the share mode,
 * comment limits, login style and feature switches, and its field initializers give the values
 * used when nothing overwrites them. Constants in the nested class name the switch values that
 * these int fields hold.
 */
package com.briterex.video.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 分享量视频的一些活动配置
 */
@SuppressWarnings({"serial"})
public class AppConfigEntity implements Serializable {
    // Nested configuration payload; it stays null until something assigns it.
    public ShareUrlEntity data;

    public static class ShareUrlEntity implements Serializable {
        public static final int DEFAULT_WEB_SHARE = 0;//默认的网页分享
        public static final int DEFAULT_TEXT_IMAGE_SHARE = 1;//默认的文字＋图片分享
        public static final int DEFAULT_TEXT_SHARE = 2;//默认的文字分享
        /**
         * The value 2 also belongs to DEFAULT_TEXT_SHARE, so compare each constant only with the
         * field it is meant for.
         */
        public static final int RED_PACKAGE_DIALOG_CLOSE = 2;
        public static final int RED_PACKAGE_ICON_OFF = 1;
        public static final int REWARD_SYSTEM_OFF = 1;
        public static final int COMMENT_BIND_PHONE_ON = 1; // 评论是否绑定手机号
        public static final int ONE_YUAN_WITHDRAW_CASH_SWITCH = 1;
        /**
         * The initializer gives 8000 until the config overwrites it.
         */
        public long activetime = 8000;//页面活动超时时间
        public List<String> gdtposids_horzontal;
        public List<String> gdtposids_vertical;

        public int redpshowtype = 0;

        public List<String> sharevideo;//分享到微信，（1）最原始的方式分享到网页的，（2）文字＋图片的方式分享，（3）文字的方式分享
        public int vstype; // 文字分享类型为（3）时，附带：0：不带二维码；1：带二维码；
        public String vstemplate; // 文字分享为（3）时，并且带二维码时，vstemplate为二维码提示文案。

        public int allowPlayInItem;//0表示详情页，1表示分当前播放的item播放
        public int maxCommentLength;//评论字符限制
        public String cmtdeftxt;  // 评论输入框文字
        public String cmtpopuptxt; // 评论成功弹窗文字
        public int athunfold; // 文章标签是否默认展开，0为收起，1为展开
        public int one_yuan_switch = 0; // 一元提现开关
        public int login_style = 0; // 语音登录还是微信登录 0：一键登录； 1：微信登录
        public int index_redp_icon_switch = 0; // 领红包icon开关 0：显示； 1：关闭
        /**
         * A value of 1 matches REWARD_SYSTEM_OFF; 0, the initializer value, means the switch is
         * not off.
         */
        public int reward_system_switch = 0; // 赏金系统开关 1：关闭；
        /* 评论绑定手机号开关
          开关值：1开0关
         */
        public int comment_bind_phone_switch = 0;
        public String comment_bind_phone_text = ""; // 绑定手机号弹窗文案

        //关注相关配置
        public String followsearchtxt_recommand = "搜索你喜欢的作者"; //关注作者-搜作者地方（来源：推荐关注）
        public String followsearchtxt_from_home = "输入用户名、ID"; //关注作者-搜作者地方（来源：主页精选Tab）
        public String followsearchtxt_from_recommand = "输入用户名、ID"; //关注作者-搜作者地方（来源：推荐关注页面）

        // 分享作者个人主页信息
        public String url_author_share = ""; // 分享url地址
        public boolean show_share_btn_in_author = false; // 是否显示分享按钮
        public String txt_author_share = ""; // 分享key

        /**
         * The output includes only sharevideo, and a null list prints as null; both branches build
         * the same text.
         */
        @Override
        public String toString() {
            if (sharevideo != null) {
                return "ShareUrlEntity{" +
                        "sharevideo=" + sharevideo +
                        '}';
            }
            return "ShareUrlEntity{" +
                    "sharevideo=" + sharevideo +
                    '}';
        }
    }
}
