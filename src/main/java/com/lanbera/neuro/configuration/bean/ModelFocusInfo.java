package com.lanbera.neuro.configuration.bean;

/**
 * Where Unity shows a module on screen: centre and radius.
 */
public class ModelFocusInfo {
    public float x;
    public float y;
    public float r;
}
