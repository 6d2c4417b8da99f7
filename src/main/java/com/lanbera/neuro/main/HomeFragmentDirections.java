/*
 * Builds the navigation actions available from the home screen as static factory methods.
 * actionHomeToDebugConfiguration is the only one defined here, and it wraps its action id in an
 * ActionOnlyNavDirections that carries no arguments. Every other method forwards to the matching
 * global action in NavGraphMainDirections, so changing a global action's arguments there changes
 * it here too. The private constructor keeps the class from being instantiated.
 */
package com.lanbera.neuro.main;

import android.content.Intent;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanbera.neuro.NavGraphMainDirections;
import com.lanbera.neuro.R;

@SuppressWarnings("unchecked")
public class HomeFragmentDirections {
  /**
   * Never called; callers use only the static methods.
   */
  private HomeFragmentDirections() {
  }

  public static NavDirections actionHomeToDebugConfiguration() {
    // Holds only the destination action id, so the target screen receives an empty argument set.
    return new ActionOnlyNavDirections(R.id.action_home_to_debug_configuration);
  }

  /**
   * Passes localId through unchanged to the global reset action and returns its typed direction
   * object rather than plain NavDirections.
   */
  public static NavGraphMainDirections.ActionGlobalToResetUserConfiguration actionGlobalToResetUserConfiguration(
      int localId) {
    return NavGraphMainDirections.actionGlobalToResetUserConfiguration(localId);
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
   * Both Intent-taking actions pass the Intent on as given; this class does no null check and
   * leaves that to NavGraphMainDirections.
   */
  public static NavGraphMainDirections.ActionGlobalToSingleUcrop actionGlobalToSingleUcrop(
      Intent intent) {
    return NavGraphMainDirections.actionGlobalToSingleUcrop(intent);
  }

  public static NavGraphMainDirections.ActionGlobalToPicturePreview actionGlobalToPicturePreview(
      Intent argumentIntent) {
    return NavGraphMainDirections.actionGlobalToPicturePreview(argumentIntent);
  }
}
