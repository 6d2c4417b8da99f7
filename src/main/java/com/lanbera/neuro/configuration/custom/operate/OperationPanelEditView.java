/*
 * Callbacks for structure match results: a re-match rebinds actions to keys, while any other
 * result reports a changed structure.
 */
package com.lanbera.neuro.configuration.custom.operate;

import com.lanbera.neuro.base.BaseView;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ButtonInfo;

import java.util.List;
import java.util.Map;

/**
 * The screen that OperationPanelEditPresenter drives.
 */
public interface OperationPanelEditView extends BaseView {
    void onConfigurationStructChanged();

    void bindActionToButton(List<ActionInfo> actionInfoList, Map<String, List<ButtonInfo>> buttonMap);
}
