/*
 * Screen operations of the steering action home page: step markers, the result of editing one
 * step, saving with or without leaving, closing, and structure or re-match notices.
 */
package com.lanbera.neuro.configuration.custom.action.newsteering;

import com.lanbera.neuro.base.BaseView;

public interface SteeringActionHomeView extends BaseView {
    /**
     * step: 1 forward, 3 left, 4 right.
     */
    void setStepView(int step, boolean hasData);

    void editStepDataSuccess(StepEditData stepEditData);

    void saveAction(boolean isExitPage);

    void finish();

    void onConfigurationStructChanged();

    void onRematchSuccess();
}
