/*
 * Declares the names of the app's storage directories and one device-info file, each tagged with a
 * FieldMarker whose name points at its parent entry, so the constants form a tree below
 * ROOT_DIR_NAME. Only ROOT_DIR_NAME is marked required, and only CACHE_DIR_NAME is hidden and has
 * no parent. The class also exposes a TAG and an isEnabled method that returns true.
 */
package com.briterex.video.storage;

import com.briterex.video.annotation.FieldMarker;
import com.briterex.video.annotation.RetainMethod;

/**
 * Names of the app's storage directories and files. A marker's name is the constant of the
 * directory the entry nests under. For example, main_cache sits under fresco_image, which sits
 * under image, which sits under BriteRex.
 */
public class StorageConstants {
    /**
     * 该应用在SD卡的根目录
     */
    @FieldMarker(required = true, hint = "应用SD卡的根目录")
    public static final String ROOT_DIR_NAME = "BriteRex";

    /**
     * With no name it hangs under no other entry, so it stands apart from the root tree.
     */
    @FieldMarker(hidden = true, hint = "应用的缓存目录")
    public static final String CACHE_DIR_NAME = "BriteRexCache";

    @FieldMarker(name = ROOT_DIR_NAME, readOnly = true, hint = "图片缓存目录")
    public static final String IMAGE_DIR_NAME = "image";

    @FieldMarker(name = IMAGE_DIR_NAME, readOnly = true, hint = "fresco图片框架缓存根目录")
    public static final String FRESCO_IMAGE_DIR_NAME = "fresco_image";

    @FieldMarker(name = FRESCO_IMAGE_DIR_NAME, readOnly = true, hint = "fresco图片框架默认缓存目录")
    public static final String MAIN_CACHE_DIR_NAME = "main_cache";

    @FieldMarker(name = FRESCO_IMAGE_DIR_NAME, readOnly = true, hint = "fresco图片框架小图缓存目录")
    public static final String SMALL_CACHE_DIR_NAME = "small_cache";

    @FieldMarker(name = ROOT_DIR_NAME, readOnly = true, hint = "视频缓存目录")
    public static final String VIDEO_DIR_NAME = "video";

    @FieldMarker(name = ROOT_DIR_NAME, readOnly = true, hint = "崩溃信息存储目录")
    public static final String CRASH_DIR_NAME = "crash";

    /**
     * Nests under video, not the root, so recordings end up under BriteRex/video/record.
     */
    @FieldMarker(name = VIDEO_DIR_NAME, readOnly = true, hint = "录制短视频目录")
    public static final String RECORD_DIR_NAME = "record";

    @FieldMarker(name = ROOT_DIR_NAME, readOnly = true, hint = "上传根目录")
    public static final String UPLOAD_DIR_NAME = "upload";

    /**
     * Like record, it nests under video, giving root/video/download rather than root/download.
     */
    @FieldMarker(name = VIDEO_DIR_NAME, readOnly = true, hint = "下载目录")
    public static final String DOWNLOAD_DIR_NAME = "download";

    @FieldMarker(name = ROOT_DIR_NAME, readOnly = true, hint = "APK文件存储目录")
    public static final String APK_DIR_NAME = "apk";

    /**
     * A file, not a directory, and the only entry below the root without readOnly.
     */
    @FieldMarker(name = ROOT_DIR_NAME, hint = "手机设备信息文件")
    public static final String PHONE_INFO_FILE_NAME = "phoneinfo";


    /*************************** 应用SD卡Upload目录下目录 *************************/

    @FieldMarker(name = UPLOAD_DIR_NAME, readOnly = true, hint = "视频上传目录")
    public static final String UPVIDEO_DIR_NAME = "upvideo";

    /**
     * Both upload entries resolve through upload to the root, for example root/upload/upimage.
     */
    @FieldMarker(name = UPLOAD_DIR_NAME, readOnly = true, hint = "图片上传目录")
    public static final String UPIMAGE_DIR_NAME = "upimage";


    /**
     * Sits beside fresco_image under image, giving root/image/share_image.
     */
    @FieldMarker(name = IMAGE_DIR_NAME, readOnly = true, hint = "分享图片框架缓存根目录")
    public static final String SHARE_IMAGE_DIR_NAME = "share_image";

    @FieldMarker(name = ROOT_DIR_NAME, readOnly = true, hint = "图片缓存目录")
    public static final String BLOCKCANARY_DIR_NAME = "blockcanary";


    /**
     * Always returns true; it reads no state.
     */
    @RetainMethod
    public static final boolean isEnabled() {
        return true;
    }

    /**
     * Holds "StorageConstants", the simple class name, so it follows a rename of the class.
     */
    public static final String TAG = StorageConstants.class.getSimpleName();

}
