/*
 * Works out the app's folder tree once, when the class is first loaded, and hands out the paths
 * through static getters. One root sits under the storage base chosen by StorageUtils and holds
 * image, video, crash, upload, apk, phoneinfo and blockcanary folders with nested subfolders. A
 * second root sits under the internal cache directory. Every path ends with a separator, so
 * callers can append file names directly. The static block builds the strings and then creates the
 * folders, and the delete and clear methods call createAllDirs again afterwards. Paths are not
 * recomputed if storage changes while the process runs.
 */
package com.briterex.video.annotation;

import android.os.Environment;

import com.briterex.video.storage.StorageConstants;

import java.io.File;

public final class CacheDirs {
    private static final String ROOT_PATH;              // 根目录 sd/BriteRex/
    private static final String CACHE_ROOT_PATH;        // 内部 缓存根目录
    private static final String IMAGE_DIR;              // 图片目录   sd/BriteRex/image/
    private static final String FRESCO_DIR;             // fresco 图片缓存目录  image/fresco_image/
    private static final String MAIN_CACHE_DIR;         // fresco 主缓存目录  image/fresco_image/main_cache/
    private static final String SMALL_CACHE_DIR;        // fresco 小图缓存目录  image/fresco_image/small_cache/
    private static final String VIDEO_DIR;              // 视频目录      sd/BriteRex/video/
    private static final String CRASH_DIR;              // 崩溃信息目录  sd/BriteRex/crash/
    private static final String RECORD_DIR;             // 记录目录  video/record/
    private static final String UPLOAD_DIR;             // 上传目录
    private static final String DOWNLOAD_DIR;           // 下载目录  video/download/
    private static final String APK_DIR;                // apk目录
    private static final String PHONE_INFO_DIR;                // 文件存放设备信息目录
    private static final String UP_VIDEO_DIR;                // 上传视频目录
    private static final String UP_IMAGE_DIR;                // 上传图片目录
    private static final String SHARE_IMAGE_DIR;                // 缓存分享图片目录
    private static final String BLOCK_CANARY_DIR;                // blockCanary目录
    static {
        // Order matters here, because each builder reads its parent through a getter and the
        // parent field must already be set. Building IMAGE_DIR before ROOT_PATH, for example,
        // would give "nullimage/", since Java concatenates a null String as "null".
        ROOT_PATH = buildRootPath();
        // Goes through ResourceUtils.getContext().getCacheDir(), so a context must be available
        // when this class is first loaded.
        CACHE_ROOT_PATH = buildCachePath();
        IMAGE_DIR = buildImageDir();
        FRESCO_DIR = buildFrescoDir();
        MAIN_CACHE_DIR = buildMainCacheDir();
        SMALL_CACHE_DIR = buildSmallCacheDir();
        VIDEO_DIR = buildVideoDir();
        CRASH_DIR = buildCrashDir();
        RECORD_DIR = buildRecordDir();
        UPLOAD_DIR = buildUploadDir();
        DOWNLOAD_DIR = buildDownloadDir();
        APK_DIR = buildApkDir();
        PHONE_INFO_DIR = buildPhoneInfoDir();
        UP_VIDEO_DIR = buildUpVideoDir();
        UP_IMAGE_DIR = buildUpImageDir();
        SHARE_IMAGE_DIR = buildShareImageDir();
        BLOCK_CANARY_DIR = buildBlockCanaryDir();

        // Runs while the class loads, so the first use of any member of this class also creates
        // every folder on disk.
        createAllDirs();
    }

    public static void clearRootCache() {
        // Deletes the whole external root, including phoneinfo, which deleteAllDirs keeps, and the
        // root folder itself, then rebuilds the empty tree. The internal cache root lies outside
        // ROOT_PATH, so it is only re-created if missing.
        String root = getRootPath();
        deleteRecursively(new File(root));
        createAllDirs();
    }

    private static String buildRootPath() {
        // StorageConstants.isEnabled() chooses between "BriteRex" and "BriteRexTest", so the two
        // settings never share a folder.
        String root = StorageConstants.isEnabled() ? "BriteRex" : "BriteRexTest";
        // For example, a base of "/sdcard" gives "/sdcard/BriteRex/".
        return pickStorageBase() + File.separator + root + File.separator;
    }

    public static String getRootPath() {
        return ROOT_PATH;
    }

    private static String buildCachePath() {
        // Uses the same switch for the internal cache root, giving "BriteRexCache" or
        // "BriteRexCacheTest".
        String root = StorageConstants.isEnabled() ? "BriteRexCache" : "BriteRexCacheTest";
        return getInternalCacheBase() + File.separator + root + File.separator;
    }

    public static String getCachePath() {
        return CACHE_ROOT_PATH;
    }

    private static String buildImageDir() {
        return getRootPath() + "image" + File.separator;
    }

    public static String getImagePath() {
        return IMAGE_DIR;
    }

    private static String buildFrescoDir() {
        return getImagePath() + "fresco_image" + File.separator;
    }

    public static String getFrescoPath() {
        return FRESCO_DIR;
    }

    private static String buildMainCacheDir() {
        return getFrescoPath() + "main_cache" + File.separator;
    }

    public static String getMainCachePath() {
        return MAIN_CACHE_DIR;
    }

    private static String buildSmallCacheDir() {
        return getFrescoPath() + "small_cache" + File.separator;
    }

    public static String getSmallCachePath() {
        return SMALL_CACHE_DIR;
    }

    private static String buildVideoDir() {
        return getRootPath() + "video" + File.separator;
    }

    public static String getVideoPath() {
        return VIDEO_DIR;
    }

    private static String buildCrashDir() {
        return getRootPath() + "crash" + File.separator;
    }

    public static String getCrashPath() {
        return CRASH_DIR;
    }

    private static String buildRecordDir() {
        // Record and download sit inside the video folder, which is also the cache directory
        // TtkApplication gives HttpProxyCacheServer.
        return getVideoPath() + "record" + File.separator;
    }

    public static String getRecordPath() {
        return RECORD_DIR;
    }

    private static String buildUploadDir() {
        return getRootPath() + "upload" + File.separator;
    }

    public static String getUploadPath() {
        return UPLOAD_DIR;
    }

    private static String buildDownloadDir() {
        return getVideoPath() + "download" + File.separator;
    }

    public static String getDownloadPath() {
        return DOWNLOAD_DIR;
    }

    private static String buildApkDir() {
        return getRootPath() + "apk" + File.separator;
    }

    public static String getApkPath() {
        return APK_DIR;
    }

    private static String buildPhoneInfoDir() {
        return getRootPath() + "phoneinfo" + File.separator;
    }

    public static String getPhoneInfoPath() {
        return PHONE_INFO_DIR;
    }

    private static String buildUpVideoDir() {
        return getUploadPath() + "upvideo" + File.separator;
    }

    public static String getUpVideoPath() {
        return UP_VIDEO_DIR;
    }

    private static String buildUpImageDir() {
        return getUploadPath() + "upimage" + File.separator;
    }

    public static String getUpImagePath() {
        return UP_IMAGE_DIR;
    }

    private static String buildShareImageDir() {
        return getImagePath() + "share_image" + File.separator;
    }

    public static String getShareImagePath() {
        return SHARE_IMAGE_DIR;
    }

    private static String buildBlockCanaryDir() {
        return getRootPath() + "blockcanary" + File.separator;
    }

    public static String getBlockCanaryPath() {
        return BLOCK_CANARY_DIR;
    }

    // 动态计算，按需使用
    public static String computeTotalCacheSize() {
        // getDirSize counts only a folder's direct entries, so each nested folder is listed on its
        // own here. A parent's figure covers only the entry lengths of its subfolders. phoneinfo
        // and the internal cache root are left out. For example, a total of 3,145,728 bytes
        // formats as "3.0M".
        long totalSize = 0;
        totalSize += StorageUtils.getDirSize(new File(getImagePath()));
        totalSize += StorageUtils.getDirSize(new File(getFrescoPath()));
        totalSize += StorageUtils.getDirSize(new File(getMainCachePath()));
        totalSize += StorageUtils.getDirSize(new File(getSmallCachePath()));
        totalSize += StorageUtils.getDirSize(new File(getVideoPath()));
        totalSize += StorageUtils.getDirSize(new File(getCrashPath()));
        totalSize += StorageUtils.getDirSize(new File(getRecordPath()));
        totalSize += StorageUtils.getDirSize(new File(getUploadPath()));
        totalSize += StorageUtils.getDirSize(new File(getDownloadPath()));
        totalSize += StorageUtils.getDirSize(new File(getApkPath()));
        totalSize += StorageUtils.getDirSize(new File(getUpVideoPath()));
        totalSize += StorageUtils.getDirSize(new File(getUpImagePath()));
        totalSize += StorageUtils.getDirSize(new File(getShareImagePath()));
        totalSize += StorageUtils.getDirSize(new File(getBlockCanaryPath()));
        return StorageUtils.formatSize(totalSize);
    }

    public static void deleteAllDirs() {
        // Deletion runs parent first: once image, video and upload are gone, their nested folders
        // are already removed, so the later calls find nothing and return false. All results are
        // ignored. phoneinfo stays, and createAllDirs restores the emptied folders.
        deleteByPath(getImagePath());
        deleteByPath(getFrescoPath());
        deleteByPath(getMainCachePath());
        deleteByPath(getSmallCachePath());
        deleteByPath(getVideoPath());
        deleteByPath(getCrashPath());
        deleteByPath(getRecordPath());
        deleteByPath(getUploadPath());
        deleteByPath(getDownloadPath());
        deleteByPath(getApkPath());
        deleteByPath(getUpVideoPath());
        deleteByPath(getUpImagePath());
        deleteByPath(getShareImagePath());
        deleteByPath(getBlockCanaryPath());
        createAllDirs();
    }

    public static void createAllDirs() {
        // Because createDir uses mkdirs, missing parents are made along the way and the order here
        // does not matter. A false result from mkdirs is ignored.
        createDir(getRootPath());
        createDir(getCachePath());
        createDir(getImagePath());
        createDir(getFrescoPath());
        createDir(getMainCachePath());
        createDir(getSmallCachePath());
        createDir(getVideoPath());
        createDir(getCrashPath());
        createDir(getRecordPath());
        createDir(getUploadPath());
        createDir(getDownloadPath());
        createDir(getApkPath());
        createDir(getPhoneInfoPath());
        createDir(getUpVideoPath());
        createDir(getUpImagePath());
        createDir(getShareImagePath());
        createDir(getBlockCanaryPath());
    }

    public static boolean isExternalStorageMounted() {
        // Returns true only for MEDIA_MOUNTED; a read-only mount (MEDIA_MOUNTED_READ_ONLY) returns
        // false.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static String pickStorageBase() {
        // Passes 1 as needSpace, so any candidate with at least 2 free bytes qualifies, because
        // pickStorageDir compares with a strict greater-than.
        return StorageUtils.pickStorageDir(1);
    }

    public static String getInternalCacheBase() {
        return StorageUtils.getInternalCacheDir();
    }

    public static void createDir(String dir) {
        File file = new File(dir);
        // mkdirs runs only when nothing exists at the path, so a plain file with that name is left
        // alone and no folder is made.
        if (file != null && !file.exists()) {
            file.mkdirs();
        }
    }

    public static boolean deleteRecursively(File file) {
        // Returns whether the top item itself was deleted, and a missing path gives false.
        // Failures on children are ignored, but a directory that is still non-empty then fails to
        // delete and false comes back. Subfolders recurse through deleteByPath, which catches
        // exceptions, so an error deep down stops only that branch.
        boolean result = false;
        if (file == null || !file.exists()) {
            return result;
        }

        if (file.isFile()) {
            result = file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                } else if (f.isDirectory()) {
                    deleteByPath(f.getAbsolutePath());
                }
            }
            result = file.delete();
        }
        return result;
    }

    public static boolean deleteByPath(String path) {
        boolean result = false;
        // A null, empty or whitespace-only path returns false without touching the disk. Any
        // exception thrown during deletion is swallowed and reported as false.
        if (path == null || path.trim().length() == 0) {
            return result;
        }

        try {
            File target = new File(path);
            result = deleteRecursively(target);
        } catch (Exception e) {
        }
        return result;
    }
}
