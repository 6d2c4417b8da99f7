/*
 * Stand-in for CameraX's androidx.camera.core.Camera (the camera is a device): the handle a bind
 * returns.
 */
package androidx.camera.core;

public class Camera {
}
