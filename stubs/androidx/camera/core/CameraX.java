/*
 * Stand-in for CameraX's androidx.camera.core.CameraX of its alpha API (the camera is a device; that
 * API is not served by Maven Central): keeps which use cases are bound to the stand-in camera, and
 * drops a lifecycle owner's use cases when the owner is destroyed.
 */
package androidx.camera.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

public final class CameraX {

    private static final Map<UseCase, LifecycleOwner> sBound = new HashMap<>();
    private static boolean sInitialized;

    private CameraX() {
    }

    /** True once anything has been bound to the camera. */
    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void bindToLifecycle(LifecycleOwner owner, UseCase... useCases) {
        sInitialized = true;
        for (UseCase useCase : useCases) {
            sBound.put(useCase, owner);
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                sBound.values().removeIf(boundOwner -> boundOwner == source);
            }
        });
    }

    public static boolean isBound(UseCase useCase) {
        return sBound.containsKey(useCase);
    }

    public static void unbindAll() {
        sBound.clear();
    }
}
