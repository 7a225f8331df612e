/*
 * A thin pair over PreferenceUtils under one key. getTextSize returns the stored size, or 16 sp
 * when none was saved, and setTextSize overwrites it for later reads.
 */
package com.briterex.video.config.font;

import com.briterex.video.base.utils.prefs.PreferenceUtils;

/**
 * The text size the user picked for video titles, in sp, kept in the preferences.
 */
public final class FontSizeHelper {

    private static final String KEY_TEXT_SIZE = "video_title_text_size";
    /** 标准字号 */
    public static final float DEFAULT_TEXT_SIZE = 16f;

    private FontSizeHelper() {
    }

    public static float getTextSize() {
        return PreferenceUtils.get(KEY_TEXT_SIZE, DEFAULT_TEXT_SIZE);
    }

    public static void setTextSize(float sp) {
        PreferenceUtils.put(KEY_TEXT_SIZE, sp);
    }
}
