/*
 * Sums the file lengths under the cache folders by recursing through them, then formats the total
 * in steps of 1024. The cleaners delete a folder's contents through FileManager.
 */
package com.lanbera.neuro.utils;

import android.content.Context;
import android.os.Environment;

import com.lanbera.neuro.data.FileManager;

import java.io.File;
import java.util.Locale;

/** Size and clearing of the app's internal and external cache folders. */
public class CleanUtils {

    /** Both caches' size as text: "0K", "12.0KB", "3.4MB", "1.2GB". */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // The external cache counts only while external storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        // Examples: 500 bytes gives "0K", and 1536 bytes gives "1.5KB". Locale.US keeps a dot as
        // the decimal separator.
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024;
        return mb < 1024 ? String.format(Locale.US, "%.1fMB", mb) : String.format(Locale.US, "%.1fGB", mb / 1024);
    }

    public static void cleanInternalCache() {
        FileManager.delAllFile(Utils.getApp().getCacheDir().getPath());
    }

    public static void cleanExternalCache() {
        File dir = Utils.getApp().getExternalCacheDir();
        // The external cache folder is null when that storage is unavailable.
        if (dir != null) {
            FileManager.delAllFile(dir.getPath());
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, so that file's own length counts.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }
}
