/*
 * Stand-in for CameraX's androidx.camera.core.CameraSelector (the camera is a device): which lens a
 * bind asks for; the stand-in camera has one lens for all.
 */
package androidx.camera.core;

public final class CameraSelector {

    public static final class Builder {

        public Builder requireLensFacing(int lensFacing) {
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector();
        }
    }
}
