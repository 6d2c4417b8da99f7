package com.lanbera.neuro.configuration.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.lanbera.neuro.configuration.BaseConfigurationInfo;

import java.util.List;

/**
 * An official robot's configuration: its structure and actions plus its name, which picks the
 * control panel, and the panel's buttons.
 */
public class OfficialConfigurationInfo extends BaseConfigurationInfo {
    @Expose
    public String NAME;
    @Expose
    public List<OfficialButtonInfo> OFFICIALBUTTONS;

    public OfficialConfigurationInfo() {
    }

    /**
     * Shares the base's lists; NAME and OFFICIALBUTTONS stay null.
     */
    public OfficialConfigurationInfo(BaseConfigurationInfo baseConfigurationInfo) {
        this.STRUCTURE = baseConfigurationInfo.STRUCTURE;
        this.ACTIONS = baseConfigurationInfo.ACTIONS;
        this.ADAPTER = baseConfigurationInfo.ADAPTER;
        this.SENSOR = baseConfigurationInfo.SENSOR;
    }

    public String toJson() {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(this);
    }
}
