/*
 * Holds this screen's three integer navigation arguments: local_id is required, match_mode
 * defaults to 0 and graphical_id defaults to -1. Values live in an untyped HashMap keyed by the
 * argument names. fromBundle and fromSavedStateHandle parse it, toBundle and toSavedStateHandle
 * write it back with the defaults filled in, and Builder produces changed copies.
 */
package com.lanbera.neuro.configuration.custom.match;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class UserConfigurationResetFragmentArgs implements NavArgs {
  /**
   * Getters unbox values straight from this map, so a missing key throws NullPointerException;
   * only the two write-back methods add defaults for absent keys.
   */
  private final HashMap arguments = new HashMap();

  private UserConfigurationResetFragmentArgs() {
  }

  private UserConfigurationResetFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static UserConfigurationResetFragmentArgs fromBundle(@NonNull Bundle bundle) {
    UserConfigurationResetFragmentArgs __result = new UserConfigurationResetFragmentArgs();
    // Sets this class's loader on the bundle before any value is read from it.
    bundle.setClassLoader(UserConfigurationResetFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("local_id")) {
      int localId;
      localId = bundle.getInt("local_id");
      __result.arguments.put("local_id", localId);
    } else {
      // A bundle without local_id is rejected with IllegalArgumentException instead of getting a
      // default.
      throw new IllegalArgumentException("Required argument \"local_id\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("match_mode")) {
      int matchMode;
      matchMode = bundle.getInt("match_mode");
      __result.arguments.put("match_mode", matchMode);
    } else {
      __result.arguments.put("match_mode", 0);
    }
    if (bundle.containsKey("graphical_id")) {
      int graphicalId;
      graphicalId = bundle.getInt("graphical_id");
      __result.arguments.put("graphical_id", graphicalId);
    } else {
      __result.arguments.put("graphical_id", -1);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static UserConfigurationResetFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    UserConfigurationResetFragmentArgs __result = new UserConfigurationResetFragmentArgs();
    if (savedStateHandle.contains("local_id")) {
      int localId;
      // The handle's generic get result is unboxed into int here; the optional keys below fall
      // back to 0 and -1 as in fromBundle.
      localId = savedStateHandle.get("local_id");
      __result.arguments.put("local_id", localId);
    } else {
      throw new IllegalArgumentException("Required argument \"local_id\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("match_mode")) {
      int matchMode;
      matchMode = savedStateHandle.get("match_mode");
      __result.arguments.put("match_mode", matchMode);
    } else {
      __result.arguments.put("match_mode", 0);
    }
    if (savedStateHandle.contains("graphical_id")) {
      int graphicalId;
      graphicalId = savedStateHandle.get("graphical_id");
      __result.arguments.put("graphical_id", graphicalId);
    } else {
      __result.arguments.put("graphical_id", -1);
    }
    return __result;
  }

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

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // local_id has no default, so it is written only when present, while the two optional keys are
    // always written.
    if (arguments.containsKey("local_id")) {
      int localId = (int) arguments.get("local_id");
      __result.putInt("local_id", localId);
    }
    if (arguments.containsKey("match_mode")) {
      int matchMode = (int) arguments.get("match_mode");
      __result.putInt("match_mode", matchMode);
    } else {
      __result.putInt("match_mode", 0);
    }
    if (arguments.containsKey("graphical_id")) {
      int graphicalId = (int) arguments.get("graphical_id");
      __result.putInt("graphical_id", graphicalId);
    } else {
      __result.putInt("graphical_id", -1);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("local_id")) {
      int localId = (int) arguments.get("local_id");
      __result.set("local_id", localId);
    }
    if (arguments.containsKey("match_mode")) {
      int matchMode = (int) arguments.get("match_mode");
      __result.set("match_mode", matchMode);
    } else {
      __result.set("match_mode", 0);
    }
    if (arguments.containsKey("graphical_id")) {
      int graphicalId = (int) arguments.get("graphical_id");
      __result.set("graphical_id", graphicalId);
    } else {
      __result.set("graphical_id", -1);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    UserConfigurationResetFragmentArgs that = (UserConfigurationResetFragmentArgs) object;
    // For each key, both presence and value must match, in the order local_id, match_mode,
    // graphical_id.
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
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the three values with multiplier 31; for local 2, mode 0 and graphical -1:
    // 31*1+2=33, 31*33+0=1023, 31*1023-1=31712.
    int result = 1;
    result = 31 * result + getLocalId();
    result = 31 * result + getMatchMode();
    result = 31 * result + getGraphicalId();
    return result;
  }

  @Override
  public String toString() {
    return "UserConfigurationResetFragmentArgs{"
        + "localId=" + getLocalId()
        + ", matchMode=" + getMatchMode()
        + ", graphicalId=" + getGraphicalId()
        + "}";
  }

  /**
   * Starts from a copy of existing arguments or from a local id alone; setters overwrite entries,
   * and build copies the map, so later setter calls do not change built instances.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull UserConfigurationResetFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings({"unchecked","WeakerAccess"})
    public Builder(int localId) {
      this.arguments.put("local_id", localId);
    }

    @NonNull
    public UserConfigurationResetFragmentArgs build() {
      UserConfigurationResetFragmentArgs result = new UserConfigurationResetFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setLocalId(int localId) {
      this.arguments.put("local_id", localId);
      return this;
    }

    @NonNull
    public Builder setMatchMode(int matchMode) {
      this.arguments.put("match_mode", matchMode);
      return this;
    }

    @NonNull
    public Builder setGraphicalId(int graphicalId) {
      this.arguments.put("graphical_id", graphicalId);
      return this;
    }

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
  }
}
