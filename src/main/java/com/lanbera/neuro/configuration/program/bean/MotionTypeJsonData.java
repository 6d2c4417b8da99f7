/*
 * Adds one motion type to the routed JSON message.
 */
package com.lanbera.neuro.configuration.program.bean;

public class MotionTypeJsonData extends BaseJsonTypeData {
    public int motionType;
}
