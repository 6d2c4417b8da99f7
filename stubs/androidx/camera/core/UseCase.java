/*
 * Stand-in for CameraX's androidx.camera.core.UseCase (the camera is a device; the CameraX versions
 * the app and PictureSelector were written against are not served by Maven Central): something that
 * can be bound to the stand-in camera through CameraX.
 */
package androidx.camera.core;

public abstract class UseCase {
}
