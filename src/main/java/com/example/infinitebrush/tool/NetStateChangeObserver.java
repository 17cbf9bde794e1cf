package com.example.infinitebrush.tool;

/**
 * Told by NetStateChangeReceiver when the connection is lost or comes back.
 */
public interface NetStateChangeObserver {
    void onNetDisconnected();

    void onNetConnected(NetworkType networkType);
}
