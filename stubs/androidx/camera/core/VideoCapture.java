/*
 * Stand-in for CameraX's androidx.camera.core.VideoCapture (the camera is a device; the CameraX
 * versions the app and PictureSelector were written against are not served by Maven Central):
 * a recording writes a short MP4 placeholder (a file-type header only) to the requested output when
 * it is stopped, and reports it saved.
 */
package androidx.camera.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

public class VideoCapture extends UseCase {

    private static final int ERROR_RECORDING_IN_PROGRESS = 3;
    private static final int ERROR_FILE_IO = 4;
    private static final int ERROR_INVALID_CAMERA = 5;
    /** An MP4 "ftyp" box: size 24, brand isom, version 0x200, compatible isom and mp41. */
    private static final byte[] PLACEHOLDER_MP4 = {
            0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    private OutputFileOptions recordingOptions;
    private Executor recordingExecutor;
    private OnVideoSavedCallback recordingCallback;

    public void startRecording(OutputFileOptions options, Executor executor, OnVideoSavedCallback callback) {
        if (!CameraX.isBound(this)) {
            executor.execute(() -> callback.onError(ERROR_INVALID_CAMERA, "Not bound to a camera", null));
            return;
        }
        if (recordingOptions != null) {
            executor.execute(() -> callback.onError(ERROR_RECORDING_IN_PROGRESS, "A recording is in progress", null));
            return;
        }
        recordingOptions = options;
        recordingExecutor = executor;
        recordingCallback = callback;
    }

    /** Ends the recording: the clip is written and reported saved. */
    public void stopRecording() {
        if (recordingOptions == null) {
            return;
        }
        OutputFileOptions options = recordingOptions;
        Executor executor = recordingExecutor;
        OnVideoSavedCallback callback = recordingCallback;
        recordingOptions = null;
        recordingExecutor = null;
        recordingCallback = null;
        try {
            Uri savedUri = options.save(PLACEHOLDER_MP4);
            executor.execute(() -> callback.onVideoSaved(new OutputFileResults(savedUri)));
        } catch (IOException e) {
            executor.execute(() -> callback.onError(ERROR_FILE_IO, String.valueOf(e.getMessage()), e));
        }
    }

    /**
     * The app implements the older form, onVideoSaved(File), which CameraView calls; PictureSelector
     * implements onVideoSaved(OutputFileResults), which this use case calls.
     */
    public interface OnVideoSavedCallback {
        default void onVideoSaved(File file) {
        }

        default void onVideoSaved(OutputFileResults outputFileResults) {
        }

        void onError(int videoCaptureError, String message, Throwable cause);
    }

    public static final class OutputFileOptions extends OutputTarget {

        OutputFileOptions(File file, ContentResolver resolver, Uri collection, ContentValues values) {
            super(file, resolver, collection, values);
        }

        public static final class Builder {
            private final File file;
            private final ContentResolver resolver;
            private final Uri collection;
            private final ContentValues values;

            public Builder(File file) {
                this(file, null, null, null);
            }

            public Builder(ContentResolver resolver, Uri collection, ContentValues values) {
                this(null, resolver, collection, values);
            }

            private Builder(File file, ContentResolver resolver, Uri collection, ContentValues values) {
                this.file = file;
                this.resolver = resolver;
                this.collection = collection;
                this.values = values;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file, resolver, collection, values);
            }
        }
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class Builder {

        public VideoCapture build() {
            return new VideoCapture();
        }
    }
}
