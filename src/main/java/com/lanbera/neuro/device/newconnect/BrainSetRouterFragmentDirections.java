/*
 * Static forwarding class whose private constructor blocks instances. Each method returns the
 * NavGraphMainDirections global action of the same name, so code working from this fragment can
 * reach the main graph's shared actions through this class. Methods that take an argument pass it
 * through unchanged and return the typed action class instead of plain NavDirections.
 */
package com.lanbera.neuro.device.newconnect;

import android.content.Intent;

import androidx.navigation.NavDirections;

import com.lanbera.neuro.NavGraphMainDirections;

public class BrainSetRouterFragmentDirections {
    private BrainSetRouterFragmentDirections() {
    }

    /**
     * resetType is forwarded as-is to the typed global action.
     */
    public static NavGraphMainDirections.ActionGlobalToResetUserConfiguration actionGlobalToResetUserConfiguration(int resetType) {
        return NavGraphMainDirections.actionGlobalToResetUserConfiguration(resetType);
    }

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

    public static NavGraphMainDirections.ActionToBrainCapture actionToBrainCapture() {
        return NavGraphMainDirections.actionToBrainCapture();
    }

    public static NavDirections actionPopUpBrainSearchConnect() {
        return NavGraphMainDirections.actionPopUpBrainSearchConnect();
    }

    /**
     * The crop intent, like the preview intent below, is forwarded unchanged to its typed action.
     */
    public static NavGraphMainDirections.ActionGlobalToSingleUcrop actionGlobalToSingleUcrop(Intent uCropIntent) {
        return NavGraphMainDirections.actionGlobalToSingleUcrop(uCropIntent);
    }

    public static NavGraphMainDirections.ActionGlobalToPicturePreview actionGlobalToPicturePreview(
            Intent intentBundleStream) {
        return NavGraphMainDirections.actionGlobalToPicturePreview(intentBundleStream);
    }
}
