/*
 * Holds the preview screen's two navigation arguments, position and bottom_preview, in a map and
 * converts them to and from a Bundle or a SavedStateHandle. Reading from either source fills a
 * missing key with its default, 0 or false, so those objects always hold both keys. The Builder
 * can leave a key unset; the getters then throw NullPointerException when unboxing, while toBundle
 * and toSavedStateHandle still write the default.
 */
package com.lanbera.neuro.module.media_selector;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PictureMediaPreviewFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the two from methods, which fill every key themselves.
   */
  private PictureMediaPreviewFragmentArgs() {
  }

  private PictureMediaPreviewFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's map, so later builder changes leave the built object unchanged.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PictureMediaPreviewFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PictureMediaPreviewFragmentArgs __result = new PictureMediaPreviewFragmentArgs();
    // Setting the class loader lets the Bundle unmarshal values with this app's classes.
    bundle.setClassLoader(PictureMediaPreviewFragmentArgs.class.getClassLoader());
    // For example, an empty Bundle gives position 0 and bottomPreview false.
    if (bundle.containsKey("position")) {
      int position;
      position = bundle.getInt("position");
      __result.arguments.put("position", position);
    } else {
      __result.arguments.put("position", 0);
    }
    if (bundle.containsKey("bottom_preview")) {
      boolean bottomPreview;
      bottomPreview = bundle.getBoolean("bottom_preview");
      __result.arguments.put("bottom_preview", bottomPreview);
    } else {
      __result.arguments.put("bottom_preview", false);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PictureMediaPreviewFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    PictureMediaPreviewFragmentArgs __result = new PictureMediaPreviewFragmentArgs();
    if (savedStateHandle.contains("position")) {
      int position;
      // The stored value is unboxed into an int, so a stored null would throw
      // NullPointerException.
      position = savedStateHandle.get("position");
      __result.arguments.put("position", position);
    } else {
      __result.arguments.put("position", 0);
    }
    if (savedStateHandle.contains("bottom_preview")) {
      boolean bottomPreview;
      bottomPreview = savedStateHandle.get("bottom_preview");
      __result.arguments.put("bottom_preview", bottomPreview);
    } else {
      __result.arguments.put("bottom_preview", false);
    }
    return __result;
  }

  public int getPosition() {
    // Unboxes the stored Integer; this throws only for args built from a Builder that never had
    // setPosition called.
    return (int) arguments.get("position");
  }

  public boolean getBottomPreview() {
    return (boolean) arguments.get("bottom_preview");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The else defaults apply only to args from a Builder that skipped a setter.
    if (arguments.containsKey("position")) {
      int position = (int) arguments.get("position");
      __result.putInt("position", position);
    } else {
      __result.putInt("position", 0);
    }
    if (arguments.containsKey("bottom_preview")) {
      boolean bottomPreview = (boolean) arguments.get("bottom_preview");
      __result.putBoolean("bottom_preview", bottomPreview);
    } else {
      __result.putBoolean("bottom_preview", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("position")) {
      int position = (int) arguments.get("position");
      __result.set("position", position);
    } else {
      __result.set("position", 0);
    }
    if (arguments.containsKey("bottom_preview")) {
      boolean bottomPreview = (boolean) arguments.get("bottom_preview");
      __result.set("bottom_preview", bottomPreview);
    } else {
      __result.set("bottom_preview", false);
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
    PictureMediaPreviewFragmentArgs that = (PictureMediaPreviewFragmentArgs) object;
    // For each key, presence is compared before value; when both keys are present, two args are
    // equal if position and bottomPreview both match.
    if (arguments.containsKey("position") != that.arguments.containsKey("position")) {
      return false;
    }
    if (getPosition() != that.getPosition()) {
      return false;
    }
    if (arguments.containsKey("bottom_preview") != that.arguments.containsKey("bottom_preview")) {
      return false;
    }
    if (getBottomPreview() != that.getBottomPreview()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For example, position 3 with bottomPreview true gives 31*(31*1+3)+1 = 1055.
    result = 31 * result + getPosition();
    result = 31 * result + (getBottomPreview() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PictureMediaPreviewFragmentArgs{"
        + "position=" + getPosition()
        + ", bottomPreview=" + getBottomPreview()
        + "}";
  }

  /**
   * Starts empty or from an existing args object's map; build copies the map into a new args
   * object.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(@NonNull PictureMediaPreviewFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public PictureMediaPreviewFragmentArgs build() {
      PictureMediaPreviewFragmentArgs result = new PictureMediaPreviewFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setPosition(int position) {
      this.arguments.put("position", position);
      return this;
    }

    @NonNull
    public Builder setBottomPreview(boolean bottomPreview) {
      this.arguments.put("bottom_preview", bottomPreview);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getPosition() {
      // Throws NullPointerException if setPosition was never called on a builder made with the
      // empty constructor.
      return (int) arguments.get("position");
    }

    @SuppressWarnings("unchecked")
    public boolean getBottomPreview() {
      return (boolean) arguments.get("bottom_preview");
    }
  }
}
