/*
 * Two helpers work around Fresco's main disk cache: prepareImageFile asks the pipeline to download
 * a video's picture there, and getImageFile later looks the same URI up by the same encoded cache
 * key and returns the cached file. A lookup finds the file only after a prefetch or display has
 * finished writing it.
 */
package com.briterex.video.storage.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.briterex.video.home.entity.NiceVideo;

import java.io.File;
import java.io.FileNotFoundException;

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
        // The returned data source is dropped and a null caller context is passed, so no caller
        // learns when or whether the fetch finishes.
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(Uri.parse(video.getPic())), null);
    }

    /**
     * The disk-cache file of an image already shown (or prefetched), for sharing it as a file.
     * Throws FileNotFoundException when the image is not in the cache.
     */
    public static File getImageFile(Uri uri, Context context) throws FileNotFoundException {
        // Only the main file cache is searched; an image kept in the small-image cache is reported
        // as not cached.
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri), context);
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(key);
        // A null resource also fails this instanceof, which is how a cache miss becomes the
        // exception.
        if (!(resource instanceof FileBinaryResource)) {
            throw new FileNotFoundException("image not cached: " + uri);
        }
        return ((FileBinaryResource) resource).getFile();
    }
}
