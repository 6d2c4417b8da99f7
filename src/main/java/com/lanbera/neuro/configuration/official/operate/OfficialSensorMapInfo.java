package com.lanbera.neuro.configuration.official.operate;

import java.util.List;

/**
 * A module of the robot that a sensor control switches (an actuator or sucker): its index and
 * type, its current state, and one icon per state (icons.get(state)).
 */
public class OfficialSensorMapInfo {
    public int modelIndex;
    public int modelType;
    public int state;
    public List<Integer> icons;

    public OfficialSensorMapInfo(int modelIndex, int modelType, int state, List<Integer> icons) {
        this.modelIndex = modelIndex;
        this.modelType = modelType;
        this.state = state;
        this.icons = icons;
    }
}
