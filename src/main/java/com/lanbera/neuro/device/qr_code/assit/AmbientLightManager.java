/*
 * start registers for light sensor events and keeps the camera; each reading switches the torch
 * through CameraManager.setTorch, and stop unregisters and drops the camera. Readings between the
 * two limits leave the torch as it is, so it does not flicker near one limit.
 */
package com.lanbera.neuro.device.qr_code.assit;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lanbera.neuro.device.qr_code.camera.CameraManager;

/**
 * Switches the torch with the room's light while scanning: on in the dark, off again in bright
 * light.
 */
public class AmbientLightManager implements SensorEventListener {

    /**
     * Example: 40 lux turns the torch on, 200 lux keeps it on, 500 lux turns it off.
     */
    private static final float TOO_DARK_LUX = 45.0f;
    private static final float BRIGHT_ENOUGH_LUX = 450.0f;

    private final Context context;
    private CameraManager cameraManager;
    private Sensor lightSensor;

    public AmbientLightManager(Context context) {
        this.context = context;
    }

    public void start(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without a light sensor nothing is registered and the torch is never switched.
        lightSensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (lightSensor != null) {
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (lightSensor != null) {
            ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
            lightSensor = null;
        }
        cameraManager = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float lux = event.values[0];
        // A reading that arrives after stop is ignored.
        if (cameraManager == null) {
            return;
        }
        if (lux <= TOO_DARK_LUX) {
            cameraManager.setTorch(true);
        } else if (lux >= BRIGHT_ENOUGH_LUX) {
            cameraManager.setTorch(false);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
