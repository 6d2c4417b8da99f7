/*
 * Declares screen callbacks beyond BaseView for match outcome, model initialization, navigation,
 * and showing or hiding the restoration, mode-change and brain-state prompt dialogs.
 */
package com.lanbera.neuro.configuration.official.match;

import com.lanbera.neuro.base.BaseView;

public interface OfficialConfigurationMatchView extends BaseView{
    void onConfigurationMatchSuccess(boolean isSuccess);
    void onModelInitFinish();
    void showRestorationDialog();
    void hideRestorationDialog();
    void gotoNext();
    void showMatchModeChangeDialog(boolean isModerate);
    void hideMatchModeChangeDialog();
    void exitMatch();
    void showBrainStatePromptDialog(int bend);

    void hintAllDialog();

}
