/*
 * A speed value carried as a string.
 */
package com.lanbera.neuro.configuration.program.bean;

public class SpeedJsData {
    public String speed;
}
