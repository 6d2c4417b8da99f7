package com.lanbera.neuro.configuration.program.bean;

import java.util.List;

/**
 * What the page asks Unity to show for picking modules.
 */
public class GraphInfo {
    public int editType;
    public int interactType;
    public List<RotateInfo> info;
}
