package com.xuhao.didi.socket.common.interfaces.utils;

/**
 * Stand-in for the OkSocket library's {@code TextUtils}: only the empty-string test the app uses.
 */
public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
