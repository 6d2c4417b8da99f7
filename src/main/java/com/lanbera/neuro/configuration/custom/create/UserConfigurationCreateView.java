/*
 * Screen callbacks for creating a configuration: capturing a model picture by id, save success,
 * model ready, and title visibility.
 */
package com.lanbera.neuro.configuration.custom.create;

import com.lanbera.neuro.base.BaseView;

/**
 * The screen that UserConfigurationCreatePresenter drives.
 */
public interface UserConfigurationCreateView extends BaseView {
    void captureModelPicture(int modelId);

    void onConfigurationSaveSuccess();

    void onModelInitFinish();

    void setTitleVisibility(int visibility);
}
