package com.lanbera.neuro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class PermissionUtil {

    /** Makers whose systems granted or refused the camera before Android 6 outside the manifest. */
    public static boolean isSpecialDevice() {
        String maker = Build.MANUFACTURER;
        return "Xiaomi".equalsIgnoreCase(maker) || "Meizu".equalsIgnoreCase(maker)
                || "OPPO".equalsIgnoreCase(maker) || "vivo".equalsIgnoreCase(maker);
    }

    /** Whether the camera opens, which is the only sure test on those systems. */
    public static boolean checkCameraPermission(Context context) {
        try {
            Camera camera = Camera.open();
            camera.release();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Opens the app's page in the system settings, where the user grants permissions. */
    public static void gotoPermission(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
