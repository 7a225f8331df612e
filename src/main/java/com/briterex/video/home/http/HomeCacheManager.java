/*
 * A lazily created singleton whose recycle clears Fresco's in-memory image caches.
 */
package com.briterex.video.home.http;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The home screen's in-memory caches: the feed's decoded images. recycle drops them when the home
 * screen closes; the disk caches stay for the next start.
 */
public class HomeCacheManager {

    /**
     * The holder class is initialized on the first getInst call, so the instance is created then,
     * once, with thread safety from class initialization.
     */
    private static class Holder {
        private static final HomeCacheManager instance = new HomeCacheManager();
    }

    public static HomeCacheManager getInst() {
        return Holder.instance;
    }

    private HomeCacheManager() {
    }

    public void recycle() {
        // Skipped when Fresco has not been initialized, because its image pipeline is not
        // available before then.
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }
}
