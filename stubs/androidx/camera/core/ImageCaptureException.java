/*
 * Stand-in for CameraX's androidx.camera.core.ImageCaptureException (the camera is a device): why a
 * picture was not saved.
 */
package androidx.camera.core;

public class ImageCaptureException extends Exception {

    private final int imageCaptureError;

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        this.imageCaptureError = imageCaptureError;
    }

    public int getImageCaptureError() {
        return imageCaptureError;
    }
}
