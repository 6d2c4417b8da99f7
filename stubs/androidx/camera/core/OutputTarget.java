/*
 * Part of the CameraX stand-in (the camera is a device): where a capture is written, a file or a new
 * entry of a content collection such as MediaStore.
 */
package androidx.camera.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

abstract class OutputTarget {

    private final File file;
    private final ContentResolver resolver;
    private final Uri collection;
    private final ContentValues values;

    OutputTarget(File file, ContentResolver resolver, Uri collection, ContentValues values) {
        this.file = file;
        this.resolver = resolver;
        this.collection = collection;
        this.values = values;
    }

    /** Writes content to the target and returns the saved file's or entry's URI. */
    Uri save(byte[] content) throws IOException {
        Uri savedUri;
        OutputStream out;
        if (file != null) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            out = new FileOutputStream(file);
            savedUri = Uri.fromFile(file);
        } else {
            savedUri = resolver.insert(collection, values);
            out = savedUri == null ? null : resolver.openOutputStream(savedUri);
            if (out == null) {
                throw new IOException("Cannot write a new entry of " + collection);
            }
        }
        try (OutputStream stream = out) {
            stream.write(content);
        }
        return savedUri;
    }
}
