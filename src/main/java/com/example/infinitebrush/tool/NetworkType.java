package com.example.infinitebrush.tool;

/**
 * Kind of the connection NetStateChangeReceiver reports as connected.
 */
public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_MOBILE,
    NETWORK_UNKNOWN
}
