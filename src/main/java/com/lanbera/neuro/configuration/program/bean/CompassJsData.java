/*
 * A turn given as two integers, a direction and an angle.
 */
package com.lanbera.neuro.configuration.program.bean;

public class CompassJsData {
    public int direction;
    public int angle;
}
