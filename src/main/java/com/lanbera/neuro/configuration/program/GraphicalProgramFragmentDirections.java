/*
 * Builds the NavDirections the graphical program screen uses to navigate. Three action classes
 * open the servo, rotate and steering creation screens; each carries an is_from_graphical flag and
 * an action id. A fourth pops back to the user configuration menu with a pop-up flag, a tab id and
 * a sensor-reset flag. The remaining factories forward to NavGraphMainDirections global actions.
 * Each action class keeps only the values its chained setters stored, in a HashMap. getArguments
 * fills in defaults for unset keys, while the getters, equals, hashCode and toString read the map
 * as stored.
 */
package com.lanbera.neuro.configuration.program;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lanbera.neuro.NavGraphMainDirections;
import com.lanbera.neuro.R;

import java.util.HashMap;

public class GraphicalProgramFragmentDirections {
  /**
   * No instances are made; everything is reached through the static factories.
   */
  private GraphicalProgramFragmentDirections() {
  }

  @NonNull
  public static ActionGraphicalProgramToCreateServo actionGraphicalProgramToCreateServo() {
    // Returns an action with an empty argument map, so the Bundle defaults apply until setters are
    // called.
    return new ActionGraphicalProgramToCreateServo();
  }

  @NonNull
  public static ActionGraphicalProgramToCreateRotate actionGraphicalProgramToCreateRotate() {
    return new ActionGraphicalProgramToCreateRotate();
  }

  @NonNull
  public static ActionGraphicalProgramToCreateSteering actionGraphicalProgramToCreateSteering() {
    return new ActionGraphicalProgramToCreateSteering();
  }

  @NonNull
  public static ActionPopUpToUserConfigurationMenu actionPopUpToUserConfigurationMenu() {
    return new ActionPopUpToUserConfigurationMenu();
  }

  @NonNull
  public static NavGraphMainDirections.ActionGlobalToResetUserConfiguration actionGlobalToResetUserConfiguration(
      int page) {
    // page is passed through unchanged; these global factories return the same objects the main
    // graph's directions would.
    return NavGraphMainDirections.actionGlobalToResetUserConfiguration(page);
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
    return NavGraphMainDirections.actionToBrainCapture();
  }

  @NonNull
  public static NavDirections actionPopUpBrainSearchConnect() {
    return NavGraphMainDirections.actionPopUpBrainSearchConnect();
  }

  @NonNull
  public static NavGraphMainDirections.ActionGlobalToSingleUcrop actionGlobalToSingleUcrop(
      @NonNull Intent argumentIntent) {
    // The Intent is forwarded as the action's argument.
    return NavGraphMainDirections.actionGlobalToSingleUcrop(argumentIntent);
  }

  @NonNull
  public static NavGraphMainDirections.ActionGlobalToPicturePreview actionGlobalToPicturePreview(
      @NonNull Intent argumentIntent) {
    return NavGraphMainDirections.actionGlobalToPicturePreview(argumentIntent);
  }

  public static class ActionGraphicalProgramToCreateServo implements NavDirections {
    /**
     * Raw map keyed by the same strings used as Bundle keys; it holds only entries a setter has
     * put.
     */
    private final HashMap arguments = new HashMap();

    private ActionGraphicalProgramToCreateServo() {
    }

    @NonNull
    public ActionGraphicalProgramToCreateServo setIsFromGraphical(boolean isFromGraphical) {
      // Setters return this so calls can chain, e.g.
      // actionGraphicalProgramToCreateServo().setIsFromGraphical(false).setServoActionId(5).
      arguments.put("is_from_graphical", isFromGraphical);
      return this;
    }

    @NonNull
    public ActionGraphicalProgramToCreateServo setServoActionId(int servoActionId) {
      arguments.put("servo_action_id", servoActionId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // The Bundle always holds both keys. Unset values fall back to true and -1, so after only
      // setServoActionId(5) it holds is_from_graphical=true and servo_action_id=5.
      Bundle __result = new Bundle();
      if (arguments.containsKey("is_from_graphical")) {
        boolean isFromGraphical = (boolean) arguments.get("is_from_graphical");
        __result.putBoolean("is_from_graphical", isFromGraphical);
      } else {
        __result.putBoolean("is_from_graphical", true);
      }
      if (arguments.containsKey("servo_action_id")) {
        int servoActionId = (int) arguments.get("servo_action_id");
        __result.putInt("servo_action_id", servoActionId);
      } else {
        __result.putInt("servo_action_id", -1);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // Fixed navigation action id that NavController looks up in the graph.
      return R.id.action_graphical_program_to_create_servo;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromGraphical() {
      // Reads the raw map rather than the defaults. If the matching setter was never called, the
      // lookup gives null and unboxing throws NullPointerException.
      return (boolean) arguments.get("is_from_graphical");
    }

    @SuppressWarnings("unchecked")
    public int getServoActionId() {
      return (int) arguments.get("servo_action_id");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGraphicalProgramToCreateServo that = (ActionGraphicalProgramToCreateServo) object;
      // Equal only when each key is present on both sides or absent on both sides, the values
      // match, and the action ids match.
      if (arguments.containsKey("is_from_graphical") != that.arguments.containsKey("is_from_graphical")) {
        return false;
      }
      if (getIsFromGraphical() != that.getIsFromGraphical()) {
        return false;
      }
      if (arguments.containsKey("servo_action_id") != that.arguments.containsKey("servo_action_id")) {
        return false;
      }
      if (getServoActionId() != that.getServoActionId()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Starts at 1 and multiplies by 31 before adding each field. For true, servo id 5:
      // 31*1+1=32, then 31*32+5=997, then 31*997 plus the action id.
      result = 31 * result + (getIsFromGraphical() ? 1 : 0);
      result = 31 * result + getServoActionId();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Built from the getters, so it carries the same precondition that both setters have been
      // called.
      return "ActionGraphicalProgramToCreateServo(actionId=" + getActionId() + "){"
          + "isFromGraphical=" + getIsFromGraphical()
          + ", servoActionId=" + getServoActionId()
          + "}";
    }
  }

  /**
   * Same pattern as the servo action, with rotate_action_id as the second key.
   */
  public static class ActionGraphicalProgramToCreateRotate implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionGraphicalProgramToCreateRotate() {
    }

    @NonNull
    public ActionGraphicalProgramToCreateRotate setIsFromGraphical(boolean isFromGraphical) {
      arguments.put("is_from_graphical", isFromGraphical);
      return this;
    }

    @NonNull
    public ActionGraphicalProgramToCreateRotate setRotateActionId(int rotateActionId) {
      arguments.put("rotate_action_id", rotateActionId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Unset values default to true and -1, as for servo.
      Bundle __result = new Bundle();
      if (arguments.containsKey("is_from_graphical")) {
        boolean isFromGraphical = (boolean) arguments.get("is_from_graphical");
        __result.putBoolean("is_from_graphical", isFromGraphical);
      } else {
        __result.putBoolean("is_from_graphical", true);
      }
      if (arguments.containsKey("rotate_action_id")) {
        int rotateActionId = (int) arguments.get("rotate_action_id");
        __result.putInt("rotate_action_id", rotateActionId);
      } else {
        __result.putInt("rotate_action_id", -1);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_graphical_program_to_create_rotate;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromGraphical() {
      return (boolean) arguments.get("is_from_graphical");
    }

    @SuppressWarnings("unchecked")
    public int getRotateActionId() {
      return (int) arguments.get("rotate_action_id");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGraphicalProgramToCreateRotate that = (ActionGraphicalProgramToCreateRotate) object;
      if (arguments.containsKey("is_from_graphical") != that.arguments.containsKey("is_from_graphical")) {
        return false;
      }
      if (getIsFromGraphical() != that.getIsFromGraphical()) {
        return false;
      }
      // Presence of rotate_action_id must agree before the values are compared.
      if (arguments.containsKey("rotate_action_id") != that.arguments.containsKey("rotate_action_id")) {
        return false;
      }
      if (getRotateActionId() != that.getRotateActionId()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getIsFromGraphical() ? 1 : 0);
      result = 31 * result + getRotateActionId();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGraphicalProgramToCreateRotate(actionId=" + getActionId() + "){"
          + "isFromGraphical=" + getIsFromGraphical()
          + ", rotateActionId=" + getRotateActionId()
          + "}";
    }
  }

  /**
   * Same pattern again, with steering_action_id as the second key.
   */
  public static class ActionGraphicalProgramToCreateSteering implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionGraphicalProgramToCreateSteering() {
    }

    @NonNull
    public ActionGraphicalProgramToCreateSteering setIsFromGraphical(boolean isFromGraphical) {
      arguments.put("is_from_graphical", isFromGraphical);
      return this;
    }

    @NonNull
    public ActionGraphicalProgramToCreateSteering setSteeringActionId(int steeringActionId) {
      arguments.put("steering_action_id", steeringActionId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Unset values default to true and -1.
      Bundle __result = new Bundle();
      if (arguments.containsKey("is_from_graphical")) {
        boolean isFromGraphical = (boolean) arguments.get("is_from_graphical");
        __result.putBoolean("is_from_graphical", isFromGraphical);
      } else {
        __result.putBoolean("is_from_graphical", true);
      }
      if (arguments.containsKey("steering_action_id")) {
        int steeringActionId = (int) arguments.get("steering_action_id");
        __result.putInt("steering_action_id", steeringActionId);
      } else {
        __result.putInt("steering_action_id", -1);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_graphical_program_to_create_steering;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromGraphical() {
      return (boolean) arguments.get("is_from_graphical");
    }

    @SuppressWarnings("unchecked")
    public int getSteeringActionId() {
      // Throws NullPointerException on unboxing when setSteeringActionId was never called.
      return (int) arguments.get("steering_action_id");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGraphicalProgramToCreateSteering that = (ActionGraphicalProgramToCreateSteering) object;
      if (arguments.containsKey("is_from_graphical") != that.arguments.containsKey("is_from_graphical")) {
        return false;
      }
      if (getIsFromGraphical() != that.getIsFromGraphical()) {
        return false;
      }
      if (arguments.containsKey("steering_action_id") != that.arguments.containsKey("steering_action_id")) {
        return false;
      }
      if (getSteeringActionId() != that.getSteeringActionId()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getIsFromGraphical() ? 1 : 0);
      // Folded in the same order as equals compares the fields.
      result = 31 * result + getSteeringActionId();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGraphicalProgramToCreateSteering(actionId=" + getActionId() + "){"
          + "isFromGraphical=" + getIsFromGraphical()
          + ", steeringActionId=" + getSteeringActionId()
          + "}";
    }
  }

  /**
   * Pop back to the user configuration menu, carrying three optional arguments.
   */
  public static class ActionPopUpToUserConfigurationMenu implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionPopUpToUserConfigurationMenu() {
    }

    @NonNull
    public ActionPopUpToUserConfigurationMenu setIsPopUp(boolean isPopUp) {
      arguments.put("is_pop_up", isPopUp);
      return this;
    }

    @NonNull
    public ActionPopUpToUserConfigurationMenu setTabId(int tabId) {
      arguments.put("tab_id", tabId);
      return this;
    }

    @NonNull
    public ActionPopUpToUserConfigurationMenu setIsSensorReset(boolean isSensorReset) {
      arguments.put("is_sensor_reset", isSensorReset);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Defaults are is_pop_up=true, tab_id=0 and is_sensor_reset=false, so after only setTabId(2)
      // the Bundle holds true, 2 and false.
      Bundle __result = new Bundle();
      if (arguments.containsKey("is_pop_up")) {
        boolean isPopUp = (boolean) arguments.get("is_pop_up");
        __result.putBoolean("is_pop_up", isPopUp);
      } else {
        __result.putBoolean("is_pop_up", true);
      }
      if (arguments.containsKey("tab_id")) {
        int tabId = (int) arguments.get("tab_id");
        __result.putInt("tab_id", tabId);
      } else {
        __result.putInt("tab_id", 0);
      }
      if (arguments.containsKey("is_sensor_reset")) {
        boolean isSensorReset = (boolean) arguments.get("is_sensor_reset");
        __result.putBoolean("is_sensor_reset", isSensorReset);
      } else {
        __result.putBoolean("is_sensor_reset", false);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_pop_up_to_user_configuration_menu;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsPopUp() {
      // Like the other getters, each of the three requires its setter to have been called first,
      // or unboxing null throws.
      return (boolean) arguments.get("is_pop_up");
    }

    @SuppressWarnings("unchecked")
    public int getTabId() {
      return (int) arguments.get("tab_id");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsSensorReset() {
      return (boolean) arguments.get("is_sensor_reset");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPopUpToUserConfigurationMenu that = (ActionPopUpToUserConfigurationMenu) object;
      // All three keys are checked for matching presence and value, in the order they appear in
      // the Bundle.
      if (arguments.containsKey("is_pop_up") != that.arguments.containsKey("is_pop_up")) {
        return false;
      }
      if (getIsPopUp() != that.getIsPopUp()) {
        return false;
      }
      if (arguments.containsKey("tab_id") != that.arguments.containsKey("tab_id")) {
        return false;
      }
      if (getTabId() != that.getTabId()) {
        return false;
      }
      if (arguments.containsKey("is_sensor_reset") != that.arguments.containsKey("is_sensor_reset")) {
        return false;
      }
      if (getIsSensorReset() != that.getIsSensorReset()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Booleans count as 1 or 0. For true, tab 2, false: 31*1+1=32, 31*32+2=994, 31*994+0=30814,
      // then 31*30814 plus the action id.
      result = 31 * result + (getIsPopUp() ? 1 : 0);
      result = 31 * result + getTabId();
      result = 31 * result + (getIsSensorReset() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPopUpToUserConfigurationMenu(actionId=" + getActionId() + "){"
          + "isPopUp=" + getIsPopUp()
          + ", tabId=" + getTabId()
          + ", isSensorReset=" + getIsSensorReset()
          + "}";
    }
  }
}
