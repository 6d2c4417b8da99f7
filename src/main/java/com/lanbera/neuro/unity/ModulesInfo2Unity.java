package com.lanbera.neuro.unity;

import com.lanbera.neuro.configuration.bean.ModelPostureInfo;

import java.util.List;

/**
 * The module postures sent to Unity as JSON (tellUnityModulesData), tagged with the brain command
 * they answer (1003, angle data).
 */
public class ModulesInfo2Unity {

    public int command;

    public List<ModelPostureInfo> POSTURE;

    public ModulesInfo2Unity(int command, List<ModelPostureInfo> posture) {
        this.command = command;
        this.POSTURE = posture;
    }
}
