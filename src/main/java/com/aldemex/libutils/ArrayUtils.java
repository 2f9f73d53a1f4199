/*
 * Linear search of an int array.
 */
package com.aldemex.libutils;

public final class ArrayUtils {

    private ArrayUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Index of the first element equal to value, or -1 when the array is null or lacks it.
     */
    public static int getIndex(int[] array, int value) {
        if (array != null) {
            // Scans from the front, so with duplicates the first wins: looking for 7 in {4, 7, 7}
            // gives 1.
            for (int i = 0; i < array.length; i++) {
                if (array[i] == value) {
                    return i;
                }
            }
        }
        return -1;
    }
}
