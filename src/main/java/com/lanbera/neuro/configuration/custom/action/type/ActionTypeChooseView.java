package com.lanbera.neuro.configuration.custom.action.type;

import com.lanbera.neuro.base.BaseView;

/**
 * Screen operations of the action type chooser.
 */
public interface ActionTypeChooseView extends BaseView {
    void sendAllSplineDataSuccess();
}
