/*
 * Holds the single navigation argument rotate_action_id and converts it between a Bundle, a
 * SavedStateHandle and an internal map. Every read path puts -1 in the map when the key is absent,
 * the same value the fragment treats as a new action. The Builder copies or fills a map and passes
 * it to the private constructor; equals, hashCode and toString all work from the id.
 */
package com.lanbera.neuro.configuration.custom.action.rotate;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class RotateActionEditFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name and holding a boxed Integer; getRotateActionId unboxes it, so the key
   * must be present before it is read.
   */
  private final HashMap arguments = new HashMap();

  private RotateActionEditFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private RotateActionEditFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RotateActionEditFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RotateActionEditFragmentArgs __result = new RotateActionEditFragmentArgs();
    // The class loader is set before the bundle is read.
    bundle.setClassLoader(RotateActionEditFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("rotate_action_id")) {
      int rotateActionId;
      rotateActionId = bundle.getInt("rotate_action_id");
      __result.arguments.put("rotate_action_id", rotateActionId);
    } else {
      __result.arguments.put("rotate_action_id", -1);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RotateActionEditFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    RotateActionEditFragmentArgs __result = new RotateActionEditFragmentArgs();
    if (savedStateHandle.contains("rotate_action_id")) {
      int rotateActionId;
      rotateActionId = savedStateHandle.<Integer>get("rotate_action_id");
      __result.arguments.put("rotate_action_id", rotateActionId);
    } else {
      __result.arguments.put("rotate_action_id", -1);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getRotateActionId() {
    return (int) arguments.get("rotate_action_id");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes -1 when the key is absent, so a bundle built here always carries the id.
    if (arguments.containsKey("rotate_action_id")) {
      int rotateActionId = (int) arguments.get("rotate_action_id");
      __result.putInt("rotate_action_id", rotateActionId);
    } else {
      __result.putInt("rotate_action_id", -1);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("rotate_action_id")) {
      int rotateActionId = (int) arguments.get("rotate_action_id");
      __result.set("rotate_action_id", rotateActionId);
    } else {
      __result.set("rotate_action_id", -1);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    RotateActionEditFragmentArgs that = (RotateActionEditFragmentArgs) object;
    // Two instances are equal only if both have the key or both lack it, and their ids then match.
    if (arguments.containsKey("rotate_action_id") != that.arguments.containsKey("rotate_action_id")) {
      return false;
    }
    return getRotateActionId() == that.getRotateActionId();
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For example, id 5 hashes to 31 * 1 + 5 = 36.
    result = 31 * result + getRotateActionId();
    return result;
  }

  @Override
  public String toString() {
    return "RotateActionEditFragmentArgs{"
        + "rotateActionId=" + getRotateActionId()
        + "}";
  }

  /**
   * The no-argument Builder starts empty, so setRotateActionId must be called before
   * getRotateActionId, and before the built instance's id is read, to avoid unboxing null.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(RotateActionEditFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public RotateActionEditFragmentArgs build() {
      RotateActionEditFragmentArgs result = new RotateActionEditFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setRotateActionId(int rotateActionId) {
      this.arguments.put("rotate_action_id", rotateActionId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getRotateActionId() {
      return (int) arguments.get("rotate_action_id");
    }
  }
}
