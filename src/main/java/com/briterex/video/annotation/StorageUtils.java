/*
 * Storage helpers. They locate the internal folders, primary external storage and two fixed mount
 * paths, measure free space on each, pick a writable base folder, and total and format folder
 * sizes. pickStorageDir ties these together: it checks each volume's free space in turn, probes
 * the chosen one with a temp file, and falls back to the internal files folder. Context-based
 * lookups go through ResourceUtils.getContext().
 */
package com.briterex.video.annotation;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.briterex.video.base.utils.ResourceUtils;

import java.io.File;

public final class StorageUtils {
    /**
     * Binary units kept as doubles so the divisions in formatSize keep fractions: KB is 1,024, MB
     * is 1,048,576 and GB is 1,073,741,824.
     */
    private static final double KB = 1024.0;
    private static final double MB = KB * KB;
    private static final double GB = MB * KB;

    /**
     * 检查外部存储状态是否正常可用
     *
     * @return 有权访问外部存储 true，否则 false
     */
    public static Boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static String getInternalCacheDir() {
        Context context = ResourceUtils.getContext();
        return context.getCacheDir().getAbsolutePath();
    }

    public static String getInternalFilesDir() {
        Context context = ResourceUtils.getContext();
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Returns free bytes on primary external storage, or 0 when it is not mounted. The product is
     * taken in long, so 1,000,000 blocks of 4,096 bytes give 4,096,000,000 without int overflow.
     */
    public static long getExternalAvailableSize() {
        long size = 0;
        if (isExternalStorageMounted()) {
            File SDCardDir = Environment.getExternalStorageDirectory();
            StatFs fs = new StatFs(SDCardDir.getPath());
            long bSize = fs.getBlockSize();
            long availableBlocks = fs.getAvailableBlocks();
            size = availableBlocks * bSize;
        }
        return size;
    }

    /**
     * Measures the fixed /mnt/sdcard2 path, but only when primary external storage is mounted; it
     * returns 0 if either check fails.
     */
    public static long getSdcard2AvailableSize() {
        long size = 0;
        if (isExternalStorageMounted()) {
            String path = getSdcard2Path();
            File f = new File(path);
            if (f.exists()) {
                StatFs fs = new StatFs(path);
                long bSize = fs.getBlockSize();
                long availableBlocks = fs.getAvailableBlocks();
                size = availableBlocks * bSize;
            }
        }
        return size;
    }

    /**
     * Takes the same measurement for /mnt/emmc, with no mount check, and returns 0 when the path
     * is absent.
     */
    public static long getEmmcAvailableSize() {
        long size = 0;
        String path = getEmmcPath();
        File f = new File(path);
        if (f.exists()) {
            StatFs fs = new StatFs(path);
            long bSize = fs.getBlockSize();
            long availableBlocks = fs.getAvailableBlocks();
            size = availableBlocks * bSize;
        }
        return size;
    }

    public static String getExternalStorageDir() {
        File external_dir = Environment.getExternalStorageDirectory();
        return external_dir.getAbsolutePath();
    }

    public static String getSdcard2Path() {
        return "/mnt/sdcard2";
    }

    public static String getEmmcPath() {
        return "/mnt/emmc";
    }

    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // Takes the text after the last '/', so "/a/b.mp4" gives "b.mp4". With no slash,
        // lastIndexOf returns -1 and the whole string comes back; a trailing slash gives an empty
        // string.
        int pos = path.lastIndexOf("/");
        return path.substring(pos + 1);
    }

    public static String pickStorageDir(long needSpace) {
        String storage_dir = null;

        // Candidates are tried in a fixed order: primary external storage, then /mnt/sdcard2, then
        // /mnt/emmc. The first whose free bytes are strictly greater than needSpace wins.
        if (getExternalAvailableSize() > needSpace) {
            storage_dir = getExternalStorageDir();
        } else if (getSdcard2AvailableSize() > needSpace) {
            storage_dir = getSdcard2Path();
        } else if (getEmmcAvailableSize() > needSpace) {
            storage_dir = getEmmcPath();
        }

        if (storage_dir != null) {
            // 写入测试文件，确认目录可写
            try {
                // Every call creates a probe file here and deletes it again. If the write fails,
                // the internal files directory is used instead.
                File.createTempFile("testdream", ".temp", new File(storage_dir)).delete();
            } catch (Exception e) {
                e.printStackTrace();
                storage_dir = getInternalFilesDir();
            }
        } else {
            // When no candidate has enough space, the internal files folder is used without a
            // probe write.
            storage_dir = ResourceUtils.getContext().getFilesDir().getAbsolutePath();
        }
        return storage_dir;
    }

    public static String formatSize(long size) {
        String value = null;
        // Picks K, M or G by size and keeps one decimal. For example, 1,536 bytes gives "1.5K" and
        // 5,368,709,120 gives "5.0G".
        if (size < KB) {
        } else if (size < MB) {
            value = String.format("%.1f", size / KB);
            value += "K";
        } else if (size < GB) {
            value = String.format("%.1f", size / MB);
            value += "M";
        } else {
            value = String.format("%.1f", size / GB);
            value += "G";
        }
        return value;
    }

    public static long getDirSize(File dir) {
        long dirSize = 0;
        // Sums File.length() over the folder's direct entries with no recursion, so a subfolder
        // adds only its own entry length. A missing path, a plain file or a folder whose listing
        // comes back null gives 0.
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File _f : files) {
                    dirSize += _f.length();
                }
            }
        }
        return dirSize;
    }
}
