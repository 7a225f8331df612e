/*
 * Each public method maps one profile field to its parameter name and passes it through update.
 * update sends a single updateUserInfoUrl request holding that one parameter, so changing two
 * fields means two requests.
 */
package com.briterex.video.my.model;

import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.ResultCallback;

/**
 * Saves one profile field at a time on updateUserInfoUrl. The value goes as a form parameter
 * (nick and intro may hold text that a header cannot carry).
 */
public class UserEditModel {

    static class UpdateInfoRequest extends BaseRequest {
        @Override
        public String getUrl() {
            return ApiUrls.updateUserInfoUrl;
        }
    }

    public void updateGender(int gender, ResultCallback callback) {
        // The int gender goes as its decimal text; for example, 1 becomes "1".
        update("gender", String.valueOf(gender), callback);
    }

    public void updateNick(String nick, ResultCallback callback) {
        update("nick", nick, callback);
    }

    public void updateIntro(String intro, ResultCallback callback) {
        update("intro", intro, callback);
    }

    public void updateAge(String age, ResultCallback callback) {
        update("age", age, callback);
    }

    /**
     * Builds a fresh request on every call; the result or the failure goes straight to the
     * caller's callback.
     */
    private void update(String key, String value, ResultCallback callback) {
        UpdateInfoRequest request = new UpdateInfoRequest();
        request.addParam(key, value);
        request.request(callback);
    }
}
