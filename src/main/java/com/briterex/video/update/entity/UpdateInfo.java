/*
 * Version record filled from the server's JSON by UpdateChecker. isForce is its only logic.
 */
package com.briterex.video.update.entity;

import java.io.Serializable;

/**
 * The newest version the server offers (versionConfigUrl), with the texts of its update dialog.
 */
public class UpdateInfo implements Serializable {
    /** 1: the update is required; the dialog cannot be dismissed. */
    public static final int FORCE_UPDATE = 1;

    public int vercode;  // 最新版本号
    public String vername;  // 最新版本名
    public String url;  // 安装包下载地址
    public int force;  // 是否强制更新
    public String title;  // 弹窗标题
    public String detail;  // 更新内容
    public String btncancel;  // 取消按钮文案
    public String btnconfirm;  // 确认按钮文案

    public boolean isForce() {
        // Any value other than 1, including the default 0, makes the update optional.
        return force == FORCE_UPDATE;
    }
}
