/*
 * Callbacks the menu presenter uses to report init results, start and stop action preview, and
 * signal upload success, structure changes and a completed rematch to the screen.
 */
package com.lanbera.neuro.configuration.custom.menu;

import com.lanbera.neuro.base.BaseView;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.data.entity.UserConfiguration;

import java.util.List;

public interface UserConfigurationMenuView extends BaseView {
    void onInitSuccess(UserConfiguration configuration);

    void onInitFailed();

    void startPreviewAction();

    void stopPreviewAction();

    void sendAllSplineDataSuccess();

    void onConfigurationStructChanged();

    void onRematchSuccess(List<ActionInfo> mActionList);
}
