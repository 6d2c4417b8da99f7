/*
 * Gives this destination access to the navigation graph's global actions through static factory
 * methods. Each one passes its arguments straight to the same-named method of
 * NavGraphMainDirections and returns that result unchanged.
 */
package com.lanbera.neuro.base;

import android.content.Intent;

import androidx.navigation.NavDirections;

import com.lanbera.neuro.NavGraphMainDirections;

public class UnityLowerFragmentDirections {
    /**
     * The private constructor means no instances can be made; every member is static.
     */
    private UnityLowerFragmentDirections() {
    }

    /**
     * The int type is passed through unchanged as the action's argument.
     */
    public static NavGraphMainDirections.ActionGlobalToResetUserConfiguration actionGlobalToResetUserConfiguration(int type) {
        return NavGraphMainDirections.actionGlobalToResetUserConfiguration(type);
    }

    /**
     * Actions with nothing to set are returned as plain NavDirections; the methods that return
     * named NavGraphMainDirections classes give callers that class's own members.
     */
    public static NavDirections actionGlobalPopUpToHome() {
        return NavGraphMainDirections.actionGlobalPopUpToHome();
    }

    public static NavDirections actionGlobalToOperationPanel() {
        return NavGraphMainDirections.actionGlobalToOperationPanel();
    }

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
     * Takes no argument yet returns the specific action class, so callers can use whatever that
     * class defines before navigating.
     */
    public static NavGraphMainDirections.ActionToBrainCapture actionToBrainCapture() {
        return NavGraphMainDirections.actionToBrainCapture();
    }

    public static NavDirections actionPopUpBrainSearchConnect() {
        return NavGraphMainDirections.actionPopUpBrainSearchConnect();
    }

    /**
     * The Intent is handed through as-is; this method neither reads nor copies it.
     */
    public static NavGraphMainDirections.ActionGlobalToSingleUcrop actionGlobalToSingleUcrop(Intent intent) {
        return NavGraphMainDirections.actionGlobalToSingleUcrop(intent);
    }

    /**
     * Like the crop action above, the Intent goes straight through to NavGraphMainDirections,
     * which builds the action.
     */
    public static NavGraphMainDirections.ActionGlobalToPicturePreview actionGlobalToPicturePreview(Intent data) {
        return NavGraphMainDirections.actionGlobalToPicturePreview(data);
    }
}
