package com.lanbera.neuro.configuration;

import com.lanbera.neuro.configuration.bean.ModelStructureInfo;

import java.util.List;

/**
 * Minimal version written by the brain-link helper (the "beans" helper writes the full one): the
 * modules of a robot configuration.
 */
public class BaseConfigurationInfo {
    public List<ModelStructureInfo> STRUCTURE;
    public List<?> SENSOR;
}
