package com.lanbera.neuro.data.entity;

/**
 * The version of the graphical-programming page bundle.
 */
public class BlocklyVersionInfo {
    public String app_version;
    public String app_url;
    public String app_brain;
    public String app_desc;
    public int type;
}
