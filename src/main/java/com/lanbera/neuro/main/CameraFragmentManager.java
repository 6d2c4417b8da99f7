package com.lanbera.neuro.main;

import androidx.fragment.app.Fragment;

/**
 * Puts fragments into and out of MainActivity's camera container (fl_camera_container).
 */
public interface CameraFragmentManager {
    void addCameraFragment(Fragment fragment);

    void removeCameraFragment(Fragment fragment);
}
