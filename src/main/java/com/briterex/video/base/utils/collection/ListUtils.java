/*
 * A static null-safe check: a null collection counts as empty instead of throwing.
 */
package com.briterex.video.base.utils.collection;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public final class ListUtils {

    private ListUtils() {
    }

    /**
     * True for a null or empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
