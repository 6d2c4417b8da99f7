/*
 * Supplies the navigation actions for the search-and-connect screen. Each static method passes its
 * argument, if it has one, unchanged to the method of the same name on NavGraphMainDirections and
 * returns that result, so this class holds no state and adds no logic of its own.
 */
package com.lanbera.neuro.device.newconnect;

import android.content.Intent;

import androidx.navigation.NavDirections;

import com.lanbera.neuro.NavGraphMainDirections;

public class BrainSearchConnectFragmentDirections {
  /**
   * Private so the class only holds static factories and is never instantiated.
   */
  private BrainSearchConnectFragmentDirections() {
  }

  /**
   * The int type goes through unchanged as the action's argument, and the result keeps its
   * specific action class instead of being widened to NavDirections.
   */
  public static NavGraphMainDirections.ActionGlobalToResetUserConfiguration actionGlobalToResetUserConfiguration(
      int type) {
    return NavGraphMainDirections.actionGlobalToResetUserConfiguration(type);
  }

  public static NavDirections actionGlobalPopUpToHome() {
    return NavGraphMainDirections.actionGlobalPopUpToHome();
  }

  public static NavDirections actionGlobalToOperationPanel() {
    return NavGraphMainDirections.actionGlobalToOperationPanel();
  }

  /**
   * Takes no argument but still returns the action's own class, like the other typed factories
   * here, rather than plain NavDirections.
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

  /**
   * Returns the action's own class, like the other typed factories here, so a caller keeps access
   * to whatever that class offers beyond NavDirections.
   */
  public static NavGraphMainDirections.ActionToBrainCapture actionToBrainCapture() {
    return NavGraphMainDirections.actionToBrainCapture();
  }

  public static NavDirections actionPopUpBrainSearchConnect() {
    return NavGraphMainDirections.actionPopUpBrainSearchConnect();
  }

  /**
   * The Intent is handed over as is, with no null check; the preview action below follows the same
   * pattern.
   */
  public static NavGraphMainDirections.ActionGlobalToSingleUcrop actionGlobalToSingleUcrop(
      Intent data) {
    return NavGraphMainDirections.actionGlobalToSingleUcrop(data);
  }

  public static NavGraphMainDirections.ActionGlobalToPicturePreview actionGlobalToPicturePreview(
      Intent data) {
    return NavGraphMainDirections.actionGlobalToPicturePreview(data);
  }
}
