/*
 * Extends the OkGo request wrapper so that a call carries the logged-in user's uid and sid as
 * headers.
 */
package com.briterex.video.common.http;

import com.briterex.video.user.User;
import com.briterex.video.user.UserManager;

public abstract class AuthenticatedRequest extends OkGoRequest {

    public void executeWithAuth(EntityCallback callback) {

        // When no one is logged in, the request still goes out, just without these two headers.
        if (UserManager.getInstance().hasLogin()) {
            User user  = UserManager.getInstance().getUser() ;
            this.addHeader(AuthKeys.UID_KEY , user.getUid()) ;
            this.addHeader(AuthKeys.SID_KEY , user.getSid()) ;
        }

        super.execute(callback);
    }

    private static class AuthKeys {
        public static final String UID_KEY = "uid" ;
        public static final String SID_KEY = "sid" ;
    }
}
