/*
 * Declares what the operate screen must answer: leaving the screen, preparing the button command
 * list, stopping every running control, and handing out one listener per kind of control. The
 * panel fragments in this package attach listeners of these kinds (click, press, switch,
 * direction) to each slot they bind, so the listener a create method returns decides what happens
 * when that control is used.
 */
package com.lanbera.neuro.configuration.official.operate;

import com.lanbera.neuro.base.BaseView;
import com.lanbera.neuro.widget.ArmCircleRocker;
import com.lanbera.neuro.widget.ArmLineRocker;
import com.lanbera.neuro.widget.MarsRoverArmRocker;
import com.lanbera.neuro.widget.OfficialDirectionOperateLayout;
import com.lanbera.neuro.widget.OfficialPressButton;
import com.lanbera.neuro.widget.SensorOperateButton;
import com.lanbera.neuro.widget.TwoLinkArmRocker;

/**
 * The screen that OfficialCommonOperatePresenter drives.
 */
public interface OfficialCommonOperateView extends BaseView {
    void exitCommonOperateView();

    void preButtonCommandList();

    void stopExecuteAll();

    OfficialDirectionOperateLayout.OperationListener createDirectionOperateListener();

    /**
     * The returned listener hears onStart, onStop and onCancel, each with the control and its
     * button index.
     */
    OfficialClickOperateListener createClickButtonOperateListener();

    OfficialPressButton.OnOperateListener createPressButtonOperateListener();

    OfficialSwitchViewListener createSwitchViewListener();

    MarsRoverArmRocker.OnOperateListener createMarsRoverArmRockerOperateListener();

    DirectionRockerOperateListener createDirectionRockerOperateListener();

    SensorOperateButton.OnOperateListener createSensorOperateListener();

    ArmCircleRocker.OnOperateListener createArmRockerOperateListener();

    ArmLineRocker.OnOperateListener createArmLineRockerOperateListener();

    TwoLinkArmRocker.OnOperateListener createTwoLinkArmRockerOperateListener();
}
