/*
 * A voice recording's length and file path, both as strings.
 */
package com.lanbera.neuro.configuration.program.bean;

public class SoundJsData {
    public String voice_length;
    public String voice_path;
}
