/*
 * A colour value carried as a single rgb string.
 */
package com.lanbera.neuro.configuration.program.bean;

public class ColorJsData {
    public String rgb;
}
