/*
 * Both constants are computed in the static initializer in declaration order, so useMiPush reads
 * isMiui after it is set. getSystemProperty and isEmpty serve only that initializer.
 */
package com.briterex.video.base.utils.device;

import java.lang.reflect.Method;

/**
 * Flags about the ROM the app runs on, read once when the class loads.
 */
public final class BuildFlags {

    /** True on Xiaomi's MIUI: the system property ro.miui.ui.version.name is set. */
    public static final boolean isMiui = !isEmpty(getSystemProperty("ro.miui.ui.version.name"));

    /** Xiaomi push is used exactly on MIUI; the start and the push alias code must agree. */
    public static final boolean useMiPush = isMiui;

    private BuildFlags() {
    }

    /**
     * Reads a system property through the hidden android.os.SystemProperties.get(String). Any
     * failure counts as an unset property.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            // The method is static, so invoke gets null as the receiver. An unset property comes
            // back as an empty string, which isEmpty treats like null.
            return (String) get.invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
