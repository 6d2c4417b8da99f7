/*
 * Stand-in for CameraX's androidx.camera.view.CameraView of its alpha API (the camera is a device;
 * that API is not served by Maven Central): a plain black viewfinder whose recordings go through the
 * stand-in VideoCapture, so a stopped recording leaves a short MP4 placeholder in the file given, and
 * whose pictures go through the stand-in ImageCapture (a small JPEG).
 * The stand-in camera has no torch and one lens.
 */
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.CameraX;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.VideoCapture;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.util.concurrent.Executor;

public class CameraView extends FrameLayout {

    private static final int ERROR_NOT_VIDEO_MODE = 0;

    public enum CaptureMode {
        IMAGE,
        VIDEO
    }

    private final ImageCapture imageCapture = new ImageCapture.Builder().build();
    private final VideoCapture videoCapture = new VideoCapture.Builder().build();
    private CaptureMode captureMode = CaptureMode.IMAGE;
    private boolean recording;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void bindToLifecycle(LifecycleOwner lifecycleOwner) {
        CameraX.bindToLifecycle(lifecycleOwner, imageCapture, videoCapture);
    }

    public CaptureMode getCaptureMode() {
        return captureMode;
    }

    public void setCaptureMode(CaptureMode captureMode) {
        this.captureMode = captureMode;
    }

    public void enableTorch(boolean torch) {
    }

    public void toggleCamera() {
    }

    public boolean isRecording() {
        return recording;
    }

    public void takePicture(File file, Executor executor, ImageCapture.OnImageSavedCallback callback) {
        imageCapture.takePicture(new ImageCapture.OutputFileOptions.Builder(file).build(), executor, callback);
    }

    public void startRecording(File file, Executor executor, VideoCapture.OnVideoSavedCallback callback) {
        if (captureMode != CaptureMode.VIDEO) {
            executor.execute(() -> callback.onError(ERROR_NOT_VIDEO_MODE, "Not in video capture mode", null));
            return;
        }
        recording = true;
        videoCapture.startRecording(new VideoCapture.OutputFileOptions.Builder(file).build(), executor,
                new VideoCapture.OnVideoSavedCallback() {
                    @Override
                    public void onVideoSaved(VideoCapture.OutputFileResults outputFileResults) {
                        callback.onVideoSaved(file);
                    }

                    @Override
                    public void onError(int videoCaptureError, String message, Throwable cause) {
                        recording = false;
                        callback.onError(videoCaptureError, message, cause);
                    }
                });
    }

    public void stopRecording() {
        recording = false;
        videoCapture.stopRecording();
    }
}
