/*
 * Carries the asset panel data and turns its raw fields into what the screen needs. Int switches
 * become booleans, money is formatted for display, and the banners are flattened into a list of
 * image URLs.
 */
package com.briterex.video.my.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The My tab's asset panel from extensionPageUrl: coins and money, the task, invite and
 * apprentice sections with their switches (1 on, 0 off), the banners and the share texts.
 */
public class MyAsset {

    String coin;
    String money;
    String task_txt;
    String task_url;
    String aptc_txt;
    String aptc_url;
    int aptc_cnt;
    String official_weixin;
    String wx_share_text;
    String wx_pyqshare_text;

    /**
     * A switch counts as on only when it is exactly 1; 0 or any other value reads as off in the
     * getters below.
     */
    int new_user_onff;
    int task_onoff;
    int aptc_onoff;
    int pgc_onoff;
    int pannel_faq;
    int pannel_income;
    int pannel_task;

    List<BannersBean> banners;

    public String plytitle;
    public String btnlabel;
    public String btnlink;
    public String new_user_url;
    public String qq_qshare_text;
    public String qq_qshare_url;
    public String pgc_reg_url;
    /**
     * Play-to-withdraw task: 0 none, 1 in progress, 2 done (cash ready), 3 withdrawn.
     */
    public int plywdrwstatus;
    public int plycnt;
    public int tplycnt;

    /**
     * One banner: its image address and the address it links to.
     */
    public static class BannersBean {
        String pic;
        String url;

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Money for display with two decimals, e.g. "5" gives "5.00". Text that is not a number is
     * returned as it is.
     */
    public static String transformSum(String money) {
        // Null or empty money shows as zero.
        if (TextUtils.isEmpty(money)) {
            return "0.00";
        }
        try {
            // Locale.US keeps the decimal point a dot whatever the device language. For example,
            // "3.456" gives "3.46" and "12" gives "12.00".
            return String.format(Locale.US, "%.2f", Double.parseDouble(money));
        } catch (NumberFormatException e) {
            return money;
        }
    }

    public String getCoin() {
        return coin;
    }

    public String getMoney() {
        return money;
    }

    public String getTask_txt() {
        return task_txt;
    }

    public String getTask_url() {
        return task_url;
    }

    public String getAptc_txt() {
        return aptc_txt;
    }

    public String getAptc_url() {
        return aptc_url;
    }

    public int getAptc_cnt() {
        return aptc_cnt;
    }

    public String getOfficial_weixin() {
        return official_weixin;
    }

    public String getWx_share_text() {
        return wx_share_text;
    }

    public String getWx_pyqshare_text() {
        return wx_pyqshare_text;
    }

    public boolean getNew_user_onff() {
        return new_user_onff == 1;
    }

    public boolean getTask_onoff() {
        return task_onoff == 1;
    }

    public boolean getAptc_onoff() {
        return aptc_onoff == 1;
    }

    public boolean isPgcSwitchOn() {
        return pgc_onoff == 1;
    }

    public boolean showPannelFaq() {
        return pannel_faq == 1;
    }

    public boolean showPannelIncome() {
        return pannel_income == 1;
    }

    public boolean showPannelTask() {
        return pannel_task == 1;
    }

    /**
     * The task is over when none is running and no cash waits (status neither 1 nor 2).
     */
    public boolean isPlayWithdrawCashTaskOver() {
        // So status 0, status 3 and any unknown value all count as over.
        return plywdrwstatus != 1 && plywdrwstatus != 2;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    /**
     * The banners' image URLs, in the order of getBanners.
     */
    public List<String> getBannerUrls() {
        // Always returns a new list, empty when the server sent no banners, so callers need no
        // null check. A banner without a picture adds a null entry.
        List<String> urls = new ArrayList<>();
        if (banners != null) {
            for (BannersBean banner : banners) {
                urls.add(banner.getPic());
            }
        }
        return urls;
    }
}
