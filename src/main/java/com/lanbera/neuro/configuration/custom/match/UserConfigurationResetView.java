package com.lanbera.neuro.configuration.custom.match;

import com.lanbera.neuro.base.BaseView;

/**
 * Screen operations the reset (re-match) fragment implements. The isFullMatch argument names the
 * mode to show or switch to.
 */
public interface UserConfigurationResetView extends BaseView {
    void onModelInitFinish();

    void showMatchModeChangeDialog(boolean isFullMatch);

    void hideMatchModeChangeDialog();

    void refreshViewOnReceiveStructureData();

    void gotoNext();

    void showBrainStatePromptDialog(int brainState);

    void swichMatch(boolean isFullMatch);

    void onConfigurationMatchSuccess(boolean isNeedRestoration);

    void backFinish();
}
