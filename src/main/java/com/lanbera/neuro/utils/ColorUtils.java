package com.lanbera.neuro.utils;

public class ColorUtils {

    /** "#RRGGBB" of the colour, alpha left out. */
    public static String int2RgbString(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
