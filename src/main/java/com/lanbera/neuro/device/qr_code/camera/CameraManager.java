/*
 * openDriver opens the default camera on the given surface and sets its preview size, focus,
 * exposure and orientation; startPreview, requestPreviewFrame and stopPreview then run the
 * preview, and closeDriver stops and releases it. Frames come one per request, so the decoder asks
 * again for each next frame. getFramingRectInPreview is the single rule for the scanned area, used
 * to crop frames in buildLuminanceSource, and getFramingRect applies it to a view's size. The
 * methods that touch the camera share this object's lock.
 */
package com.lanbera.neuro.device.qr_code.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

/**
 * The back camera while a QR code is scanned: opens it on the preview surface, hands single
 * preview frames to the decoder and switches the torch. With needFullScreen the whole frame is
 * scanned, else a centred square of it.
 */
@SuppressWarnings("deprecation")
public class CameraManager {

    private final Context context;
    private final boolean needExposure;
    private final boolean needFullScreen;
    private Camera camera;
    private Camera.Size previewSize;
    private boolean previewing;

    public CameraManager(Context context, boolean needExposure, boolean needFullScreen) {
        this.context = context;
        this.needExposure = needExposure;
        this.needFullScreen = needFullScreen;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        // Camera.open() with no argument opens the first back-facing camera and returns null when
        // there is none.
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("no back camera");
        }
        try {
            theCamera.setPreviewDisplay(holder);
            Camera.Parameters parameters = theCamera.getParameters();
            previewSize = largestPreviewSize(parameters.getSupportedPreviewSizes());
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // Half the maximum: with a maximum of 12 the compensation is 6.
            if (needExposure && parameters.getMaxExposureCompensation() > 0) {
                parameters.setExposureCompensation(parameters.getMaxExposureCompensation() / 2);
            }
            theCamera.setParameters(parameters);
            theCamera.setDisplayOrientation(displayOrientation());
            // Read back because the camera's parameters decide the size in force, even when no
            // supported size was listed.
            previewSize = theCamera.getParameters().getPreviewSize();
        } catch (IOException | RuntimeException e) {
            theCamera.release();
            throw e;
        }
        camera = theCamera;
    }

    /**
     * Largest by pixel area; on a tie the first listed wins, and a null or empty list gives null.
     */
    private static Camera.Size largestPreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null || size.width * size.height > best.width * best.height) {
                    best = size;
                }
            }
        }
        return best;
    }

    /**
     * Turns the preview so that it stands upright in the display's current rotation.
     */
    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        // Example: sensor at 90 degrees, display at rotation 0 gives 90; display at 90 gives 0;
        // display at 270 gives 180.
        return (info.orientation - degrees + 360) % 360;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending frame request, so no frame is delivered after the stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Sends the next preview frame to handler as message what, with the frame's bytes as obj and
     * its width and height as arg1 and arg2.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        // Outside a running preview the request is dropped and nothing is sent, which ends a
        // decode cycle that waits for this frame.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback((data, theCamera) -> {
                if (previewSize != null) {
                    handler.obtainMessage(what, previewSize.width, previewSize.height, data).sendToTarget();
                }
            });
        }
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            // An unsupported mode leaves the torch unchanged; parameter errors are only logged.
            if (flashModes != null && flashModes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            Timber.w(e, "setTorch");
        }
    }

    /**
     * The part of a preview frame that is scanned, in frame pixels.
     */
    public Rect getFramingRectInPreview(int width, int height) {
        if (needFullScreen) {
            return new Rect(0, 0, width, height);
        }
        // Example: a 1920 by 1080 frame gives side 648, left 636 and top 216, so the rect runs
        // from (636, 216) to (1284, 864).
        int side = Math.min(width, height) * 3 / 5;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /**
     * The part of a view of the given size that stands for the scanned area.
     */
    public Rect getFramingRect(Point viewSize) {
        // The same 3/5 rule in view pixels; no scaling between view and preview is applied.
        return getFramingRectInPreview(viewSize.x, viewSize.y);
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview(width, height);
        // Only the rect is handed to the decoder; false leaves the image unflipped.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }
}
