/*
 * Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.utils.Debuger (the app's player library is
 * not served by a registry): the player's debug log, off until enable() is called.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private static final String TAG = "GSYVideoPlayer";
    private static boolean sDebug;

    public static void enable() {
        sDebug = true;
    }

    public static void printfLog(String message) {
        if (sDebug) {
            Log.i(TAG, message);
        }
    }

    public static void printfError(String message, Throwable error) {
        if (sDebug) {
            Log.e(TAG, message, error);
        }
    }
}
