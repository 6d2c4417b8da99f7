/*
 * Offers NavGraphMainDirections' app-wide navigation actions under this fragment's own directions
 * type. Each static method forwards to the method of the same name there, passing its arguments
 * unchanged and returning the result as is, so both classes build the same action for the same
 * input.
 */
package com.lanbera.neuro.guide.bac;

import android.content.Intent;

import androidx.navigation.NavDirections;

import com.lanbera.neuro.NavGraphMainDirections;

public class BacGuideFirstFragmentDirections {
  /**
   * The private constructor blocks instances, since the class has only static methods.
   */
  private BacGuideFirstFragmentDirections() {
  }

  /**
   * pageId goes straight into the action, with no range or validity check here.
   */
  public static NavGraphMainDirections.ActionGlobalToResetUserConfiguration actionGlobalToResetUserConfiguration(
      int pageId) {
    return NavGraphMainDirections.actionGlobalToResetUserConfiguration(pageId);
  }

  public static NavDirections actionGlobalPopUpToHome() {
    return NavGraphMainDirections.actionGlobalPopUpToHome();
  }

  public static NavDirections actionGlobalToOperationPanel() {
    return NavGraphMainDirections.actionGlobalToOperationPanel();
  }

  /**
   * Returns the action's own class rather than NavDirections, so callers can reach members of that
   * class that NavDirections does not declare.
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
   * The Intent is handed on untouched; a null here reaches NavGraphMainDirections as null.
   */
  public static NavGraphMainDirections.ActionGlobalToSingleUcrop actionGlobalToSingleUcrop(Intent arguments) {
    return NavGraphMainDirections.actionGlobalToSingleUcrop(arguments);
  }

  public static NavGraphMainDirections.ActionGlobalToPicturePreview actionGlobalToPicturePreview(Intent arguments) {
    return NavGraphMainDirections.actionGlobalToPicturePreview(arguments);
  }
}
