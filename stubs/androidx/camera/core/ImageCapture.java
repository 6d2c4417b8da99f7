/*
 * Stand-in for CameraX's androidx.camera.core.ImageCapture (the camera is a device; the CameraX API
 * PictureSelector calls is not served by Maven Central): taking a picture writes a small plain grey
 * JPEG to the requested output and reports it saved.
 */
package androidx.camera.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

public class ImageCapture extends UseCase {

    private static final int ERROR_FILE_IO = 1;
    private static final int ERROR_INVALID_CAMERA = 4;
    private static final int PICTURE_SIZE = 16;

    /** The stand-in camera has no flash. */
    public void setFlashMode(int flashMode) {
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        if (!CameraX.isBound(this)) {
            executor.execute(() -> callback.onError(
                    new ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a camera", null)));
            return;
        }
        Bitmap picture = Bitmap.createBitmap(PICTURE_SIZE, PICTURE_SIZE, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        picture.recycle();
        try {
            Uri savedUri = options.save(bytes.toByteArray());
            executor.execute(() -> callback.onImageSaved(new OutputFileResults(savedUri)));
        } catch (IOException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException(ERROR_FILE_IO, e.getMessage(), e)));
        }
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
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

        /**
         * The capture mode is ignored in this stub, unlike CameraX, where it chooses between
         * favouring latency and image quality.
         */
        public Builder setCaptureMode(int captureMode) {
            return this;
        }

        /**
         * The aspect ratio is ignored here, unlike CameraX, which uses it to pick the output size;
         * every picture is 16 by 16.
         */
        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}
