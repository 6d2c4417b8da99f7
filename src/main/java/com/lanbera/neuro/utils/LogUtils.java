package com.lanbera.neuro.utils;

import timber.log.Timber;

public class LogUtils {

    /** Sends Timber's logs to logcat. */
    public static void initLogUtils() {
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
    }
}
