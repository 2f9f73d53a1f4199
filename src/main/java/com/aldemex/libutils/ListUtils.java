/*
 * Null-safe emptiness test for any collection.
 */
package com.aldemex.libutils;

import java.util.Collection;

public final class ListUtils {

    private ListUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * True for null or a list without elements.
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
