/*
 * A module pick by interaction type, listing modules with rotation directions.
 */
package com.lanbera.neuro.configuration.program.bean;

import java.util.List;

public class ModelRotateJsData {
    public int interactType;
    public int multiple;
    public List<RotateInfo> list;
}
