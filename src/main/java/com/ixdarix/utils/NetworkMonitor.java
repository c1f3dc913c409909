/*
 * Tracks connectivity in one static flag shared by every screen. Each new monitor overwrites the
 * flag from the currently active network, and while registered its callback sets it true on
 * onAvailable and false on onLost of the default network. Callers register in onResume and
 * unregister in onPause. The callback object belongs to each instance, so unregistering must use
 * the same monitor that registered.
 */
package com.ixdarix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

/**
 * Keeps IsNetworkAvailable current: it is set from the active connection when a monitor is made,
 * then follows the default network's callbacks while the monitor is registered.
 */
public class NetworkMonitor {

    public static boolean IsNetworkAvailable = false;

    private final ConnectivityManager connectivityManager;
    private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            IsNetworkAvailable = true;
        }

        @Override
        public void onLost(Network network) {
            IsNetworkAvailable = false;
        }
    };

    public NetworkMonitor(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        IsNetworkAvailable = info != null && info.isConnected();
    }

    public void registerNetworkCallback() {
        connectivityManager.registerDefaultNetworkCallback(callback);
    }

    public void unregisterNetworkCallback() {
        connectivityManager.unregisterNetworkCallback(callback);
    }
}
