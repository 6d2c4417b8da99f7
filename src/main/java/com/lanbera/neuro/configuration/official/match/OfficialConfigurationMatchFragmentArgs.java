/*
 * Gives typed access to the match screen's navigation arguments: local_id is required and
 * match_mode defaults to 0. The values live in one map of boxed ints keyed by the argument names.
 * The map is filled from a Bundle, a SavedStateHandle or the Builder, and written back the same
 * way. equals, hashCode and toString are built from the two getters.
 */
package com.lanbera.neuro.configuration.official.match;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class OfficialConfigurationMatchFragmentArgs implements NavArgs {
  /**
   * The keys match the Bundle keys that OfficialConfigurationMatchFragment.initArguments reads.
   */
  private final HashMap arguments = new HashMap();

  private OfficialConfigurationMatchFragmentArgs() {
  }

  private OfficialConfigurationMatchFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's map, so later Builder changes do not reach an instance that is already
    // built.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static OfficialConfigurationMatchFragmentArgs fromBundle(Bundle bundle) {
    OfficialConfigurationMatchFragmentArgs __result = new OfficialConfigurationMatchFragmentArgs();
    bundle.setClassLoader(OfficialConfigurationMatchFragmentArgs.class.getClassLoader());
    // A missing local_id throws IllegalArgumentException. A missing match_mode is stored as 0, so
    // getMatchMode returns a value after either factory.
    if (bundle.containsKey("local_id")) {
      int localId;
      localId = bundle.getInt("local_id");
      __result.arguments.put("local_id", localId);
    } else {
      throw new IllegalArgumentException("Required argument \"local_id\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("match_mode")) {
      int matchMode;
      matchMode = bundle.getInt("match_mode");
      __result.arguments.put("match_mode", matchMode);
    } else {
      __result.arguments.put("match_mode", 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static OfficialConfigurationMatchFragmentArgs fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    OfficialConfigurationMatchFragmentArgs __result = new OfficialConfigurationMatchFragmentArgs();
    if (savedStateHandle.contains("local_id")) {
      int localId;
      // The stored value is unboxed to int, so it must be an Integer.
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
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getLocalId() {
    // Casts the boxed value back to int. The key is present whenever the instance came from either
    // factory or from a Builder started with a local id.
    return (int) arguments.get("local_id");
  }

  @SuppressWarnings("unchecked")
  public int getMatchMode() {
    return (int) arguments.get("match_mode");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    // local_id is written only when present, while match_mode is always written and falls back to
    // 0.
    Bundle __result = new Bundle();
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
    return __result;
  }

  @SuppressWarnings("unchecked")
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
    OfficialConfigurationMatchFragmentArgs that = (OfficialConfigurationMatchFragmentArgs) object;
    // Two instances are equal when each key is present in both or absent in both and both getters
    // return the same numbers.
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: localId 3 and matchMode 1 give 31 * (31 + 3) + 1 = 1055.
    result = 31 * result + getLocalId();
    result = 31 * result + getMatchMode();
    return result;
  }

  @Override
  public String toString() {
    return "OfficialConfigurationMatchFragmentArgs{"
        + "localId=" + getLocalId()
        + ", matchMode=" + getMatchMode()
        + "}";
  }

  public static final class Builder {
    /**
     * The int constructor fills local_id, and the copying constructor takes every key from an
     * existing instance. With the int constructor, match_mode stays absent until setMatchMode is
     * called.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(OfficialConfigurationMatchFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(int localId) {
      this.arguments.put("local_id", localId);
    }

    public OfficialConfigurationMatchFragmentArgs build() {
      return new OfficialConfigurationMatchFragmentArgs(arguments);
    }

    @NonNull
    public OfficialConfigurationMatchFragmentArgs.Builder setLocalId(int localId) {
      this.arguments.put("local_id", localId);
      return this;
    }

    @NonNull
    public OfficialConfigurationMatchFragmentArgs.Builder setMatchMode(int matchMode) {
      this.arguments.put("match_mode", matchMode);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getLocalId() {
      // Reads straight from the builder's map, with no default applied.
      return (int) arguments.get("local_id");
    }

    @SuppressWarnings("unchecked")
    public int getMatchMode() {
      return (int) arguments.get("match_mode");
    }
  }
}
