package com.example.infinitebrush.tool;

/**
 * App-wide constants: broadcast actions, the pending-share flag and the backend address.
 */
public class Constants {
    /**
     * Broadcast action sent by WXEntryActivity after a WeChat login, with the "openid" extra.
     */
    public static String authlogin = "com.example.infinitebrush.authlogin";
    /**
     * Broadcast action sent by WXEntryActivity after a successful share that isShare asked for.
     */
    public static String share = "com.example.infinitebrush.share";
    /**
     * Set before a share whose success earns a reward; WXEntryActivity clears it.
     */
    public static boolean isShare = false;
    /**
     * Backend address the presenters call, ending in "/". Set -Dinfinitebrush.baseUrl to use
     * another server.
     */
    public static String BASE_URL = System.getProperty("infinitebrush.baseUrl", "http://203.0.113.10:8099/");
}
