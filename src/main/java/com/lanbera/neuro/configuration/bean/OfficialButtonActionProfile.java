package com.lanbera.neuro.configuration.bean;

import com.google.gson.annotations.Expose;

/**
 * One action a panel button runs: action actIndex (-100 is a full stop), started startDelayTime
 * seconds after the press and run repeatTimes times.
 */
public class OfficialButtonActionProfile {
    @Expose
    public int actIndex;
    @Expose
    public float startDelayTime;
    @Expose
    public int repeatTimes;
}
