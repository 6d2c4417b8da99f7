package com.lanbera.neuro.configuration.bean;

/**
 * Unity's lock state of one module.
 */
public class ModelLockStateInfo {
    public int mIndex;
    public boolean lockState;
}
