package com.lanbera.neuro.configuration.bean;

/**
 * A rotating module for Unity's preview: rotateMark 1 forward, 0 backward.
 */
public class RotateModule {
    public int moduleId;
    public int rotateMark;
    public boolean forward;
    public int speed;
}
