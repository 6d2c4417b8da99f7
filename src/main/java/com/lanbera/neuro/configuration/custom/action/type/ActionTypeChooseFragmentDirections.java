/*
 * Makes the app-wide navigation actions reachable from this screen's own class. Each static method
 * forwards to the method of the same name on NavGraphMainDirections and returns its result
 * unchanged, so behaviour and arguments match the global actions exactly. The private constructor
 * keeps anyone from making an instance, because the class only holds these static factories.
 */
package com.lanbera.neuro.configuration.custom.action.type;

import android.content.Intent;

import androidx.navigation.NavDirections;

import com.lanbera.neuro.NavGraphMainDirections;

public class ActionTypeChooseFragmentDirections {
  private ActionTypeChooseFragmentDirections() {
  }

  /**
   * Carries the configuration id as the action's argument, so the id travels with the navigation.
   */
  public static NavGraphMainDirections.ActionGlobalToResetUserConfiguration actionGlobalToResetUserConfiguration(
      int configurationId) {
    return NavGraphMainDirections.actionGlobalToResetUserConfiguration(configurationId);
  }

  public static NavDirections actionGlobalPopUpToHome() {
    return NavGraphMainDirections.actionGlobalPopUpToHome();
  }

  public static NavDirections actionGlobalToOperationPanel() {
    return NavGraphMainDirections.actionGlobalToOperationPanel();
  }

  /**
   * Returns the typed directions class rather than plain NavDirections, as does
   * actionToBrainCapture.
   */
  public static NavGraphMainDirections.ActionGlobalPopUpToUserConfigurationMenu actionGlobalPopUpToUserConfigurationMenu(
      ) {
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
   * Passes the Intent through as the action's argument; actionGlobalToPicturePreview does the
   * same.
   */
  public static NavGraphMainDirections.ActionGlobalToSingleUcrop actionGlobalToSingleUcrop(
      Intent argumentIntent) {
    return NavGraphMainDirections.actionGlobalToSingleUcrop(argumentIntent);
  }

  public static NavGraphMainDirections.ActionGlobalToPicturePreview actionGlobalToPicturePreview(
      Intent argumentIntent) {
    return NavGraphMainDirections.actionGlobalToPicturePreview(argumentIntent);
  }
}
