/*
 * Stand-in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider (the camera is a device;
 * the CameraX version PictureSelector calls is not served by Maven Central): binds use cases to the
 * stand-in camera through CameraX; it is ready at once.
 */
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraX;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

public final class ProcessCameraProvider {

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(INSTANCE);
        return future;
    }

    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector cameraSelector, UseCase... useCases) {
        CameraX.bindToLifecycle(owner, useCases);
        return new Camera();
    }

    public boolean isBound(UseCase useCase) {
        return CameraX.isBound(useCase);
    }

    public void unbindAll() {
        CameraX.unbindAll();
    }
}
