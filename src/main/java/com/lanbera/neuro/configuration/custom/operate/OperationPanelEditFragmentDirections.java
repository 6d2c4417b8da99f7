/*
 * Gives this fragment's code the main graph's global navigation actions, so callers here can build
 * NavDirections without naming NavGraphMainDirections. Each static method forwards its arguments
 * unchanged and returns whatever the matching NavGraphMainDirections factory returns.
 */
package com.lanbera.neuro.configuration.custom.operate;

import android.content.Intent;

import androidx.navigation.NavDirections;

import com.lanbera.neuro.NavGraphMainDirections;

public class OperationPanelEditFragmentDirections {
    /**
     * Private, so the class serves only as a holder of static factories.
     */
    private OperationPanelEditFragmentDirections() {}

    /**
     * Passes localId through unchanged and returns the graph's concrete action type, so any
     * members that type declares stay reachable by the caller.
     */
    public static NavGraphMainDirections.ActionGlobalToResetUserConfiguration actionGlobalToResetUserConfiguration(
            int localId) {
        return NavGraphMainDirections.actionGlobalToResetUserConfiguration(localId);
    }

    /**
     * Actions that take no arguments are returned as plain NavDirections.
     */
    public static NavDirections actionGlobalPopUpToHome() {
        return NavGraphMainDirections.actionGlobalPopUpToHome();
    }

    public static NavDirections actionGlobalToOperationPanel() {
        return NavGraphMainDirections.actionGlobalToOperationPanel();
    }

    /**
     * Like the reset factory above, this returns the concrete action type rather than plain
     * NavDirections.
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

    /**
     * Returns the concrete capture action type, so the caller keeps access to whatever that type
     * declares.
     */
    public static NavGraphMainDirections.ActionToBrainCapture actionToBrainCapture() {
        return NavGraphMainDirections.actionToBrainCapture();
    }

    public static NavDirections actionPopUpBrainSearchConnect() {
        return NavGraphMainDirections.actionPopUpBrainSearchConnect();
    }

    /**
     * The Intent is handed to the graph factory as the action's argument and is not read here.
     */
    public static NavGraphMainDirections.ActionGlobalToSingleUcrop actionGlobalToSingleUcrop(Intent intent) {
        return NavGraphMainDirections.actionGlobalToSingleUcrop(intent);
    }

    /**
     * The argument Intent is forwarded unchanged to build the preview action.
     */
    public static NavGraphMainDirections.ActionGlobalToPicturePreview actionGlobalToPicturePreview(Intent argumentIntent) {
        return NavGraphMainDirections.actionGlobalToPicturePreview(argumentIntent);
    }
}
