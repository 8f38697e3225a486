package com.wiyun.sdk;

/**
 * Holds one static, writable cache flag that starts as false.
 */
public class SdkSettings {
    public static boolean clearCache = false;
}
