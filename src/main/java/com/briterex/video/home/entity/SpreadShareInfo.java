/*
 * Holds the coin amount and count returned for a share, together with two groups of string
 * constants, one for the data source and one for the share channel. The nested classes hold only
 * constants and no instance state.
 */
package com.briterex.video.home.entity;

import java.io.Serializable;

/**
 * 分享返回的金币信息
 */
@SuppressWarnings({"serial"})
public class SpreadShareInfo implements Serializable {
    public int coin;
    public int count;

    //数据来源
    public static class ShareSource {
        public static final String TX_SOURCE = "tx";
        public static final String SSR_SOURCE = "ssr";
        public static final String QHB_SOURCE = "qhb";
        public static final String APP_SOURCE = "app";
        public static final String ST_SOURCE = "st";
    }

    //分享渠道
    public static class ShareChannel {
        public static final String PYQ_CHANNEL = "pyq";
        public static final String WXQ_CHANNEL = "wxq";
        public static final String HY_CHANNEL = "hy";
        public static final String ALL_CHANNEL = "all";
    }
}
