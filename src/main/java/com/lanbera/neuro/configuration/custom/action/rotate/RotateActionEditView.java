/*
 * Callbacks through which the rotate-action presenter finishes the screen, reports structure
 * changes and module selections, and returns saved action ids.
 */
package com.lanbera.neuro.configuration.custom.action.rotate;

import com.lanbera.neuro.base.BaseView;

public interface RotateActionEditView extends BaseView {
    void finish();

    void onConfigurationStructChanged();

    void onSelectModuleChanged(int modelIndex, boolean isSelected);

    void saveAction(boolean isExit, int actionId);

    void setNeedSaveState(boolean isNeedSaveState);
}
