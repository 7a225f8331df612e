/*
 * A process-wide singleton that lazily parses the config JSON stored in preferences under
 * "appconfig_share_url" into a ShareUrlEntity, caches it, and serves each setting from that cached
 * object. Every getter goes through getShareUrl, which parses only while the cache is null.
 * setShareUrl swaps the in-memory object, and clearCache makes the next getter re-read
 * preferences; neither writes the stored JSON. When no entity is available, getters fall back to
 * built-in texts, string resources, 0, 200, false, empty strings or null. isRewardSystemEnabled
 * instead falls back to ChannelHelper's channel check.
 */
package com.briterex.video.appinfo;

import android.text.TextUtils;

import com.briterex.video.R;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.base.utils.json.Json;
import com.briterex.video.base.utils.prefs.PreferenceUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.home.entity.AppConfigEntity.ShareUrlEntity;

import java.util.List;
import java.util.Random;

/**
 * app 配置信息帮助类
 * 用以获取部分配置参数，如分享文案、分享URL等
 */
public class AppConfigHelper {
    private static final String TAG = "AppConfig";

    /**
     * Int switch fields count as on only when equal to 1; any other value reads as off.
     */
    private static final int ENABLED_FLAG = 1;

    /** 展开 */
    private static final int ACTIVE_FLAG = 1;

    /**
     * Null means not parsed yet, or the last parse threw or produced nothing, so the next getter
     * tries again.
     */
    private ShareUrlEntity shareUrlCache;

    /**
     * Holder class: the instance is created when this class is first loaded, on the first
     * getInstance call, and JVM class initialization creates it once.
     */
    private static class AppConfigHolder {
        private static AppConfigHelper instance = new AppConfigHelper();
    }

    public static AppConfigHelper getInstance() {
        return AppConfigHolder.instance;
    }

    /** 从本地保存的 JSON 中解析配置，并缓存结果 */
    public ShareUrlEntity getShareUrl() {
        // A missing key parses from "" instead. If fromJson throws, the trace is printed and the
        // cache stays null, so every later getter repeats the parse until one succeeds.
        if (shareUrlCache == null) {
            try {
                shareUrlCache = Json.fromJson(PreferenceUtils.getString("appconfig_share_url", ""), ShareUrlEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return shareUrlCache;
    }

    public void setShareUrl(ShareUrlEntity shareUrl) {
        this.shareUrlCache = shareUrl;
    }

    public String getCommentDefaultText() {
        ShareUrlEntity shareUrl = getShareUrl();
        // The built-in text is used both when there is no config and when the config lacks this
        // field.
        return shareUrl != null && shareUrl.cmtdeftxt != null ? shareUrl.cmtdeftxt : "写评论，拿金币!";
    }

    public String getCommentPopupText() {
        ShareUrlEntity shareUrl = getShareUrl();
        String commentPopupText = "写点评论吧...";
        return shareUrl != null && shareUrl.cmtpopuptxt != null ? shareUrl.cmtpopuptxt : commentPopupText;
    }

    public boolean isAthUnfold() {
        ShareUrlEntity shareUrl = getShareUrl();
        if (shareUrl != null) {
            // Needs athunfold to be exactly 1; 0, 2 or no config all give false.
            return ACTIVE_FLAG == shareUrl.athunfold;
        }
        return false;
    }

    public boolean isAllowPlayInItem() {

        ShareUrlEntity shareUrl = getShareUrl();
        return shareUrl != null && ENABLED_FLAG == shareUrl.allowPlayInItem;
    }

    /**
     * Returns one entry of the configured sharevideo list, chosen uniformly, or a built-in share
     * page when there is no config or the list is empty. For example, a size of 3 gives
     * nextInt(3), one of indices 0 to 2.
     */
    public String getRandomShareVideoUrl() {
        String url = "http://h5.videoshare.example/h5/share/share.html?";
        ShareUrlEntity shareUrl = getShareUrl();
        if (shareUrl != null) {
            List<String> sharevideo = shareUrl.sharevideo;
            if (!ListUtils.isEmpty(sharevideo)) {
                Random random = new Random();
                int listSize = sharevideo.size();
                int rand = random.nextInt(listSize);
                if (rand < listSize) {
                    url = sharevideo.get(rand);
                }
            }
        }

        // Callers can then append query parameters directly: "…/share.html" becomes
        // "…/share.html?", while "…?a=1" is left as is. A null entry picked from the list is
        // returned as null, because the check skips it.
        if (!TextUtils.isEmpty(url) && !url.contains("?")) {
            url += "?";
        }
        return url;
    }

    public int getVsType() {
        ShareUrlEntity shareUrl = getShareUrl();
        // The numeric getters return 0 without a config; with one, the field is returned
        // unchanged.
        return shareUrl != null ? shareUrl.vstype : 0;
    }
    public int getRedpShowType() {
        ShareUrlEntity shareUrl = getShareUrl();
        return shareUrl == null ? 0 : shareUrl.redpshowtype;
    }

    public String getVsTemplate() {
        ShareUrlEntity shareUrl = getShareUrl();
        // The "" fallback applies only without a config; a config lacking vstemplate yields null
        // here.
        return shareUrl != null ? shareUrl.vstemplate : "";
    }

    public int getLoginStyle() {
        ShareUrlEntity shareUrl = getShareUrl();
        return shareUrl != null ? shareUrl.login_style : 0;
    }

    public int getMaxCommentLength() {
        ShareUrlEntity shareUrl = getShareUrl();
        // 200 applies only when nothing is cached; a cached config's value is used as is, with no
        // lower bound.
        return shareUrl == null ? 200 : shareUrl.maxCommentLength;
    }

    public boolean isIndexRedpIconSwitchOn(){
        ShareUrlEntity shareUrl = getShareUrl();
        return shareUrl != null
                && shareUrl.index_redp_icon_switch == ENABLED_FLAG;
    }

    public boolean isRewardSystemEnabled() {
        ShareUrlEntity shareUrl = getShareUrl();
        boolean enabled = false;
        // A stored config decides by its switch. Only without one does the channel decide,
        // enabling the system just when the channel code is the special code.
        if (shareUrl != null) {
            enabled = shareUrl.reward_system_switch == ENABLED_FLAG;
        } else {
            enabled = ChannelHelper.isChannelCodeSpecial();
        }
        return enabled;
    }

    public boolean isCommentBindPhoneEnabled() {
        ShareUrlEntity shareUrl = getShareUrl();
        if (shareUrl != null) {
            return shareUrl.comment_bind_phone_switch == ENABLED_FLAG;
        }
        return false;
    }

    public String getCommentBindPhoneText() {
        ShareUrlEntity shareUrl = getShareUrl();
        return shareUrl != null ? shareUrl.comment_bind_phone_text : "";
    }

    public List<String> getGdtPosIdsHorizontal() {
        ShareUrlEntity shareUrl = getShareUrl();
        // Both ad position lists come back null without a config, so callers must check for null
        // as well as for empty.
        return shareUrl != null ? shareUrl.gdtposids_horzontal : null;
    }

    public List<String> getGdtPosIdsVertical() {
        ShareUrlEntity shareUrl = getShareUrl();
        return shareUrl != null ? shareUrl.gdtposids_vertical : null;
    }

    public String getFollowSearchTextRecommend() {
        ShareUrlEntity shareUrl = getShareUrl();
        // Missing config or field falls back to a string resource; this variant uses the "outside"
        // default, the other two share follo_search_default.
        return shareUrl != null && shareUrl.followsearchtxt_recommand != null
                ? shareUrl.followsearchtxt_recommand : ResourceUtils.getString(R.string.follo_search_default_outside);
    }

    public String getFollowSearchTextFromHome() {
        ShareUrlEntity shareUrl = getShareUrl();
        return shareUrl != null && shareUrl.followsearchtxt_from_home != null
                ? shareUrl.followsearchtxt_from_home : ResourceUtils.getString(R.string.follo_search_default);
    }

    public String getFollowSearchTextFromRecommend() {
        ShareUrlEntity shareUrl = getShareUrl();
        return shareUrl != null && shareUrl.followsearchtxt_from_recommand != null
                ? shareUrl.followsearchtxt_from_recommand : ResourceUtils.getString(R.string.follo_search_default);
    }

    public String getAuthorShareUrl() {
        ShareUrlEntity shareUrl = getShareUrl();
        // Both author share getters give null when there is no config or no value.
        return shareUrl != null && shareUrl.url_author_share!= null ? shareUrl.url_author_share : null;
    }

    public boolean isShowShareBtnInAuthor() {
        ShareUrlEntity shareUrl = getShareUrl();
        // The boolean field is read directly, so a config that omits it gives the field's default.
        return shareUrl != null && shareUrl.show_share_btn_in_author;
    }

    public String getAuthorShareText() {
        ShareUrlEntity shareUrl = getShareUrl();
        return shareUrl != null && shareUrl.txt_author_share!= null ? shareUrl.txt_author_share : null;
    }


    /**
     * Call after the stored JSON changes, so the next getter parses the new value instead of the
     * cached one.
     */
    public void clearCache() {
        shareUrlCache = null;
    }
}
