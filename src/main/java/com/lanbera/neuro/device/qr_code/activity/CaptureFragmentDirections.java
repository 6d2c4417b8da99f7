/*
 * Exposes static factories for the navigation actions that are reachable from the capture screen.
 * Each factory passes its arguments to the matching NavGraphMainDirections method and returns that
 * result unchanged.
 */
package com.lanbera.neuro.device.qr_code.activity;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lanbera.neuro.NavGraphMainDirections;

@SuppressWarnings("unused")
public class CaptureFragmentDirections {
    /**
     * Private so that the class only serves as a holder for static factory methods.
     */
    private CaptureFragmentDirections() {
    }

    /**
     * navId is passed through unchanged. The return type is the specific action class, so callers
     * can use its own members without a cast.
     */
    @NonNull
    public static NavGraphMainDirections.ActionGlobalToResetUserConfiguration actionGlobalToResetUserConfiguration(int navId) {
        return NavGraphMainDirections.actionGlobalToResetUserConfiguration(navId);
    }

    @NonNull
    public static NavDirections actionGlobalPopUpToHome() {
        return NavGraphMainDirections.actionGlobalPopUpToHome();
    }

    @NonNull
    public static NavDirections actionGlobalToOperationPanel() {
        return NavGraphMainDirections.actionGlobalToOperationPanel();
    }

    /**
     * Declared with its specific action type rather than NavDirections, so callers can use that
     * type's members without casting.
     */
    @NonNull
    public static NavGraphMainDirections.ActionGlobalPopUpToUserConfigurationMenu actionGlobalPopUpToUserConfigurationMenu() {
        return NavGraphMainDirections.actionGlobalPopUpToUserConfigurationMenu();
    }

    @NonNull
    public static NavDirections actionGlobalToSelectPortrait() {
        return NavGraphMainDirections.actionGlobalToSelectPortrait();
    }

    @NonNull
    public static NavDirections actionGlobalToSetting() {
        return NavGraphMainDirections.actionGlobalToSetting();
    }

    @NonNull
    public static NavDirections actionToWebView() {
        return NavGraphMainDirections.actionToWebView();
    }

    @NonNull
    public static NavDirections actionToBrainconnect() {
        return NavGraphMainDirections.actionToBrainconnect();
    }

    @NonNull
    public static NavDirections actionToBrainSearchConnect() {
        return NavGraphMainDirections.actionToBrainSearchConnect();
    }

    @NonNull
    public static NavDirections actionToBrainSetRouter() {
        return NavGraphMainDirections.actionToBrainSetRouter();
    }

    @NonNull
    public static NavDirections actionSettingToHelp() {
        return NavGraphMainDirections.actionSettingToHelp();
    }

    @NonNull
    public static NavDirections actionToHostConnect() {
        return NavGraphMainDirections.actionToHostConnect();
    }

    @NonNull
    public static NavGraphMainDirections.ActionToBrainCapture actionToBrainCapture() {
        return NavGraphMainDirections.actionToBrainCapture();
    }

    @NonNull
    public static NavDirections actionPopUpBrainSearchConnect() {
        return NavGraphMainDirections.actionPopUpBrainSearchConnect();
    }

    @NonNull
    public static NavGraphMainDirections.ActionGlobalToSingleUcrop actionGlobalToSingleUcrop(
            @NonNull Intent argumentIntent) {
        return NavGraphMainDirections.actionGlobalToSingleUcrop(argumentIntent);
    }

    @NonNull
    public static NavGraphMainDirections.ActionGlobalToPicturePreview actionGlobalToPicturePreview(
            Intent argumentIntent) {
        return NavGraphMainDirections.actionGlobalToPicturePreview(argumentIntent);
    }
}
