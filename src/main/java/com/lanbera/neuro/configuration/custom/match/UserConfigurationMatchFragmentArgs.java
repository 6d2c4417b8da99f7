/*
 * Holds the three navigation arguments of the match screen in a map keyed by their bundle names,
 * local_id, match_mode and graphical_id. fromBundle and fromSavedStateHandle parse them, failing
 * with IllegalArgumentException when local_id is missing and filling match_mode 0 and graphical_id
 * -1 otherwise; toBundle and toSavedStateHandle write them back with the same defaults. Builder
 * sets values one by one and build() copies them into a new instance; the keys match those
 * UserConfigurationMatchFragment reads in initArguments.
 */
package com.lanbera.neuro.configuration.custom.match;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class UserConfigurationMatchFragmentArgs implements NavArgs {
  /**
   * Raw map of boxed Integers; each getter unboxes with an (int) cast and so needs its key
   * present, since a null entry would throw NullPointerException. An instance from Builder(int)
   * alone holds only local_id, so getMatchMode, getGraphicalId, equals, hashCode and toString need
   * the other setters called first, while toBundle fills in the defaults.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unused")
  private UserConfigurationMatchFragmentArgs() {
  }

  @SuppressWarnings("unused")
  private UserConfigurationMatchFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so later changes to the Builder's map do not reach the built
    // instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static UserConfigurationMatchFragmentArgs fromBundle(@NonNull Bundle bundle) {
    UserConfigurationMatchFragmentArgs __result = new UserConfigurationMatchFragmentArgs();
    // Sets this class's loader on the bundle before any value is read.
    bundle.setClassLoader(UserConfigurationMatchFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("local_id")) {
      int localId;
      localId = bundle.getInt("local_id");
      __result.arguments.put("local_id", localId);
    } else {
      // local_id has no default, so a bundle without it cannot produce an instance.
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
  @SuppressWarnings("unused")
  public static UserConfigurationMatchFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    UserConfigurationMatchFragmentArgs __result = new UserConfigurationMatchFragmentArgs();
    if (savedStateHandle.contains("local_id")) {
      int localId;
      // get returns the stored object, unboxed into int here; absence is already handled by the
      // contains check above.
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
    // local_id is written only if present, with no default. Example: new Builder(7).build() gives
    // local_id 7, match_mode 0, graphical_id -1.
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
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    UserConfigurationMatchFragmentArgs that = (UserConfigurationMatchFragmentArgs) object;
    // For each key both presence and value must agree.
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
    int result = 1;
    // Example: localId 2, matchMode 1, graphicalId -1 gives 33, then 1024, then 31743.
    result = 31 * result + getLocalId();
    result = 31 * result + getMatchMode();
    result = 31 * result + getGraphicalId();
    return result;
  }

  @Override
  public String toString() {
    return "UserConfigurationMatchFragmentArgs{"
        + "localId=" + getLocalId()
        + ", matchMode=" + getMatchMode()
        + ", graphicalId=" + getGraphicalId()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unused")
    public Builder(@NonNull UserConfigurationMatchFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unused")
    public Builder(int localId) {
      this.arguments.put("local_id", localId);
    }

    @NonNull
    public UserConfigurationMatchFragmentArgs build() {
      // Each call builds a separate copy, so build() may be called again after further setter
      // calls.
      UserConfigurationMatchFragmentArgs result = new UserConfigurationMatchFragmentArgs(arguments);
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
