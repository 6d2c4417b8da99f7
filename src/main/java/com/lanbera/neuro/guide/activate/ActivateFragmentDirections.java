/*
 * Forwards the main graph's navigation actions under the activation page's own name, so callers
 * can get a NavDirections without naming NavGraphMainDirections. Each static method returns the
 * result of the matching NavGraphMainDirections factory unchanged, and none of them keep state.
 */
package com.lanbera.neuro.guide.activate;

import android.content.Intent;

import androidx.navigation.NavDirections;

import com.lanbera.neuro.NavGraphMainDirections;

/**
 * Directions class for navigation to the ActivateFragment destination.
 * 导航类
 */
public class ActivateFragmentDirections {
    /**
     * The private constructor keeps the class static-only, since there is nothing to instantiate.
     */
    private ActivateFragmentDirections() {
    }

    /**
     * popID is handed through untouched. This method and the two Intent-taking ones at the end are
     * the only ones here that take arguments.
     */
    public static NavGraphMainDirections.ActionGlobalToResetUserConfiguration actionGlobalToResetUserConfiguration(int popID) {

        return NavGraphMainDirections.actionGlobalToResetUserConfiguration(popID);
    }


    public static NavDirections actionGlobalPopUpToHome() {
        return NavGraphMainDirections.actionGlobalPopUpToHome();
    }

    public static NavDirections actionGlobalToOperationPanel() {
        return NavGraphMainDirections.actionGlobalToOperationPanel();
    }

    /**
     * Several methods, this one included, return the specific generated action class rather than
     * plain NavDirections, keeping that type for the caller.
     */
    public static NavGraphMainDirections.ActionGlobalPopUpToUserConfigurationMenu actionGlobalPopUpToUserConfigurationMenu() {
        return NavGraphMainDirections.actionGlobalPopUpToUserConfigurationMenu();
    }

    public static NavDirections actionGlobalToSelectPortrait() {
        return NavGraphMainDirections.actionGlobalToSelectPortrait();
    }

    public static NavDirections actionGlobalToSetting() {
        return NavGraphMainDirections.actionGlobalToSetting();
    }

    public static NavDirections actionToWebView() {
        return NavGraphMainDirections.actionToWebView();
    }

    public static NavDirections actionToBrainconnect() {
        return NavGraphMainDirections.actionToBrainconnect();
    }

    public static NavDirections actionToBrainSearchConnect() {
        return NavGraphMainDirections.actionToBrainSearchConnect();
    }

    public static NavDirections actionToBrainSetRouter() {
        return NavGraphMainDirections.actionToBrainSetRouter();
    }

    public static NavDirections actionSettingToHelp() {
        return NavGraphMainDirections.actionSettingToHelp();
    }

    public static NavDirections actionToHostConnect() {
        return NavGraphMainDirections.actionToHostConnect();
    }

    public static NavGraphMainDirections.ActionToBrainCapture actionToBrainCapture() {
        return NavGraphMainDirections.actionToBrainCapture();
    }

    public static NavDirections actionPopUpBrainSearchConnect() {
        return NavGraphMainDirections.actionPopUpBrainSearchConnect();
    }

    /**
     * The Intent is passed on as given, so the caller builds its contents before calling;
     * actionGlobalToPicturePreview works the same way.
     */
    public static NavGraphMainDirections.ActionGlobalToSingleUcrop actionGlobalToSingleUcrop(Intent intent) {
        return NavGraphMainDirections.actionGlobalToSingleUcrop(intent);
    }

    public static NavGraphMainDirections.ActionGlobalToPicturePreview actionGlobalToPicturePreview(Intent intent) {
        return NavGraphMainDirections.actionGlobalToPicturePreview(intent);
    }
}
