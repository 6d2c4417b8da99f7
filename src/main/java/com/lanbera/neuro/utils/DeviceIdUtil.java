package com.lanbera.neuro.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceIdUtil {

    /** The device's ANDROID_ID, or a new random id when it has none. */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? getUUID() : androidId;
    }

    /** A new random id (User_SP keeps the first one it gets). */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
