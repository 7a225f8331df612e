/*
 * isValid guards saveBitmap. saveBitmap makes the parent folder, compresses the bitmap as JPEG at
 * quality 90 into the file, and closes the stream whatever happens.
 */
package com.briterex.video.base.utils.bitmap;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap checks and saving.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Not null, not recycled and not empty.
     */
    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    /**
     * Writes the bitmap as a JPEG, creating the parent folders; false when it could not be written.
     */
    public static boolean saveBitmap(File file, Bitmap bitmap) {
        if (file == null || !isValid(bitmap)) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked. If the folder is still missing, opening the stream
            // throws and the method returns false.
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The return value is compress's own. JPEG has no alpha channel, so transparent pixels
            // are not kept.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
