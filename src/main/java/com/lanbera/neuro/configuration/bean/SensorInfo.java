package com.lanbera.neuro.configuration.bean;

/**
 * A sensor-like module (6 actuator, 7 sucker) shown on the operation panel, with its switch state.
 */
public class SensorInfo {
    public int index;
    public int type;
    public int state;
}
