/*
 * A lazily created singleton that builds and runs one OkHttp POST per request call and returns the
 * body text. The request gets a form body from the params, then headers in three layers: the
 * device params, the logged-in user's uid and sid, and last the caller's headers.
 */
package com.briterex.video.common.http;

import com.briterex.video.appinfo.DeviceInfo;
import com.briterex.video.storage.http.HttpInitializer;
import com.briterex.video.user.User;
import com.briterex.video.user.UserManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a blocking POST for RxApiRequest over the shared OkHttp client: the params as a form
 * body, the given headers, the device headers, and uid/sid when a user is logged in.
 */
public class HttpRequestHelper {

    /**
     * The holder class is initialised on the first getInstance call, so the instance is made once
     * and lazily, with class loading doing the locking.
     */
    private static class Holder {
        private static final HttpRequestHelper instance = new HttpRequestHelper();
    }

    public static HttpRequestHelper getInstance() {
        return Holder.instance;
    }

    private HttpRequestHelper() {
    }

    /**
     * Runs on the caller's thread and returns the body text; a failed connection or an HTTP error
     * code throws.
     */
    public String request(String url, HashMap<String, String> params, HashMap<String, String> headers) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are sent as empty strings, so a param a mapped to null goes out as a=.
            body.add(entry.getKey(), nullToEmpty(entry.getValue()));
        }
        Request.Builder builder = new Request.Builder().url(url).post(body.build());
        for (Map.Entry<String, String> entry : DeviceInfo.getInstance().getDeviceParams().entrySet()) {
            builder.header(entry.getKey(), nullToEmpty(entry.getValue()));
        }
        if (UserManager.getInstance().hasLogin()) {
            User user = UserManager.getInstance().getUser();
            builder.header("uid", user.getUid());
            builder.header("sid", user.getSid());
        }
        // Added last because Request.Builder.header replaces an earlier value with the same name,
        // so a caller's header overrides the device and login ones.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), nullToEmpty(entry.getValue()));
        }
        // try-with-resources closes the response, also when the status check throws.
        try (Response response = HttpInitializer.getClient().newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new java.io.IOException("HTTP " + response.code() + " " + url);
            }
            return response.body().string();
        }
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
