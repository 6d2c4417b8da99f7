/*
 * Holds a brain version record as mutable fields, with one getter and one setter for each field
 * and no other logic. Callers fill it through the setters, or through whatever maps data onto it,
 * and read it back through the getters. Nothing is checked or converted on the way in or out, so
 * values arrive exactly as they were set.
 */
package com.lanbera.neuro.configuration.program.bean;

public class BrainVersionJsonData {

    /**
     * String fields stay null until their setters are called, and nothing here turns null into an
     * empty string.
     */
    private String name;
    private String other_brain_version;
    private String other_ios_version;
    private String other_android_version;
    /**
     * Int fields default to 0 when never set, so a reader cannot tell an unset value from an
     * explicit 0.
     */
    private int version_type;
    private int pro_id;
    private int pro_state;
    private int guide_state;
    private int reconnect;
    private String android_version;
    private int brain_activate;
    private int brain_guide;
    private int cType;
    private int brain_state;
    /**
     * Version values are kept as raw strings and are never parsed or compared here, so any
     * ordering of versions is up to the caller.
     */
    private String brain_version;
    private String serial_num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOther_brain_version() {
        return other_brain_version;
    }

    public void setOther_brain_version(String other_brain_version) {
        this.other_brain_version = other_brain_version;
    }

    public String getOther_ios_version() {
        return other_ios_version;
    }

    public void setOther_ios_version(String other_ios_version) {
        this.other_ios_version = other_ios_version;
    }

    public String getOther_android_version() {
        return other_android_version;
    }

    public void setOther_android_version(String other_android_version) {
        this.other_android_version = other_android_version;
    }

    public int getVersion_type() {
        return version_type;
    }

    public void setVersion_type(int version_type) {
        this.version_type = version_type;
    }

    public int getPro_id() {
        return pro_id;
    }

    public void setPro_id(int pro_id) {
        this.pro_id = pro_id;
    }

    public int getPro_state() {
        return pro_state;
    }

    public void setPro_state(int pro_state) {
        this.pro_state = pro_state;
    }

    public int getGuide_state() {
        return guide_state;
    }

    public void setGuide_state(int guide_state) {
        this.guide_state = guide_state;
    }

    public int getReconnect() {
        return reconnect;
    }

    public void setReconnect(int reconnect) {
        this.reconnect = reconnect;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public int getBrain_activate() {
        return brain_activate;
    }

    public void setBrain_activate(int brain_activate) {
        this.brain_activate = brain_activate;
    }

    public int getBrain_guide() {
        return brain_guide;
    }

    public void setBrain_guide(int brain_guide) {
        this.brain_guide = brain_guide;
    }

    /**
     * The accessors are spelled getcType and setcType rather than getCType, matching the field
     * name with its lowercase first letter. Keep that spelling if anything locates the property by
     * its accessor names.
     */
    public int getcType() {
        return cType;
    }

    public void setcType(int cType) {
        this.cType = cType;
    }

    public int getBrain_state() {
        return brain_state;
    }

    public void setBrain_state(int brain_state) {
        this.brain_state = brain_state;
    }

    public String getBrain_version() {
        return brain_version;
    }

    public void setBrain_version(String brain_version) {
        this.brain_version = brain_version;
    }

    public String getSerial_num() {
        return serial_num;
    }

    /**
     * Setters store the argument as given, with no trimming or validation, so a null or blank
     * serial number is kept as is.
     */
    public void setSerial_num(String serial_num) {
        this.serial_num = serial_num;
    }
}
