package com.lanbera.neuro.configuration.program.bean;

/**
 * The brain's camera state message.
 */
public class BrainCameraStateJsonData extends BaseJsonTypeData {
    public int camera;
}
