/*
 * Provides gold-related calls. fetchWatchGold reads a WatchVideoGoldInfo from
 * ApiUrls.popupPlayTaskUrl. withdrawCash sends the current user's uid and sid as params to
 * ApiUrls.launchMsgUrl and parses the response as a list of WithdrawCashEntity.
 */
package com.briterex.video.home.api;

import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.home.entity.WatchVideoGoldInfo;
import com.briterex.video.home.entity.WithdrawCashEntity;
import com.briterex.video.user.User;
import com.briterex.video.user.UserManager;

public class UserGoldApi {
        class WatchGoldRequest extends BaseRequest {

        @Override
        public String getUrl() {
            return ApiUrls.popupPlayTaskUrl;
        }

        @Override
        public Object parseData(String data) {
            return Json.fromJson(data, WatchVideoGoldInfo.class);
        }
    }
    /**
     * Extends RxApiRequest directly instead of BaseRequest, and its values go through addParam
     * rather than addHeader.
     */
    class WithdrawCashRequest extends RxApiRequest {

        @Override
        public String getUrl() {
            return ApiUrls.launchMsgUrl;
        }

        @Override
        public Object parseData(String data) {
            return Json.fromJsonList(data, WithdrawCashEntity.class);
        }
    }
    /*提现请求*/
    public void withdrawCash(ResultCallback callback){
        WithdrawCashRequest request=new WithdrawCashRequest();
        // Precondition: getUser must return a user, because its uid and sid are read with no null
        // check.
        User user = UserManager.getInstance().getUser();
        request.addParam("uid",user.getUid());
        request.addParam("sid",user.getSid());
        request.request(callback);
    }
    /*获取激励视频的金币数量*/
    public void fetchWatchGold(ResultCallback callback){
        new WatchGoldRequest().request(callback);
    }
}
