package com.lanbera.neuro.configuration.custom.action.newsteering;

import com.lanbera.neuro.configuration.bean.ModelPostureInfo;

import java.util.ArrayList;

/**
 * One direction step as edited by SteeringActionEditFragment and handed back to
 * SteeringActionHomeFragment through SteeringActionHomePresenter.EVENT_BRAIN_SEND_DATA: the joint
 * postures and the wheel rotations of that step.
 */
public class StepEditData {
    public ArrayList<ModelPostureInfo> currentStepTempPostureData;
    public ArrayList<ModelPostureInfo> currentStepTempRotateData;
}
