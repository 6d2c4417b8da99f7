/*
 * Static helpers over java.io. All file writes go through openFile, which creates the parent
 * folders and opens a FileOutputStream that replaces any existing content. Streams are moved
 * through copy with an 8 KB buffer. Failures are logged through Timber and returned as false or
 * null rather than thrown, except in inputStreamToByte, which leaves IOException to its caller.
 * Folder copy and delete recurse through subfolders.
 */
package com.lanbera.neuro.data;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import timber.log.Timber;

/**
 * Files under the app's own directories. Directory paths handed out end with a separator; a file
 * is written as dir + name, and a missing dir is created first.
 */
public class FileManager {

    /** The folder path under the app's files dir, created when missing, ending with a separator. */
    public static String getAppFileDir(Context context, String path) {
        // A relative path is resolved under the internal files dir. The mkdirs result is ignored,
        // since it is also false when the folder exists.
        File dir = new File(context.getFilesDir(), path);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** The app's external files dir (where Unity saves its captures), ending with a separator. */
    public static String getAppExternalFilesPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable; the internal files
        // dir is used then.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String createRandomName() {
        // 32 hex characters: a random UUID with its four hyphens removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void createDirs(String path) {
        new File(path).mkdirs();
    }

    /** The file's text, or null when it cannot be read. */
    public static String readFile(String path) {
        return readFile(new File(path));
    }

    /**
     * Reads the whole file into memory and decodes it as UTF-8.
     */
    public static String readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return new String(inputStreamToByte(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Timber.e(e);
            return null;
        }
    }

    public static byte[] inputStreamToByte(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    public static boolean writeByteToFile(byte[] data, String dir, String name) {
        try (OutputStream out = openFile(dir, name)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            Timber.e(e);
            return false;
        }
    }

    public static boolean writeString2File(String dir, String name, String text) {
        return writeByteToFile(text.getBytes(StandardCharsets.UTF_8), dir, name);
    }

    /** Copies the stream into dir + name and closes it. */
    public static boolean writeInputStreamToFile(InputStream in, String dir, String name) {
        try (InputStream src = in; OutputStream out = openFile(dir, name)) {
            copy(src, out);
            return true;
        } catch (IOException e) {
            Timber.e(e);
            return false;
        }
    }

    public static boolean writeBitmap2File(Bitmap bitmap, String dir, String name) {
        try (OutputStream out = openFile(dir, name)) {
            // The format follows the name, case-sensitively: "a.png" gives PNG, while "a.PNG" or
            // "a.jpg" gives JPEG. Quality 100 is ignored for PNG. The result is compress's own
            // success flag.
            return bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Timber.e(e);
            return false;
        }
    }

    public static boolean copyAssetsFiles2SD(Context context, String assetName, String destPath) {
        try {
            File dest = new File(destPath);
            // The asset stream is closed by writeInputStreamToFile. A missing asset makes open
            // throw, so the result is false.
            return writeInputStreamToFile(context.getAssets().open(assetName), dest.getParent(), dest.getName());
        } catch (IOException e) {
            Timber.e(e);
            return false;
        }
    }

    public static boolean copyFile(String oldPath, String newPath) {
        return copyFile(new File(oldPath), new File(newPath));
    }

    public static boolean copyFile(File oldFile, File newFile) {
        // A missing source or a folder gives false without touching the target.
        if (!oldFile.isFile()) {
            return false;
        }
        try {
            // Passes ownership of the FileInputStream, which writeInputStreamToFile closes.
            return writeInputStreamToFile(new FileInputStream(oldFile), newFile.getParent(), newFile.getName());
        } catch (IOException e) {
            Timber.e(e);
            return false;
        }
    }

    /** Copies every file and folder inside oldPath into newPath. */
    public static boolean copyAllFiles2NewPath(String oldPath, String newPath) {
        File[] files = new File(oldPath).listFiles();
        // listFiles gives null when oldPath is no folder or cannot be listed.
        if (files == null) {
            return false;
        }
        new File(newPath).mkdirs();
        boolean ok = true;
        for (File file : files) {
            File target = new File(newPath, file.getName());
            // &= does not short-circuit, so one failed copy makes the result false but the
            // remaining entries are still copied.
            ok &= file.isDirectory() ? copyAllFiles2NewPath(file.getPath(), target.getPath()) : copyFile(file, target);
        }
        return ok;
    }

    public static boolean delFile(String path) {
        File file = new File(path);
        // Only regular files are deleted; a folder path gives false.
        return file.isFile() && file.delete();
    }

    /** Deletes the folder with everything in it. */
    public static void delFolder(String path) {
        delAllFile(path);
        // Deleting the folder itself fails quietly if anything inside could not be removed.
        new File(path).delete();
    }

    /** Deletes everything inside the folder and keeps the folder; false when it is no folder. */
    public static boolean delAllFile(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Mutual recursion with delFolder empties and removes each subfolder.
                delFolder(file.getPath());
            } else {
                file.delete();
            }
        }
        return true;
    }

    private static OutputStream openFile(String dir, String name) throws IOException {
        File file = new File(dir, name);
        // Creates missing folders between dir and name, for example both levels of "a/b" in a name
        // like "a/b/c.txt".
        file.getParentFile().mkdirs();
        return new FileOutputStream(file);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        // read gives -1 only at end of stream. Only the len bytes read are written, so a short
        // last read adds no stale buffer bytes.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
