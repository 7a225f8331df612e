/*
 * Lazily builds one OkHttpClient with a 15 s connect timeout and 30 s read and write timeouts.
 * init hands it to OkGo, and every later getClient caller gets the same instance. When the
 * api.server property is set at first build, ApiServerInterceptor redirects matching requests.
 */
package com.briterex.video.storage.http;

import android.app.Application;
import android.text.TextUtils;

import com.briterex.video.common.http.ApiUrls;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Builds the one OkHttp client that OkGo and HttpRequestHelper share. The system property
 * api.server (for example http://127.0.0.1:8608) sends the requests for the API host to that
 * address instead; the paths stay as written.
 */
public class HttpInitializer {

    public static final String API_SERVER_PROPERTY = "api.server";

    /**
     * Guarded by the synchronized getClient; built at most once per process.
     */
    private static OkHttpClient client;

    public static void init(Application application) {
        OkGo.getInstance().setOkHttpClient(getClient());
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);
            // Read only on the first build; setting the property later has no effect on the cached
            // client.
            String apiServer = System.getProperty(API_SERVER_PROPERTY);
            if (!TextUtils.isEmpty(apiServer)) {
                // HttpUrl.get throws IllegalArgumentException if either the API base URL or the
                // property value is not a valid http or https URL.
                builder.addInterceptor(new ApiServerInterceptor(HttpUrl.get(ApiUrls.apiBaseUrl).host(), HttpUrl.get(apiServer)));
            }
            client = builder.build();
        }
        return client;
    }

    /**
     * Rewrites the scheme, host and port of the requests for the API host.
     */
    static class ApiServerInterceptor implements Interceptor {
        private final String apiHost;
        private final HttpUrl server;

        ApiServerInterceptor(String apiHost, HttpUrl server) {
            this.apiHost = apiHost;
            this.server = server;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            // Matches on host alone, whatever the original scheme or port. Path, query, headers
            // and body stay, so a call to the API host's /feed goes to the server's scheme, host
            // and port with /feed.
            if (url.host().equals(apiHost)) {
                url = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }
}
