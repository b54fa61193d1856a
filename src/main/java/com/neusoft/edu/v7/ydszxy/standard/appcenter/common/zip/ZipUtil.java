package com.neusoft.edu.v7.ydszxy.standard.appcenter.common.zip;

/**
 * Utility functions for the zip classes.
 */
public abstract class ZipUtil {

    /**
     * Returns a copy of the given array, or null if the array is null.
     */
    static byte[] copy(byte[] from) {
        // A null input yields null, not an empty array. Otherwise a separate array of equal length
        // is returned.
        if (from != null) {
            byte[] to = new byte[from.length];
            System.arraycopy(from, 0, to, 0, to.length);
            return to;
        }
        return null;
    }
}
