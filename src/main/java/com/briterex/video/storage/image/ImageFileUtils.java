package com.briterex.video.storage.image;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.briterex.video.home.entity.NiceVideo;

/**
 * Local files of the images the app shows, kept in Fresco's disk cache.
 */
public class ImageFileUtils {

    /**
     * Fetches the video's picture (an animated image for the animated-image tab) into the disk
     * cache ahead of showing it. Nothing happens before Fresco is set up or without a picture.
     */
    public static void prepareImageFile(NiceVideo video) {
        if (video == null || TextUtils.isEmpty(video.getPic()) || !Fresco.hasBeenInitialized()) {
            return;
        }
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(Uri.parse(video.getPic())), null);
    }
}
