/*
 * Static shortcuts for leaving the match screen through global actions. Each method returns what
 * the same-named NavGraphMainDirections method returns, so callers can build the action from this
 * class without referring to the main graph. Most methods take no arguments: the reset action
 * takes a configuration id, and the crop and preview actions take an Intent. Some return a typed
 * action object instead of plain NavDirections.
 */
package com.lanbera.neuro.configuration.official.match;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lanbera.neuro.NavGraphMainDirections;

public class OfficialConfigurationMatchFragmentDirections {
  /**
   * The private constructor leaves the static methods as the only way to use this class.
   */
  private OfficialConfigurationMatchFragmentDirections() {
  }

  @NonNull
  public static NavGraphMainDirections.ActionGlobalToResetUserConfiguration actionGlobalToResetUserConfiguration(
      int localId) {
    // Passes the configuration id unchanged as the reset screen's argument.
    return NavGraphMainDirections.actionGlobalToResetUserConfiguration(localId);
  }

  @NonNull
  public static NavDirections actionGlobalPopUpToHome() {
    return NavGraphMainDirections.actionGlobalPopUpToHome();
  }

  @NonNull
  public static NavDirections actionGlobalToOperationPanel() {
    return NavGraphMainDirections.actionGlobalToOperationPanel();
  }

  @NonNull
  public static NavGraphMainDirections.ActionGlobalPopUpToUserConfigurationMenu actionGlobalPopUpToUserConfigurationMenu(
      ) {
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
    // Returns the typed brain capture action instead of plain NavDirections.
    return NavGraphMainDirections.actionToBrainCapture();
  }

  @NonNull
  public static NavDirections actionPopUpBrainSearchConnect() {
    return NavGraphMainDirections.actionPopUpBrainSearchConnect();
  }

  @NonNull
  public static NavGraphMainDirections.ActionGlobalToSingleUcrop actionGlobalToSingleUcrop(
      @NonNull Intent argumentIntent) {
    // The Intent must be non-null; it is handed unchanged to the crop action.
    return NavGraphMainDirections.actionGlobalToSingleUcrop(argumentIntent);
  }

  @NonNull
  public static NavGraphMainDirections.ActionGlobalToPicturePreview actionGlobalToPicturePreview(
      @NonNull Intent argumentIntent) {
    // As with the crop action, the non-null Intent becomes the picture preview action's argument.
    return NavGraphMainDirections.actionGlobalToPicturePreview(argumentIntent);
  }
}
