/*
 * Gathers the main graph's global navigation actions as static factory methods on a holder class
 * that cannot be instantiated, so navigation from this guide screen can name them through one
 * type. Each method forwards its arguments unchanged to the matching NavGraphMainDirections method
 * and returns its result as is. Methods that carry data, such as a next action id or an Intent,
 * return typed action objects instead of plain NavDirections, so callers can keep setting
 * arguments on them before navigating.
 */
package com.lanbera.neuro.guide.bic;

import android.content.Intent;

import androidx.navigation.NavDirections;

import com.lanbera.neuro.NavGraphMainDirections;

public class BicGuideFragmentDirections {
  /**
   * Private so the class is reached only through its static methods.
   */
  private BicGuideFragmentDirections() {
  }

  /**
   * nextActionId is handed to the main-graph action unchanged and travels with the returned
   * action.
   */
  public static NavGraphMainDirections.ActionGlobalToResetUserConfiguration actionGlobalToResetUserConfiguration(
      int nextActionId) {
    return NavGraphMainDirections.actionGlobalToResetUserConfiguration(nextActionId);
  }

  public static NavDirections actionGlobalPopUpToHome() {
    return NavGraphMainDirections.actionGlobalPopUpToHome();
  }

  public static NavDirections actionGlobalToOperationPanel() {
    return NavGraphMainDirections.actionGlobalToOperationPanel();
  }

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
   * The Intent is stored in the returned typed action as passed; nothing here copies or checks it.
   */
  public static NavGraphMainDirections.ActionGlobalToSingleUcrop actionGlobalToSingleUcrop(Intent toucrop) {
    return NavGraphMainDirections.actionGlobalToSingleUcrop(toucrop);
  }

  public static NavGraphMainDirections.ActionGlobalToPicturePreview actionGlobalToPicturePreview(Intent intent) {
    return NavGraphMainDirections.actionGlobalToPicturePreview(intent);
  }
}
