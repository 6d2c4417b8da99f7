/*
 * Reads a named asset into a string. The stream's bytes are gathered by
 * FileManager.inputStreamToByte and decoded as UTF-8, and the stream is closed even when reading
 * fails.
 */
package com.lanbera.neuro.widget.recyclerwheelpicker.parser;

import android.content.Context;

import com.lanbera.neuro.data.FileManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

public class DataParser {

    /** The asset's text, or null when it cannot be read. */
    public static String getFromAssetsReadText(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(FileManager.inputStreamToByte(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing asset makes open throw IOException, so that case also ends here.
            Timber.e(e);
            return null;
        }
    }
}
