/*
 * One static receiver instance and one static observer list join the two kinds of registration.
 * registerReceiver and unRegisterReceiver attach that instance to a context, while observers are
 * kept apart and stay listed after the receiver is unregistered. Each broadcast reads the active
 * network once and tells every observer either that it is disconnected or that it is connected,
 * with the kind.
 */
package com.example.infinitebrush.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches CONNECTIVITY_ACTION and tells the registered observers about each change. One receiver
 * serves the whole app: screens register it with their context and add themselves as observers.
 */
public class NetStateChangeReceiver extends BroadcastReceiver {
    private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();
    private static final List<NetStateChangeObserver> observers = new ArrayList<>();

    public static void registerReceiver(Context context) {
        context.registerReceiver(INSTANCE, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unRegisterReceiver(Context context) {
        // Android throws IllegalArgumentException when INSTANCE was not registered with this
        // context, so pair each call with an earlier registerReceiver.
        context.unregisterReceiver(INSTANCE);
    }

    public static void registerObserver(NetStateChangeObserver observer) {
        // Duplicates are ignored, so an observer registered twice is still told only once per
        // broadcast.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void unRegisterObserver(NetStateChangeObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A copy, so an observer may unregister itself while being told.
        for (NetStateChangeObserver observer : new ArrayList<>(observers)) {
            // No active network and a network that is not yet connected both count as
            // disconnected.
            if (info == null || !info.isConnected()) {
                observer.onNetDisconnected();
            } else {
                observer.onNetConnected(typeOf(info));
            }
        }
    }

    private static NetworkType typeOf(NetworkInfo info) {
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            // Any other type, such as Ethernet, is reported as NETWORK_UNKNOWN.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
