/*
 * Maps a null key to an empty string and trims any other key.
 */
package com.wiyun.sdk.util;

public class AppKeyUtil {
    public static String normalize(String key) {
        return key == null ? "" : key.trim();
    }
}
