package com.aliya.permission;

import android.Manifest;

/**
 * Stand-in for the aliya permission library's {@code Permission} names: each is the platform
 * permission string its name says.
 */
public final class Permission {

    public static final String LOCATION_COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String LOCATION_FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String MICROPHONE_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String STORAGE_READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String STORAGE_WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String CAMERA = Manifest.permission.CAMERA;

    private Permission() {
    }
}
