package com.lanbera.neuro.data.operate;

/**
 * Minimal version written by the brain-link helper (the "beans" helper writes the full one): how
 * a module of the saved configuration (oldIndex) matched a module the brain reports
 * (currentIndex), and the angle between them (brain angle = saved angle + angleOffset).
 */
public class ModelMatchBean {
    public int oldIndex;
    public int currentIndex;
    public float angleOffset;
    public boolean isMatch;
}
