package com.google.android.exoplayer3.util;

/**
 * Stand-in for the repackaged ExoPlayer's {@code util.Log}: hands the message to
 * {@link android.util.Log}.
 */
public final class Log {

    private Log() {
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
