/*
 * Each call builds a POST through the post factory, adds form params and runs it with the caller's
 * callback. The anonymous request's parseResponse turns the data into an Integer or into a
 * JSON-mapped object, depending on the class it was given. The phone calls share postPhone and
 * differ only in URL.
 */
package com.briterex.video.login.model;

import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.login.request.BasePostRequest;
import com.briterex.video.my.entity.BindStatus;

/**
 * Binds a phone or WeChat to the logged-in user and reads what is bound. A bind's Integer result is
 * the coins it paid (0 = none).
 */
public class BindModel {

    /** A request on url whose data is read as type (a number as Integer). */
    private static BasePostRequest post(final String url, final Class<?> type) {
        return new BasePostRequest() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public Object parseResponse(String data) {
                // Integer.class is special-cased because the data is a bare number: "5" becomes
                // Integer 5. Any other class goes through Json.fromJson. Integer.valueOf throws
                // NumberFormatException on data that is not a decimal integer.
                return type == Integer.class ? Integer.valueOf(data) : Json.fromJson(data, type);
            }
        };
    }

    /** phoneBindSmsUrl: an empty smsCode asks for a code (the answer 294 says the phone can be bound). */
    public void verifyPhone(String phone, String smsCode, int bindType, ResultCallback<Object> callback) {
        postPhone(ApiUrls.phoneBindSmsUrl, phone, smsCode, bindType, callback);
    }

    public void bindPhone(String phone, String code, int bindType, ResultCallback<Integer> callback) {
        postPhone(ApiUrls.phoneBindUrl, phone, code, bindType, callback);
    }

    /** Posts phone, code and bindType to url; the answer is read as an Integer. */
    private static void postPhone(String url, String phone, String code, int bindType, ResultCallback<?> callback) {
        // postPhone always parses as Integer, so verifyPhone's Object callback receives an Integer
        // too.
        BasePostRequest request = post(url, Integer.class);
        request.addParam("phone", phone);
        request.addParam("code", code);
        // The bind type travels as its decimal string, e.g. 0 becomes "0".
        request.addParam("type", String.valueOf(bindType));
        request.execute(callback);
    }

    /** json: the WeChat profile; bindType 1 takes the account over from a user who has it. */
    public void bindWeixin(String json, int bindType, ResultCallback<Integer> callback) {
        BasePostRequest request = post(ApiUrls.bindWeixinUrl, Integer.class);
        request.addParam("info", json);
        request.addParam("type", String.valueOf(bindType));
        request.execute(callback);
    }

    /** weixinBindStatusUrl: Integer 0 when WeChat is not bound, the account otherwise. */
    public void checkBindStatus(ResultCallback callback) {
        // Parsed with Object.class, so the result's runtime type is whatever Json.fromJson yields
        // for the data, not Integer.valueOf's.
        post(ApiUrls.weixinBindStatusUrl, Object.class).execute(callback);
    }

    public void loadBindStatus(ResultCallback<BindStatus> callback) {
        post(ApiUrls.bindStatusUrl, BindStatus.class).execute(callback);
    }
}
