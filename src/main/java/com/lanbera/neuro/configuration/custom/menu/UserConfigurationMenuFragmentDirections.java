/*
 * Builds NavDirections objects for the navigation controller from static factory methods.
 * ActionGotoGraphicalProgram collects its arguments in a map through chained setters. When
 * navigation reads the action, getArguments turns that map into a Bundle, filling in 0 for any
 * optional argument that was not set. The other factories return whatever the
 * NavGraphMainDirections method of the same name returns, passing their arguments through
 * unchanged.
 */
package com.lanbera.neuro.configuration.custom.menu;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lanbera.neuro.NavGraphMainDirections;
import com.lanbera.neuro.R;

import java.util.HashMap;

/**
 * Navigation directions from the user configuration menu. actionGotoGraphicalProgram belongs to
 * this screen; the rest forward unchanged to the global actions in NavGraphMainDirections.
 */
public class UserConfigurationMenuFragmentDirections {
  /**
   * Only static factories are used, so the class is never instantiated.
   */
  private UserConfigurationMenuFragmentDirections() {
  }

  /**
   * programIndex is the graphical program's gui_id; -1 creates a new program.
   */
  @NonNull
  public static ActionGotoGraphicalProgram actionGotoGraphicalProgram(int programIndex) {
    return new ActionGotoGraphicalProgram(programIndex);
  }

  @NonNull
  public static NavGraphMainDirections.ActionGlobalToResetUserConfiguration actionGlobalToResetUserConfiguration(
      int localId) {
    // Returns the global action's own builder type, so callers can set further arguments on it
    // before navigating.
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
    return NavGraphMainDirections.actionToBrainCapture();
  }

  @NonNull
  public static NavDirections actionPopUpBrainSearchConnect() {
    return NavGraphMainDirections.actionPopUpBrainSearchConnect();
  }

  @NonNull
  public static NavGraphMainDirections.ActionGlobalToSingleUcrop actionGlobalToSingleUcrop(
      @NonNull Intent intent) {
    // The Intent is passed through as it is; it is not copied or checked here.
    return NavGraphMainDirections.actionGlobalToSingleUcrop(intent);
  }

  @NonNull
  public static NavGraphMainDirections.ActionGlobalToPicturePreview actionGlobalToPicturePreview(
      @NonNull Intent argumentIntent) {
    return NavGraphMainDirections.actionGlobalToPicturePreview(argumentIntent);
  }

  /**
   * Builder for the go-to-graphical-program action. program_index is always in the map;
   * edit_model and role_type fall back to 0 in getArguments when not set.
   */
  public static class ActionGotoGraphicalProgram implements NavDirections {
    /**
     * Values are stored as boxed Integers under the argument names, and the getters and
     * getArguments unbox them again.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so the only way to get an instance is actionGotoGraphicalProgram, which means
     * program_index is set from the start.
     */
    private ActionGotoGraphicalProgram(int programIndex) {
      this.arguments.put("program_index", programIndex);
    }

    @NonNull
    public ActionGotoGraphicalProgram setProgramIndex(int programIndex) {
      // Replaces the earlier value, because each HashMap key holds one value.
      this.arguments.put("program_index", programIndex);
      return this;
    }

    @NonNull
    public ActionGotoGraphicalProgram setEditModel(int editModel) {
      this.arguments.put("edit_model", editModel);
      return this;
    }

    @NonNull
    public ActionGotoGraphicalProgram setRoleType(int roleType) {
      this.arguments.put("role_type", roleType);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Bundle keys match the argument names the destination reads, for example program_index 5
      // becomes getInt("program_index") == 5.
      Bundle __result = new Bundle();
      // This branch always runs, because the constructor stores program_index.
      if (arguments.containsKey("program_index")) {
        int programIndex = (int) arguments.get("program_index");
        __result.putInt("program_index", programIndex);
      }
      if (arguments.containsKey("edit_model")) {
        int editModel = (int) arguments.get("edit_model");
        __result.putInt("edit_model", editModel);
      } else {
        // A missing edit_model is written as 0, so the destination always finds the key.
        __result.putInt("edit_model", 0);
      }
      if (arguments.containsKey("role_type")) {
        int roleType = (int) arguments.get("role_type");
        __result.putInt("role_type", roleType);
      } else {
        __result.putInt("role_type", 0);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // The navigation graph resolves this id to the graphical program destination.
      return R.id.action_goto_graphical_program;
    }

    @SuppressWarnings("unchecked")
    public int getProgramIndex() {
      // Casts the Integer stored by the constructor or by setProgramIndex.
      return (int) arguments.get("program_index");
    }

    @SuppressWarnings("unchecked")
    public int getEditModel() {
      // Reads the value stored by setEditModel straight from the map.
      return (int) arguments.get("edit_model");
    }

    @SuppressWarnings("unchecked")
    public int getRoleType() {
      return (int) arguments.get("role_type");
    }

    /**
     * Two actions are equal only if each key is present in both or in neither, the values match,
     * and the action ids match.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGotoGraphicalProgram that = (ActionGotoGraphicalProgram) object;
      if (arguments.containsKey("program_index") != that.arguments.containsKey("program_index")) {
        return false;
      }
      if (getProgramIndex() != that.getProgramIndex()) {
        return false;
      }
      if (arguments.containsKey("edit_model") != that.arguments.containsKey("edit_model")) {
        return false;
      }
      if (getEditModel() != that.getEditModel()) {
        return false;
      }
      if (arguments.containsKey("role_type") != that.arguments.containsKey("role_type")) {
        return false;
      }
      if (getRoleType() != that.getRoleType()) {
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
      // Standard 31-multiplier fold. With programIndex 2, editModel 0 and roleType 0 the steps are
      // 1 to 33, then 1023, then 31713, and finally 983103 plus the action id.
      result = 31 * result + getProgramIndex();
      result = 31 * result + getEditModel();
      result = 31 * result + getRoleType();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Reads every argument through its getter, so the text shows the values stored in the map.
      return "ActionGotoGraphicalProgram(actionId=" + getActionId() + "){"
          + "programIndex=" + getProgramIndex()
          + ", editModel=" + getEditModel()
          + ", roleType=" + getRoleType()
          + "}";
    }
  }
}
