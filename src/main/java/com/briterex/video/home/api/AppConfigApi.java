/*
 * Groups three request types for app configuration, one each for the share-url config, the popup
 * list and the video tabs. Each public fetch method builds a new request and passes the caller's
 * callback to request. The share-url request also saves the raw response and its activetime to
 * preferences while parsing. The request classes are inner, non-static classes, so they are
 * created through an AppConfigApi instance.
 */
package com.briterex.video.home.api;

import android.text.TextUtils;

import com.briterex.video.base.utils.prefs.PreferenceUtils;
import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.home.entity.AppConfigEntity;
import com.briterex.video.home.entity.PopupEntity;
import com.briterex.video.home.entity.TabInfo;

/*应用的配置服务*/
public class AppConfigApi {
    /**
     * Because it is non-static, this class can only be instantiated with an enclosing
     * AppConfigApi.
     */
    public class ShareUrlRequest extends BaseRequest {

        @Override
        public String getUrl() {
            return ApiUrls.appConfigUrl;
        }

        @Override
        public Object parseData(String data) {
            if (!TextUtils.isEmpty(data)) {
                // The raw body is stored before parsing, so it is kept even when parsing yields no
                // entity.
                PreferenceUtils.put("appconfig_share_url", data);
            }
            // The activetime stored below comes from this parsed entity; an empty body parses to
            // null and keeps the stored one.
            AppConfigEntity.ShareUrlEntity shareUrlEntity= Json.fromJson(data, AppConfigEntity.ShareUrlEntity.class);
            //更新时间戳。
            if (shareUrlEntity != null) {
                PreferenceUtils.put("activetime",shareUrlEntity.activetime);
            }
            // The parsed entity, possibly null, is returned as the parse result.
            return shareUrlEntity;
        }
    }

    public class PopupRequest extends BaseRequest {

        @Override
        public String getUrl() {
            return ApiUrls.popupListUrl;
        }

        @Override
        public Object parseData(String data) {
            return Json.fromJson(data, PopupEntity.class);
        }
    }

    class TabInfoRequest extends BaseRequest {

        @Override
        public String getUrl() {
            return ApiUrls.videoTabsUrl;
        }

        @Override
        public Object parseData(String data) {
            // Parses a JSON list of TabInfoItem; HomeApiImpl.TabItemRequest uses the same URL and
            // the same parsing.
            return Json.fromJsonList(data,TabInfo.TabInfoItem.class);
        }
    }
    /*获取弹框列表*/
    public void fetchPopup(String popupPos,ResultCallback callback){
        PopupRequest popupRequest=new PopupRequest();
        // The popup position is added through addHeader under the name ref before the request is
        // sent.
        popupRequest.addHeader("ref",popupPos);
        popupRequest.request(callback);
    }
    public void fetchShareUrl(ResultCallback callback){
        new ShareUrlRequest().request(callback);
    }
    public void fetchTabInfo(ResultCallback callback){
        new TabInfoRequest().request(callback);
    }
}
