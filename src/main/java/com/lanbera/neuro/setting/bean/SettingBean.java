package com.lanbera.neuro.setting.bean;

/**
 * A row of the settings list: its name, kind, icon and the hint on its right.
 */
public class SettingBean {
    public String name;
    public int type;
    public int res;
    public String hitText;
}
