/*
 * checkFile accepts only a non-empty path that names a readable regular file; directories fail.
 */
package com.briterex.video.base.utils.file;

import android.text.TextUtils;

import com.briterex.video.base.utils.log.Logger;

import java.io.File;

/**
 * File checks for the uploaders.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * True when the path names a readable file; a missing one is logged.
     */
    public static boolean checkFile(String path) {
        boolean ok = !TextUtils.isEmpty(path) && new File(path).isFile() && new File(path).canRead();
        if (!ok) {
            // record is false, so the failure goes only to the error log and is not reported to
            // Bugly.
            Logger.errorOrRecord(false, "file not found or not readable: " + path);
        }
        return ok;
    }
}
