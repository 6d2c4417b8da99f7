/*
 * Callbacks the servo action edit presenter uses to drive its screen: preview start and finish,
 * disconnect notice, incoming posture angles, guide focus data, and the outcome of saving or
 * cancelling.
 */
package com.lanbera.neuro.configuration.custom.action.servo;

import com.lanbera.neuro.base.BaseView;
import com.lanbera.neuro.configuration.bean.ModelFocusInfo;

import java.util.List;
import java.util.Map;

public interface ServoActionEditView extends BaseView {

    void startMotionPreview();//开始动作预览

    void brainDisconnect();

    void setViewOnPreviewFinish();

    void finish();

    void setNeedSaveState(boolean needSave);

    void saveAction(boolean exit, int actionId);

    void refreshAllPoseItemView(int selectPositon);

    void onReceivePostureData(Map<Integer, Float> angelArray);

    void showServoGuideStep2_2(List<ModelFocusInfo> modelFocusInfos);
}
