/*
 * Runs two start-up steps in order. initDeviceFlags fills the static fields of EmulatorFlags with
 * the app context, the system ANDROID_ID and a stored app-made id. initFresco then sets up Fresco
 * with separate main and small-image disk caches, and ImageFileUtils.prepareImageFile does nothing
 * until that has run.
 */
package com.briterex.video.storage.init;

import android.app.Application;
import android.provider.Settings;
import android.text.TextUtils;

import com.briterex.video.annotation.CacheDirs;
import com.briterex.video.base.ui.recycleview.helper.EmulatorFlags;
import com.briterex.video.base.utils.prefs.PreferenceUtils;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;
import java.util.UUID;

/**
 * The main process's second start-up step: the device identity sent with every request, and
 * Fresco with its disk caches under the CacheDirs image folders.
 */
public class AppInitializer {

    private static final String TTK_DEV_ID_KEY = "ttk_dev_id";

    public static void init(Application application) {
        initDeviceFlags(application);
        initFresco(application);
    }

    private static void initDeviceFlags(Application application) {
        EmulatorFlags.appContext = application;
        String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, so devId falls back to an empty string rather than null.
        EmulatorFlags.devId = androidId == null ? "" : androidId;
        // The app's own device id is made once and kept, so it stays the same across starts.
        String ttkDevId = PreferenceUtils.getString(TTK_DEV_ID_KEY, "");
        if (TextUtils.isEmpty(ttkDevId)) {
            // A random UUID without hyphens is 32 hex characters; it lives in preferences, so
            // clearing app data yields a new one.
            ttkDevId = UUID.randomUUID().toString().replace("-", "");
            PreferenceUtils.put(TTK_DEV_ID_KEY, ttkDevId);
        }
        EmulatorFlags.ttkDevId = ttkDevId;
    }

    private static void initFresco(Application application) {
        DiskCacheConfig mainCache = DiskCacheConfig.newBuilder(application)
                .setBaseDirectoryPath(new File(CacheDirs.getFrescoPath()))
                .setBaseDirectoryName(new File(CacheDirs.getMainCachePath()).getName())
                .build();
        DiskCacheConfig smallCache = DiskCacheConfig.newBuilder(application)
                .setBaseDirectoryPath(new File(CacheDirs.getFrescoPath()))
                .setBaseDirectoryName(new File(CacheDirs.getSmallCachePath()).getName())
                .build();
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(application)
                .setMainDiskCacheConfig(mainCache)
                .setSmallImageDiskCacheConfig(smallCache)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(application, config);
    }
}
