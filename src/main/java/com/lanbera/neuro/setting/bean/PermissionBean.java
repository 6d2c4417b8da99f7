package com.lanbera.neuro.setting.bean;

/**
 * A row of the permission page: a header (typeStr) or a permission with its state.
 */
public class PermissionBean {
    public int type;
    public String typeStr;
    public String title;
    public String content;
    public boolean isOpen;
}
