package com.lanbera.neuro.configuration.program.bean;

/**
 * A module picked to rotate: forward 0 reverse, 1 forward, 2 the nearest way.
 */
public class RotateInfo {
    public int mIndex;
    public int forward;
}
