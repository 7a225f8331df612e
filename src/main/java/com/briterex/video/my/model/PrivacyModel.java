/*
 * Sends the server logout for the current session, attaching the user's uid and sid when someone
 * is logged in.
 */
package com.briterex.video.my.model;

import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.user.User;
import com.briterex.video.user.UserManager;

/**
 * Ends the session on the server (logoutUrl). The uid and sid are taken when logout is called,
 * since the local logout that follows clears the user before the request is sent.
 */
public class PrivacyModel {

    static class LogoutRequest extends BaseRequest {
        @Override
        public String getUrl() {
            return ApiUrls.logoutUrl;
        }
    }

    public void logout(ResultCallback callback) {
        LogoutRequest request = new LogoutRequest();
        // With no logged-in user the request still goes out, only without the uid and sid headers,
        // and the callback gets the answer as usual.
        if (UserManager.getInstance().hasLogin()) {
            User user = UserManager.getInstance().getUser();
            request.addHeader("uid", user.getUid());
            request.addHeader("sid", user.getSid());
        }
        request.request(callback);
    }
}
