/*
 * Each call builds a one-off BaseRequest for its address, puts the uid in the ouid header and
 * hands the reply to the caller's callback. Nothing is cached or kept between calls.
 */
package com.briterex.video.author.model;

import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.user.Author;

/**
 * An author's profile and following them, by uid (sent as the "ouid" header). Results go to the
 * caller's callback: the Author for fetchAuthor, the server's answer for follow and unfollow.
 */
public class AuthorRepository {
    private static final String OUID_KEY = "ouid";

    public void fetchAuthor(String uid, ResultCallback callback) {
        RxApiRequest request = new BaseRequest() {
            @Override
            public String getUrl() {
                return ApiUrls.userInfoByIdUrl;
            }

            @Override
            public Object parseData(String data) {
                // Turns the data body into an Author. The presenter checks the type of the result,
                // so anything else is dropped there.
                return Json.fromJson(data, Author.class);
            }
        };
        request.addHeader(OUID_KEY, uid);
        request.request(callback);
    }

    public void follow(String uid, ResultCallback callback) {
        send(ApiUrls.followUrl, uid, callback);
    }

    public void unfollow(String uid, ResultCallback callback) {
        send(ApiUrls.unfollowUrl, uid, callback);
    }

    /**
     * Follow and unfollow differ only in address, and their reply is left to BaseRequest's default
     * parsing. url is final so that the anonymous request can read it.
     */
    private void send(final String url, String uid, ResultCallback callback) {
        RxApiRequest request = new BaseRequest() {
            @Override
            public String getUrl() {
                return url;
            }
        };
        request.addHeader(OUID_KEY, uid);
        request.request(callback);
    }
}
