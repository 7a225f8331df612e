// Stand-in for OkGo 3 (com.lzy.okgo): the entry point. Requests run for real over the OkHttp
// client set here (or a default one), and can be cancelled by tag.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private Application context;
    private OkHttpClient okHttpClient;

    /** Calls not yet delivered to their callback, by the tag of their request. */
    private final Map<Object, List<Call>> callsByTag = new HashMap<>();

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        this.context = app;
        return this;
    }

    /** Every request sent after this goes through the given client. */
    public OkGo setOkHttpClient(OkHttpClient client) {
        if (client == null) {
            throw new IllegalArgumentException("okHttpClient == null");
        }
        synchronized (this) {
            this.okHttpClient = client;
        }
        return this;
    }

    /** The client set with setOkHttpClient, or a default one made on first use. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // This is a plain OkHttpClient with OkHttp's own defaults, unlike OkGo, which builds
            // its default client with its own timeouts in its constructor.
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /**
     * Cancels the calls of every request tagged with tag that has not reached its callback yet.
     * Their callbacks get onError (with the cancel's IOException) and onFinish.
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        List<Call> calls;
        synchronized (callsByTag) {
            calls = callsByTag.remove(tag);
        }
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }

    /** Used by Request: keeps a sent call under its tag until its result is delivered. */
    public void addCall(Object tag, Call call) {
        if (tag == null) {
            return;
        }
        synchronized (callsByTag) {
            List<Call> calls = callsByTag.get(tag);
            if (calls == null) {
                calls = new ArrayList<>();
                callsByTag.put(tag, calls);
            }
            calls.add(call);
        }
    }

    /** Used by Request: forgets a call once its result is delivered. */
    public void removeCall(Object tag, Call call) {
        if (tag == null) {
            return;
        }
        synchronized (callsByTag) {
            List<Call> calls = callsByTag.get(tag);
            if (calls != null) {
                calls.remove(call);
                if (calls.isEmpty()) {
                    callsByTag.remove(tag);
                }
            }
        }
    }
}
