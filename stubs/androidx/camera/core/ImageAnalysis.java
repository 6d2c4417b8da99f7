/*
 * Stand-in for CameraX's androidx.camera.core.ImageAnalysis (the camera is a device): the analysis
 * use case; the stand-in camera produces no frames to analyse.
 */
package androidx.camera.core;

public class ImageAnalysis extends UseCase {

    public static final class Builder {

        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
