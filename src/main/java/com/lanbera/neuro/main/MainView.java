/*
 * Contract the main screen implements: calls for its translucent, version-check and guide dialogs,
 * a brain and app version check from BrainVersionJsonData, the activation and rename screens, and
 * a query of whether the version-check dialog is showing.
 */
package com.lanbera.neuro.main;

import android.view.View;

import com.lanbera.neuro.base.BaseView;
import com.lanbera.neuro.configuration.program.bean.BrainVersionJsonData;

public interface MainView extends BaseView {

    void hintTranslucentDialog();

    void hintVersionCheckDialog();

    void hintGuideDialog();

    void checkBrainVersionAndAppVersion(BrainVersionJsonData brainVersionJsonData);

    void gotoMatchConfiguration();

    void startActivateFragment(boolean isActivate);

    void startActivateReNameFragment();

    boolean versionCheckDialogIsShow();

    void showTranslucentDialog(View contentView);
}
