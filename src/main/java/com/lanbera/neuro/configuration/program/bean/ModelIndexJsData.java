package com.lanbera.neuro.configuration.program.bean;

import java.util.List;

/**
 * Modules picked in the 3D view, by index.
 */
public class ModelIndexJsData {
    public int interactType;
    public int multiple;
    public List<Integer> list;
}
