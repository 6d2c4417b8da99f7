package com.lanbera.neuro.configuration.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A button of an official robot's panel. btnType: 0 click, 1 press, 2 direction pad,
 * 3 proportional rocker. actArr runs on press, stopActArr on release; btnTime is the seconds the
 * queued actions take.
 */
public class OfficialButtonInfo {
    @Expose
    public int btnIndex;
    @Expose
    public int btnType;
    @Expose
    public float btnTime;
    @Expose
    public List<OfficialButtonActionProfile> actArr;
    @Expose
    public List<OfficialButtonActionProfile> stopActArr;
}
