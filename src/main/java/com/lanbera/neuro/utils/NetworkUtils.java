/*
 * Keeps one connectivity receiver registered for as long as LISTENERS is non-empty. The first
 * registration records the current type and registers the receiver. Removing the last listener
 * unregisters it. On each broadcast the receiver recomputes the type and notifies listeners only
 * when it differs from sLastType. All calls go through Utils.getApp(), so Utils.init must have run
 * first.
 */
package com.lanbera.neuro.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;

/**
 * Network and Wi-Fi state of the device, read from ConnectivityManager and WifiManager.
 * Listeners hear of changes of the network type (connectivity broadcasts) on the main thread.
 */
public class NetworkUtils {

    public enum NetworkType {
        NETWORK_ETHERNET, NETWORK_WIFI, NETWORK_MOBILE, NETWORK_UNKNOWN, NETWORK_NO
    }

    public interface OnNetworkStatusChangedListener {
        void onDisconnected();

        void onConnected(NetworkType networkType);
    }

    public interface Callback {
        void onCall(boolean available);
    }

    private static final Set<OnNetworkStatusChangedListener> LISTENERS = new HashSet<>();
    /**
     * This is the type last reported, first set at registration. Only a real change fires
     * callbacks: a change from WIFI to MOBILE calls onConnected(NETWORK_MOBILE).
     */
    private static NetworkType sLastType;
    private static final BroadcastReceiver RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkType type = getNetworkType();
            if (type == sLastType) {
                return;
            }
            sLastType = type;
            // The loop iterates over a copy, so a listener may unregister itself inside its
            // callback without disturbing the loop.
            for (OnNetworkStatusChangedListener listener : new HashSet<>(LISTENERS)) {
                if (type == NetworkType.NETWORK_NO) {
                    listener.onDisconnected();
                } else {
                    listener.onConnected(type);
                }
            }
        }
    };

    /** Checks off the main thread whether a connected network exists; answers on the main thread. */
    public static void isAvailableAsync(Callback callback) {
        new Thread(() -> {
            // This runs on the worker thread, so runOnUiThread posts the answer instead of running
            // it inline. NETWORK_UNKNOWN counts as available.
            boolean available = getNetworkType() != NetworkType.NETWORK_NO;
            Utils.runOnUiThread(() -> callback.onCall(available));
        }).start();
    }

    public static void registerNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        // Only the first listener registers the receiver. Adding a listener that is already in the
        // set changes nothing.
        if (LISTENERS.isEmpty()) {
            sLastType = getNetworkType();
            Utils.getApp().registerReceiver(RECEIVER, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        LISTENERS.add(listener);
    }

    public static void unregisterNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        // The receiver is dropped only when this call removed the last listener. Removing an
        // unknown listener leaves it registered.
        if (LISTENERS.remove(listener) && LISTENERS.isEmpty()) {
            Utils.getApp().unregisterReceiver(RECEIVER);
        }
    }

    public static boolean getWifiEnabled() {
        return getWifiManager().isWifiEnabled();
    }

    public static boolean isWifiConnected() {
        return getNetworkType() == NetworkType.NETWORK_WIFI;
    }

    public static WifiInfo getWifiConnectionInfo() {
        return getWifiManager().getConnectionInfo();
    }

    public static void openWifiSettings() {
        Utils.getApp().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static NetworkType getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is still connecting, gives NETWORK_NO.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            // Other transports, such as Bluetooth or VPN, give NETWORK_UNKNOWN, which still counts
            // as connected.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    private static WifiManager getWifiManager() {
        // The manager is taken from the application context so that it never holds an Activity.
        return (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
