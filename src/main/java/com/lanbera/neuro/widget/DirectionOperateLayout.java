package com.lanbera.neuro.widget;

import android.util.SparseArray;

import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.device.bean.StepInfo;

import java.util.HashMap;

/**
 * Steering pad support: turns a steering action into the form the steering command mixes from.
 */
public class DirectionOperateLayout {

    /**
     * The postures of each step of the action, keyed by the step's stepIndex and then by module
     * id. Null for a missing action or one without steps.
     */
    public static SparseArray<HashMap<Integer, ModelPostureInfo>> createStepMap(ActionInfo actionInfo) {
        if (actionInfo == null || actionInfo.STEP == null || actionInfo.STEP.isEmpty()) {
            return null;
        }
        SparseArray<HashMap<Integer, ModelPostureInfo>> stepMap = new SparseArray<>(actionInfo.STEP.size());
        for (StepInfo stepInfo : actionInfo.STEP) {
            if (stepInfo == null || stepInfo.POSTURE == null) {
                continue;
            }
            HashMap<Integer, ModelPostureInfo> postures = new HashMap<>();
            for (ModelPostureInfo posture : stepInfo.POSTURE) {
                if (posture != null) {
                    postures.put(posture.moduleId, posture);
                }
            }
            stepMap.put(stepInfo.stepIndex, postures);
        }
        return stepMap;
    }
}
