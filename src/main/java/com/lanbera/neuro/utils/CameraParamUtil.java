/*
 * One shared instance serves both getters, which run the same pick. The pick scans the sizes from
 * narrowest to widest and returns the first acceptable one. If none is acceptable, it falls back
 * to the closest aspect ratio seen.
 */
package com.lanbera.neuro.utils;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks a camera size: the narrowest one at least minWidth wide whose aspect ratio is within 0.2
 * of rate, else the one whose ratio is nearest.
 */
public class CameraParamUtil {
    private static final CameraParamUtil INSTANCE = new CameraParamUtil();

    public static CameraParamUtil getInstance() {
        return INSTANCE;
    }

    public Camera.Size getPreviewSize(List<Camera.Size> sizes, int minWidth, float rate) {
        return pickSize(sizes, minWidth, rate);
    }

    public Camera.Size getPictureSize(List<Camera.Size> sizes, int minWidth, float rate) {
        return pickSize(sizes, minWidth, rate);
    }

    private Camera.Size pickSize(List<Camera.Size> sizes, int minWidth, float rate) {
        // The sizes are copied so that sorting does not reorder the caller's list.
        List<Camera.Size> sorted = new ArrayList<>(sizes);
        Collections.sort(sorted, (a, b) -> Integer.compare(a.width, b.width));
        // The fallback starts at the narrowest size, so an empty list throws here.
        Camera.Size nearest = sorted.get(0);
        for (Camera.Size size : sorted) {
            float diff = Math.abs((float) size.width / size.height - rate);
            // Example with rate 1.777 and minWidth 1280: a 1280×720 size has a difference of
            // 0.0008 and is returned. A 1280×960 size has a difference of 0.44 and is skipped.
            if (size.width >= minWidth && diff <= 0.2f) {
                return size;
            }
            // The strict less-than means that, among equally near ratios, the narrowest one is
            // kept.
            if (diff < Math.abs((float) nearest.width / nearest.height - rate)) {
                nearest = size;
            }
        }
        return nearest;
    }
}
