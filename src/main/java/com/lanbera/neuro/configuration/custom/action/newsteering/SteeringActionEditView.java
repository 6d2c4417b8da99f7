package com.lanbera.neuro.configuration.custom.action.newsteering;

import com.lanbera.neuro.base.BaseView;

import java.util.Map;

public interface SteeringActionEditView extends BaseView {
    /**
     * Corrected joint angles by module id.
     */
    void onReceivePostureData(Map<Integer, Float> data);

    /**
     * Wheel speeds pushed by the brain while test driving, by module id; the sign is the direction.
     */
    void onReceivePushRotateData(Map<Integer, Integer> rotatesMap);

    void onSelectModuleChanged(int index, boolean state);

    void onLockModuleChanged(int index, boolean state);

    void onRematchSuccess();
}
