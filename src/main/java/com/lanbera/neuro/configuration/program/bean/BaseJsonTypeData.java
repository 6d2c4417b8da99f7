package com.lanbera.neuro.configuration.program.bean;

/**
 * The routing type of a JSON message of the brain or Unity.
 */
public class BaseJsonTypeData {
    public int jsonType;
}
