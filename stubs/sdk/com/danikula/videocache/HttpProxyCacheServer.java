// Stand-in for AndroidVideoCache (com.danikula.videocache): there is no caching proxy here, so
// getProxyUrl hands back the URL it is given and the player reads the source directly.
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

public class HttpProxyCacheServer {

    private final long maxCacheSize;
    private final int maxCacheFilesCount;
    private final File cacheDirectory;

    private HttpProxyCacheServer(Builder builder) {
        this.maxCacheSize = builder.maxCacheSize;
        this.maxCacheFilesCount = builder.maxCacheFilesCount;
        this.cacheDirectory = builder.cacheDirectory;
    }

    public String getProxyUrl(String url) {
        // Hands back the url as given, unlike AndroidVideoCache, which returns a local proxy
        // address that caches the stream while serving it.
        return url;
    }

    public static final class Builder {
        private long maxCacheSize;
        private int maxCacheFilesCount;
        private File cacheDirectory;

        public Builder(Context context) {
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            this.maxCacheFilesCount = count;
            return this;
        }

        public Builder cacheDirectory(File file) {
            this.cacheDirectory = file;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
