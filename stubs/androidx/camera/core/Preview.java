/*
 * Stand-in for CameraX's androidx.camera.core.Preview (the camera is a device): the viewfinder use
 * case; the stand-in camera sends no frames to its surface.
 */
package androidx.camera.core;

public class Preview extends UseCase {

    /** Where the viewfinder is shown (the stand-in's PreviewView). */
    public interface SurfaceProvider {
    }

    /** The stand-in camera sends no frames, so the provider is not used. */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    public static final class Builder {

        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
