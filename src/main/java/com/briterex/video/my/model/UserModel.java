package com.briterex.video.my.model;

import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.AuthenticatedRequest;
import com.briterex.video.common.http.EntityCallback;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.my.request.UserRequest;

/**
 * The logged-in user's data on the server: the profile (userInfoUrl) and the unread message count.
 */
public class UserModel {

    static class UnreadCountRequest extends AuthenticatedRequest {
        @Override
        public String getUrl() {
            return ApiUrls.getUnreadCountUrl;
        }
    }

    /** The profile, as a User. */
    public void fetch(ResultCallback callback) {
        UserRequest.create().request(callback);
    }

    /** The callback's type argument (UnreadMsgCnt) is what the data is read as. */
    public void fetchUnreadCount(EntityCallback callback) {
        new UnreadCountRequest().executeWithAuth(callback);
    }
}
