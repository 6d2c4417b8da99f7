/*
 * Wraps a list of RotateModule entries for Unity's rotation preview.
 */
package com.lanbera.neuro.configuration.bean;

import java.util.List;

public class RotateDate2Unity {
    public List<RotateModule> rotateModules;
}
