package com.lanbera.neuro.device.bean;

/**
 * The JSON part of a resource the brain sends (command 14). fileType 0: the veriface zip.
 */
public class BrainSourceBaseInfo {
    public int fileType;
}
