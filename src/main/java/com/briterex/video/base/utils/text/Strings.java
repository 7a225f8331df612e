/*
 * isEmpty treats null and zero-length text alike, while whitespace-only text counts as not empty.
 */
package com.briterex.video.base.utils.text;

/**
 * Small text checks that need no Android classes.
 */
public final class Strings {

    private Strings() {
    }

    /**
     * True for null or zero-length text.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
