/*
 * Unpacks a zip archive into a folder and packs files or folders into one, both through the shared
 * 8 KB copy loop. Unzipping checks each entry's resolved path before writing. It throws at the
 * first entry outside the target and keeps the files already written. Zipping recurses through
 * folders and names each entry by its path below the top-level item.
 */
package com.lanbera.neuro.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /** Extracts the archive into destDir, keeping its folder structure. */
    public static void unzipFile(String zipFilePath, String destDirPath) throws IOException {
        File destDir = new File(destDirPath);
        // Canonical paths resolve ".." and links, so the prefix test below compares real
        // locations.
        String destCanonical = destDir.getCanonicalPath();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFilePath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(destDir, entry.getName());
                String fileCanonical = file.getCanonicalPath();
                if (!fileCanonical.equals(destCanonical)
                        && !fileCanonical.startsWith(destCanonical + File.separator)) {
                    throw new IOException("Entry is outside the target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parents are created for files because an archive may list a file without
                    // entries for its folders.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        // The copy stops at the end of the current entry, because ZipInputStream
                        // returns -1 there.
                        copy(in, out);
                    }
                }
            }
        }
    }

    /** Zips the files (folders with their contents) at the archive's top level. */
    public static boolean zipFiles(Collection<File> srcFiles, File zipFile) throws IOException {
        if (srcFiles == null || zipFile == null) {
            return false;
        }
        zipFile.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : srcFiles) {
                // Returns false at the first path that does not exist. Entries written before it
                // stay in the archive, which is still closed.
                if (!zipFile(file, "", out)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean zipFile(File file, String parent, ZipOutputStream out) throws IOException {
        if (!file.exists()) {
            return false;
        }
        // For example, a folder docs holding a.txt yields the entry name "docs/a.txt".
        String name = parent + file.getName();
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null || children.length == 0) {
                // An empty folder gets its own entry ending in "/" so that unzipping recreates it.
                out.putNextEntry(new ZipEntry(name + "/"));
                out.closeEntry();
                return true;
            }
            for (File child : children) {
                if (!zipFile(child, name + "/", out)) {
                    return false;
                }
            }
            return true;
        }
        // Two sources with the same name produce the same entry name, which ZipOutputStream
        // rejects with a ZipException.
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            copy(in, out);
        }
        out.closeEntry();
        return true;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
