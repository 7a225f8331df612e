/*
 * Groups the popups offered at app start and at app exit into two lists of PopupDetailEntity,
 * either of which may be null.
 */
package com.briterex.video.home.entity;

import java.io.Serializable;
import java.util.List;

public class PopupEntity implements Serializable {
    /* 启动APP 弹窗
     */
    public List<PopupDetailEntity> initiate;

    /* 退出APP弹窗
     */
    public List<PopupDetailEntity> quit;
}
