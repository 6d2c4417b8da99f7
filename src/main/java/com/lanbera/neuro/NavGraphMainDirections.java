/*
 * Builds navigation requests for the main navigation graph: each static factory returns a
 * NavDirections object that carries an action id from R.id and, for some actions, a bundle of
 * arguments. Actions without arguments use the library's ActionOnlyNavDirections. The five nested
 * classes collect argument values in a private HashMap through chained setters. Their getArguments
 * copies those values into a fresh Bundle and fills in defaults for keys never set. A caller
 * typically builds one with a factory, optionally chains setters, then hands it to a
 * NavController, which reads getActionId and getArguments.
 */
package com.lanbera.neuro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Static entry points only; every method returns a new object, so no state is shared between
 * calls.
 */
public class NavGraphMainDirections {
  /**
   * Private so the class cannot be instantiated; callers use the static factories.
   */
  private NavGraphMainDirections() {
  }

  /**
   * local_id is the only argument this action requires, so it is taken here and stored by the
   * constructor; match_mode and graphical_id are optional and set afterwards through the returned
   * object's setters.
   */
  @NonNull
  public static ActionGlobalToResetUserConfiguration actionGlobalToResetUserConfiguration(
      int localId) {
    return new ActionGlobalToResetUserConfiguration(localId);
  }

  /**
   * ActionOnlyNavDirections carries just the action id with an empty argument bundle; the other
   * factories that return plain NavDirections follow the same pattern for actions that take no
   * arguments.
   */
  @NonNull
  public static NavDirections actionGlobalPopUpToHome() {
    return new ActionOnlyNavDirections(R.id.action_global_pop_up_to_home);
  }

  @NonNull
  public static NavDirections actionGlobalToOperationPanel() {
    return new ActionOnlyNavDirections(R.id.action_global_to_operation_panel);
  }

  /**
   * No required arguments, so the returned object starts with an empty map and getArguments
   * supplies defaults for both keys until setters are called.
   */
  @NonNull
  public static ActionGlobalPopUpToUserConfigurationMenu actionGlobalPopUpToUserConfigurationMenu() {
    return new ActionGlobalPopUpToUserConfigurationMenu();
  }

  @NonNull
  public static NavDirections actionGlobalToSelectPortrait() {
    return new ActionOnlyNavDirections(R.id.action_global_to_select_portrait);
  }

  @NonNull
  public static NavDirections actionGlobalToSetting() {
    return new ActionOnlyNavDirections(R.id.action_global_to_setting);
  }

  @NonNull
  public static NavDirections actionToWebView() {
    return new ActionOnlyNavDirections(R.id.action_to_webView);
  }

  @NonNull
  public static NavDirections actionToBrainconnect() {
    return new ActionOnlyNavDirections(R.id.action_to_brainconnect);
  }

  @NonNull
  public static NavDirections actionToBrainSearchConnect() {
    return new ActionOnlyNavDirections(R.id.action_to_brain_search_connect);
  }

  @NonNull
  public static NavDirections actionToBrainSetRouter() {
    return new ActionOnlyNavDirections(R.id.action_to_brain_set_router);
  }

  @NonNull
  public static NavDirections actionSettingToHelp() {
    return new ActionOnlyNavDirections(R.id.action_setting_to_help);
  }

  @NonNull
  public static NavDirections actionToHostConnect() {
    return new ActionOnlyNavDirections(R.id.action_to_hostConnect);
  }

  /**
   * Starts with no stored arguments; all eight capture settings fall back to the defaults in
   * getArguments unless set on the returned object.
   */
  @NonNull
  public static ActionToBrainCapture actionToBrainCapture() {
    return new ActionToBrainCapture();
  }

  @NonNull
  public static NavDirections actionPopUpBrainSearchConnect() {
    return new ActionOnlyNavDirections(R.id.action_pop_up_brain_search_connect);
  }

  @NonNull
  public static ActionGlobalToSingleUcrop actionGlobalToSingleUcrop(@Nullable Intent intent) {
    return new ActionGlobalToSingleUcrop(intent);
  }

  /**
   * Same contract as actionGlobalToSingleUcrop: a null argument_intent makes the constructor throw
   * IllegalArgumentException.
   */
  @NonNull
  public static ActionGlobalToPicturePreview actionGlobalToPicturePreview(
      @Nullable Intent argument_intent) {
    return new ActionGlobalToPicturePreview(argument_intent);
  }

  /**
   * Directions for the reset-user-configuration action, carrying a required local_id plus optional
   * match_mode and graphical_id integers.
   */
  public static class ActionGlobalToResetUserConfiguration implements NavDirections {
    /**
     * Holds only values put by the constructor or setters, keyed by the exact strings used in the
     * Bundle; values are boxed Integers, which is why reads cast back to int.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Storing local_id here means that key is always present, which getArguments relies on.
     */
    private ActionGlobalToResetUserConfiguration(int localId) {
      this.arguments.put("local_id", localId);
    }

    /**
     * Each setter overwrites any earlier value for its key and returns this, so calls can be
     * chained before navigating.
     */
    @NonNull
    public ActionGlobalToResetUserConfiguration setLocalId(int localId) {
      this.arguments.put("local_id", localId);
      return this;
    }

    @NonNull
    public ActionGlobalToResetUserConfiguration setMatchMode(int matchMode) {
      this.arguments.put("match_mode", matchMode);
      return this;
    }

    @NonNull
    public ActionGlobalToResetUserConfiguration setGraphicalId(int graphicalId) {
      this.arguments.put("graphical_id", graphicalId);
      return this;
    }

    /**
     * Builds a new Bundle on every call. For example, with only localId 5 set the result holds
     * local_id=5, match_mode=0 and graphical_id=-1.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // No else branch: the constructor always stores local_id, so this key is never missing.
      if (arguments.containsKey("local_id")) {
        int localId = (int) arguments.get("local_id");
        __result.putInt("local_id", localId);
      }
      if (arguments.containsKey("match_mode")) {
        int matchMode = (int) arguments.get("match_mode");
        __result.putInt("match_mode", matchMode);
      } else {
        // Default used when setMatchMode was never called.
        __result.putInt("match_mode", 0);
      }
      if (arguments.containsKey("graphical_id")) {
        int graphicalId = (int) arguments.get("graphical_id");
        __result.putInt("graphical_id", graphicalId);
      } else {
        // Default used when setGraphicalId was never called.
        __result.putInt("graphical_id", -1);
      }
      return __result;
    }

    /**
     * The id the NavController looks up in the graph to find the destination of this action.
     */
    @Override
    public int getActionId() {
      return R.id.action_global_to_reset_user_configuration;
    }

    /**
     * These getters read the map directly and see none of getArguments' defaults: for a key never
     * set, get returns null and unboxing it to int throws NullPointerException, so the matching
     * setter must be called first. equals, hashCode and toString call all getters and share that
     * precondition.
     */
    @SuppressWarnings("unchecked")
    public int getLocalId() {
      return (int) arguments.get("local_id");
    }

    @SuppressWarnings("unchecked")
    public int getMatchMode() {
      return (int) arguments.get("match_mode");
    }

    @SuppressWarnings("unchecked")
    public int getGraphicalId() {
      return (int) arguments.get("graphical_id");
    }

    /**
     * Two instances are equal when, for each key, both have it set or both lack it and the values
     * match, and the action ids match.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalToResetUserConfiguration that = (ActionGlobalToResetUserConfiguration) object;
      if (arguments.containsKey("local_id") != that.arguments.containsKey("local_id")) {
        return false;
      }
      if (getLocalId() != that.getLocalId()) {
        return false;
      }
      if (arguments.containsKey("match_mode") != that.arguments.containsKey("match_mode")) {
        return false;
      }
      if (getMatchMode() != that.getMatchMode()) {
        return false;
      }
      if (arguments.containsKey("graphical_id") != that.arguments.containsKey("graphical_id")) {
        return false;
      }
      if (getGraphicalId() != that.getGraphicalId()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Standard 31-multiplier fold over the values. With localId 5, matchMode 0, graphicalId -1:
     * 31*1+5=36, then 31*36+0=1116, then 31*1116-1=34595, then 31*34595 plus the action id; int
     * overflow simply wraps.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + getLocalId();
      result = 31 * result + getMatchMode();
      result = 31 * result + getGraphicalId();
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Lists the action id and the three stored values, read through the getters.
     */
    @Override
    public String toString() {
      return "ActionGlobalToResetUserConfiguration(actionId=" + getActionId() + "){"
          + "localId=" + getLocalId()
          + ", matchMode=" + getMatchMode()
          + ", graphicalId=" + getGraphicalId()
          + "}";
    }
  }

  /**
   * Directions for popping back to the user configuration menu, with an optional is_pop_up flag
   * and tab_id integer.
   */
  public static class ActionGlobalPopUpToUserConfigurationMenu implements NavDirections {
    /**
     * Empty after construction; only setIsPopUp and setTabId add entries.
     */
    private final HashMap arguments = new HashMap();

    private ActionGlobalPopUpToUserConfigurationMenu() {
    }

    @NonNull
    public ActionGlobalPopUpToUserConfigurationMenu setIsPopUp(boolean isPopUp) {
      this.arguments.put("is_pop_up", isPopUp);
      return this;
    }

    @NonNull
    public ActionGlobalPopUpToUserConfigurationMenu setTabId(int tabId) {
      this.arguments.put("tab_id", tabId);
      return this;
    }

    /**
     * Every call yields both keys: stored values when set, otherwise is_pop_up=true and tab_id=0.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("is_pop_up")) {
        boolean isPopUp = (boolean) arguments.get("is_pop_up");
        __result.putBoolean("is_pop_up", isPopUp);
      } else {
        // Missing flag defaults to true, not false.
        __result.putBoolean("is_pop_up", true);
      }
      if (arguments.containsKey("tab_id")) {
        int tabId = (int) arguments.get("tab_id");
        __result.putInt("tab_id", tabId);
      } else {
        __result.putInt("tab_id", 0);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_pop_up_to_user_configuration_menu;
    }

    /**
     * Reads the stored value only; if setIsPopUp was never called, unboxing the null entry throws
     * NullPointerException instead of returning the true default.
     */
    @SuppressWarnings("unchecked")
    public boolean getIsPopUp() {
      return (boolean) arguments.get("is_pop_up");
    }

    @SuppressWarnings("unchecked")
    public int getTabId() {
      return (int) arguments.get("tab_id");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalPopUpToUserConfigurationMenu that = (ActionGlobalPopUpToUserConfigurationMenu) object;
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * The boolean contributes 1 or 0; e.g. isPopUp true and tabId 2 give 31*(31*1+1)+2 = 994
     * before the action id is folded in.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getIsPopUp() ? 1 : 0);
      result = 31 * result + getTabId();
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Calls both getters, so both values must have been set.
     */
    @Override
    public String toString() {
      return "ActionGlobalPopUpToUserConfigurationMenu(actionId=" + getActionId() + "){"
          + "isPopUp=" + getIsPopUp()
          + ", tabId=" + getTabId()
          + "}";
    }
  }

  /**
   * Directions to the capture destination carrying eight optional settings; keys keep the exact
   * upper-case spellings used in the Bundle, and the receiving side must read the same strings.
   */
  public static class ActionToBrainCapture implements NavDirections {
    /**
     * Holds only explicitly set values; the defaults live solely in getArguments.
     */
    private final HashMap arguments = new HashMap();

    private ActionToBrainCapture() {
    }

    /**
     * Stores an int under nav_action_id and returns this for chaining; the other setters of this
     * class work the same way for their keys.
     */
    @NonNull
    public ActionToBrainCapture setNavActionId(int navActionId) {
      this.arguments.put("nav_action_id", navActionId);
      return this;
    }

    @NonNull
    public ActionToBrainCapture setNEEDBEEP(boolean NEEDBEEP) {
      this.arguments.put("NEED_BEEP", NEEDBEEP);
      return this;
    }

    @NonNull
    public ActionToBrainCapture setNEEDVIBRATION(boolean NEEDVIBRATION) {
      this.arguments.put("NEED_VIBRATION", NEEDVIBRATION);
      return this;
    }

    @NonNull
    public ActionToBrainCapture setNEEDEXPOSURE(boolean NEEDEXPOSURE) {
      this.arguments.put("NEED_EXPOSURE", NEEDEXPOSURE);
      return this;
    }

    @NonNull
    public ActionToBrainCapture setFLASHLIGHTMODE(int FLASHLIGHTMODE) {
      this.arguments.put("FLASHLIGHT_MODE", FLASHLIGHTMODE);
      return this;
    }

    @NonNull
    public ActionToBrainCapture setORIENTATIONMODE(int ORIENTATIONMODE) {
      this.arguments.put("ORIENTATION_MODE", ORIENTATIONMODE);
      return this;
    }

    @NonNull
    public ActionToBrainCapture setSCANAREAFULLSCREEN(boolean SCANAREAFULLSCREEN) {
      this.arguments.put("SCAN_AREA_FULL_SCREEN", SCANAREAFULLSCREEN);
      return this;
    }

    @NonNull
    public ActionToBrainCapture setKEYNEEDSCANHINTTEXT(boolean KEYNEEDSCANHINTTEXT) {
      this.arguments.put("KEY_NEED_SCAN_HINT_TEXT", KEYNEEDSCANHINTTEXT);
      return this;
    }

    /**
     * Always emits all eight keys. Unset keys get nav_action_id=0, NEED_BEEP=false,
     * NEED_VIBRATION=true, NEED_EXPOSURE=false, FLASHLIGHT_MODE=0, ORIENTATION_MODE=1,
     * SCAN_AREA_FULL_SCREEN=false and KEY_NEED_SCAN_HINT_TEXT=false.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("nav_action_id")) {
        int navActionId = (int) arguments.get("nav_action_id");
        __result.putInt("nav_action_id", navActionId);
      } else {
        __result.putInt("nav_action_id", 0);
      }
      if (arguments.containsKey("NEED_BEEP")) {
        boolean NEEDBEEP = (boolean) arguments.get("NEED_BEEP");
        __result.putBoolean("NEED_BEEP", NEEDBEEP);
      } else {
        __result.putBoolean("NEED_BEEP", false);
      }
      if (arguments.containsKey("NEED_VIBRATION")) {
        boolean NEEDVIBRATION = (boolean) arguments.get("NEED_VIBRATION");
        __result.putBoolean("NEED_VIBRATION", NEEDVIBRATION);
      } else {
        // The only boolean here whose default is true.
        __result.putBoolean("NEED_VIBRATION", true);
      }
      if (arguments.containsKey("NEED_EXPOSURE")) {
        boolean NEEDEXPOSURE = (boolean) arguments.get("NEED_EXPOSURE");
        __result.putBoolean("NEED_EXPOSURE", NEEDEXPOSURE);
      } else {
        __result.putBoolean("NEED_EXPOSURE", false);
      }
      if (arguments.containsKey("FLASHLIGHT_MODE")) {
        int FLASHLIGHTMODE = (int) arguments.get("FLASHLIGHT_MODE");
        __result.putInt("FLASHLIGHT_MODE", FLASHLIGHTMODE);
      } else {
        __result.putInt("FLASHLIGHT_MODE", 0);
      }
      if (arguments.containsKey("ORIENTATION_MODE")) {
        int ORIENTATIONMODE = (int) arguments.get("ORIENTATION_MODE");
        __result.putInt("ORIENTATION_MODE", ORIENTATIONMODE);
      } else {
        // Unlike the other int defaults in this class, orientation falls back to 1 rather than 0.
        __result.putInt("ORIENTATION_MODE", 1);
      }
      if (arguments.containsKey("SCAN_AREA_FULL_SCREEN")) {
        boolean SCANAREAFULLSCREEN = (boolean) arguments.get("SCAN_AREA_FULL_SCREEN");
        __result.putBoolean("SCAN_AREA_FULL_SCREEN", SCANAREAFULLSCREEN);
      } else {
        __result.putBoolean("SCAN_AREA_FULL_SCREEN", false);
      }
      if (arguments.containsKey("KEY_NEED_SCAN_HINT_TEXT")) {
        boolean KEYNEEDSCANHINTTEXT = (boolean) arguments.get("KEY_NEED_SCAN_HINT_TEXT");
        __result.putBoolean("KEY_NEED_SCAN_HINT_TEXT", KEYNEEDSCANHINTTEXT);
      } else {
        __result.putBoolean("KEY_NEED_SCAN_HINT_TEXT", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Action id used by the NavController for this navigation.
      return R.id.action_to_brain_capture;
    }

    /**
     * Like the other getters of this class, returns the stored value without defaults; unboxing a
     * key never set throws NullPointerException.
     */
    @SuppressWarnings("unchecked")
    public int getNavActionId() {
      return (int) arguments.get("nav_action_id");
    }

    @SuppressWarnings("unchecked")
    public boolean getNEEDBEEP() {
      return (boolean) arguments.get("NEED_BEEP");
    }

    @SuppressWarnings("unchecked")
    public boolean getNEEDVIBRATION() {
      return (boolean) arguments.get("NEED_VIBRATION");
    }

    @SuppressWarnings("unchecked")
    public boolean getNEEDEXPOSURE() {
      return (boolean) arguments.get("NEED_EXPOSURE");
    }

    @SuppressWarnings("unchecked")
    public int getFLASHLIGHTMODE() {
      return (int) arguments.get("FLASHLIGHT_MODE");
    }

    @SuppressWarnings("unchecked")
    public int getORIENTATIONMODE() {
      return (int) arguments.get("ORIENTATION_MODE");
    }

    @SuppressWarnings("unchecked")
    public boolean getSCANAREAFULLSCREEN() {
      return (boolean) arguments.get("SCAN_AREA_FULL_SCREEN");
    }

    @SuppressWarnings("unchecked")
    public boolean getKEYNEEDSCANHINTTEXT() {
      return (boolean) arguments.get("KEY_NEED_SCAN_HINT_TEXT");
    }

    /**
     * Walks the eight keys in the same order as getArguments, comparing presence and then value
     * for each, and finishes with the action id.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToBrainCapture that = (ActionToBrainCapture) object;
      if (arguments.containsKey("nav_action_id") != that.arguments.containsKey("nav_action_id")) {
        return false;
      }
      if (getNavActionId() != that.getNavActionId()) {
        return false;
      }
      if (arguments.containsKey("NEED_BEEP") != that.arguments.containsKey("NEED_BEEP")) {
        return false;
      }
      if (getNEEDBEEP() != that.getNEEDBEEP()) {
        return false;
      }
      if (arguments.containsKey("NEED_VIBRATION") != that.arguments.containsKey("NEED_VIBRATION")) {
        return false;
      }
      if (getNEEDVIBRATION() != that.getNEEDVIBRATION()) {
        return false;
      }
      if (arguments.containsKey("NEED_EXPOSURE") != that.arguments.containsKey("NEED_EXPOSURE")) {
        return false;
      }
      if (getNEEDEXPOSURE() != that.getNEEDEXPOSURE()) {
        return false;
      }
      if (arguments.containsKey("FLASHLIGHT_MODE") != that.arguments.containsKey("FLASHLIGHT_MODE")) {
        return false;
      }
      if (getFLASHLIGHTMODE() != that.getFLASHLIGHTMODE()) {
        return false;
      }
      if (arguments.containsKey("ORIENTATION_MODE") != that.arguments.containsKey("ORIENTATION_MODE")) {
        return false;
      }
      if (getORIENTATIONMODE() != that.getORIENTATIONMODE()) {
        return false;
      }
      if (arguments.containsKey("SCAN_AREA_FULL_SCREEN") != that.arguments.containsKey("SCAN_AREA_FULL_SCREEN")) {
        return false;
      }
      if (getSCANAREAFULLSCREEN() != that.getSCANAREAFULLSCREEN()) {
        return false;
      }
      if (arguments.containsKey("KEY_NEED_SCAN_HINT_TEXT") != that.arguments.containsKey("KEY_NEED_SCAN_HINT_TEXT")) {
        return false;
      }
      if (getKEYNEEDSCANHINTTEXT() != that.getKEYNEEDSCANHINTTEXT()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Folds the two-int and six-boolean values with multiplier 31, booleans as 1 or 0, then the
     * action id; it calls every getter, so all eight values must be set.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + getNavActionId();
      result = 31 * result + (getNEEDBEEP() ? 1 : 0);
      result = 31 * result + (getNEEDVIBRATION() ? 1 : 0);
      result = 31 * result + (getNEEDEXPOSURE() ? 1 : 0);
      result = 31 * result + getFLASHLIGHTMODE();
      result = 31 * result + getORIENTATIONMODE();
      result = 31 * result + (getSCANAREAFULLSCREEN() ? 1 : 0);
      result = 31 * result + (getKEYNEEDSCANHINTTEXT() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Prints every stored value through the getters, so it has the same all-set precondition.
     */
    @Override
    public String toString() {
      return "ActionToBrainCapture(actionId=" + getActionId() + "){"
          + "navActionId=" + getNavActionId()
          + ", NEEDBEEP=" + getNEEDBEEP()
          + ", NEEDVIBRATION=" + getNEEDVIBRATION()
          + ", NEEDEXPOSURE=" + getNEEDEXPOSURE()
          + ", FLASHLIGHTMODE=" + getFLASHLIGHTMODE()
          + ", ORIENTATIONMODE=" + getORIENTATIONMODE()
          + ", SCANAREAFULLSCREEN=" + getSCANAREAFULLSCREEN()
          + ", KEYNEEDSCANHINTTEXT=" + getKEYNEEDSCANHINTTEXT()
          + "}";
    }
  }

  /**
   * Directions for the single-crop action, carrying one required Intent under the key intent.
   */
  public static class ActionGlobalToSingleUcrop implements NavDirections {
    /**
     * After construction this map always holds a non-null Intent under intent, because both
     * writers reject null.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Enforces the non-null rule at build time, so getArguments and the getter never see a missing
     * or null intent.
     */
    private ActionGlobalToSingleUcrop(@Nullable Intent intent) {
      if (intent == null) {
        throw new IllegalArgumentException("Argument \"intent\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("intent", intent);
    }

    /**
     * Replaces the stored Intent; null is rejected the same way as in the constructor.
     */
    @NonNull
    public ActionGlobalToSingleUcrop setIntent(@Nullable Intent intent) {
      if (intent == null) {
        throw new IllegalArgumentException("Argument \"intent\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("intent", intent);
      return this;
    }

    /**
     * Produces a Bundle with the Intent under intent, or an empty Bundle if the key were absent.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("intent")) {
        Intent intent = (Intent) arguments.get("intent");
        // Intent implements Parcelable, so this branch is the one taken and the Intent is stored
        // with putParcelable; the type tests are generic checks on the declared class.
        if (Parcelable.class.isAssignableFrom(Intent.class) || intent == null) {
          __result.putParcelable("intent", Parcelable.class.cast(intent));
        } else if (Serializable.class.isAssignableFrom(Intent.class)) {
          __result.putSerializable("intent", Serializable.class.cast(intent));
        } else {
          // Reached only for a type that is neither Parcelable nor Serializable, which cannot be
          // Intent.
          throw new UnsupportedOperationException(Intent.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_to_single_ucrop;
    }

    /**
     * Returns the stored Intent; the non-null checks on writes mean this does not return null
     * after construction.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public Intent getIntent() {
      return (Intent) arguments.get("intent");
    }

    /**
     * Compares presence of the intent key, then the Intents with a null-safe equals, then the
     * action ids.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalToSingleUcrop that = (ActionGlobalToSingleUcrop) object;
      if (arguments.containsKey("intent") != that.arguments.containsKey("intent")) {
        return false;
      }
      if (getIntent() != null ? !getIntent().equals(that.getIntent()) : that.getIntent() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Intent hash (0 if null) folded with the action id using multiplier 31.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getIntent() != null ? getIntent().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Uses the Intent's own toString for the value.
     */
    @Override
    public String toString() {
      return "ActionGlobalToSingleUcrop(actionId=" + getActionId() + "){"
          + "intent=" + getIntent()
          + "}";
    }
  }

  /**
   * Same shape as the single-crop directions, but the required Intent travels under the key
   * argument_intent.
   */
  public static class ActionGlobalToPicturePreview implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Rejects null with IllegalArgumentException, so argument_intent is present from construction
     * on.
     */
    private ActionGlobalToPicturePreview(@Nullable Intent argument_intent) {
      if (argument_intent == null) {
        throw new IllegalArgumentException("Argument \"argument_intent\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("argument_intent", argument_intent);
    }

    /**
     * Overwrites the stored Intent and returns this; null is rejected as in the constructor.
     */
    @NonNull
    public ActionGlobalToPicturePreview setArgumentIntent(@Nullable Intent argument_intent) {
      if (argument_intent == null) {
        throw new IllegalArgumentException("Argument \"argument_intent\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("argument_intent", argument_intent);
      return this;
    }

    /**
     * Puts the stored Intent into a new Bundle under argument_intent; the key is always present
     * after construction, so the Bundle is never empty.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("argument_intent")) {
        Intent argumentIntent = (Intent) arguments.get("argument_intent");
        // Intent is Parcelable, so the value goes in with putParcelable and the later branches are
        // not reached for this type.
        if (Parcelable.class.isAssignableFrom(Intent.class) || argumentIntent == null) {
          __result.putParcelable("argument_intent", Parcelable.class.cast(argumentIntent));
        } else if (Serializable.class.isAssignableFrom(Intent.class)) {
          __result.putSerializable("argument_intent", Serializable.class.cast(argumentIntent));
        } else {
          throw new UnsupportedOperationException(Intent.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_to_picture_preview;
    }

    /**
     * Returns the Intent stored under argument_intent, which is non-null after construction.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public Intent getArgumentIntent() {
      return (Intent) arguments.get("argument_intent");
    }

    /**
     * Equal when both hold argument_intent, the Intents compare equal via equals, and the action
     * ids match.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalToPicturePreview that = (ActionGlobalToPicturePreview) object;
      if (arguments.containsKey("argument_intent") != that.arguments.containsKey("argument_intent")) {
        return false;
      }
      if (getArgumentIntent() != null ? !getArgumentIntent().equals(that.getArgumentIntent()) : that.getArgumentIntent() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Combines the Intent hash, or 0 for null, with the action id by the 31-multiplier fold.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getArgumentIntent() != null ? getArgumentIntent().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Shows the action id and the stored Intent's own string form.
     */
    @Override
    public String toString() {
      return "ActionGlobalToPicturePreview(actionId=" + getActionId() + "){"
          + "argumentIntent=" + getArgumentIntent()
          + "}";
    }
  }
}
