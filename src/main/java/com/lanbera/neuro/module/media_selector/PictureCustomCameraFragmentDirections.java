/*
 * Supplies the camera screen's navigation actions. One local action leads back to the select
 * screen and carries an Intent. The other static methods forward to the global actions in
 * NavGraphMainDirections and return exactly what those return. ActionBackToSelectFragment keeps
 * its Intent in a map under the key new_data and turns it into a Bundle when navigation asks for
 * arguments. Its equality and hashing rest on that Intent and the action id.
 */
package com.lanbera.neuro.module.media_selector;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lanbera.neuro.NavGraphMainDirections;
import com.lanbera.neuro.NavGraphMainDirections.ActionGlobalPopUpToUserConfigurationMenu;
import com.lanbera.neuro.NavGraphMainDirections.ActionGlobalToPicturePreview;
import com.lanbera.neuro.NavGraphMainDirections.ActionGlobalToResetUserConfiguration;
import com.lanbera.neuro.NavGraphMainDirections.ActionGlobalToSingleUcrop;
import com.lanbera.neuro.NavGraphMainDirections.ActionToBrainCapture;
import com.lanbera.neuro.R;

import java.io.Serializable;
import java.util.HashMap;

public class PictureCustomCameraFragmentDirections {
  /**
   * Private, so the class only serves as a holder of static factory methods.
   */
  private PictureCustomCameraFragmentDirections() {
  }

  @NonNull
  public static ActionBackToSelectFragment actionBackToSelectFragment(@NonNull Intent newData) {
    return new ActionBackToSelectFragment(newData);
  }

  @NonNull
  public static ActionGlobalToResetUserConfiguration actionGlobalToResetUserConfiguration(
      int operationInfo) {
    // This factory and all that follow it add nothing of their own and pass any argument straight
    // to NavGraphMainDirections.
    return NavGraphMainDirections.actionGlobalToResetUserConfiguration(operationInfo);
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
  public static ActionGlobalPopUpToUserConfigurationMenu actionGlobalPopUpToUserConfigurationMenu() {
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
  public static ActionToBrainCapture actionToBrainCapture() {
    return NavGraphMainDirections.actionToBrainCapture();
  }

  @NonNull
  public static NavDirections actionPopUpBrainSearchConnect() {
    return NavGraphMainDirections.actionPopUpBrainSearchConnect();
  }

  @NonNull
  public static ActionGlobalToSingleUcrop actionGlobalToSingleUcrop(
      @NonNull Intent mUcropIntentData) {
    return NavGraphMainDirections.actionGlobalToSingleUcrop(mUcropIntentData);
  }

  @NonNull
  public static ActionGlobalToPicturePreview actionGlobalToPicturePreview(
      @NonNull Intent picturePreviewIntentData) {
    return NavGraphMainDirections.actionGlobalToPicturePreview(picturePreviewIntentData);
  }

  public static class ActionBackToSelectFragment implements NavDirections {
    /**
     * A raw map keyed by argument name; new_data is present in every instance, because both the
     * constructor and the setter store it.
     */
    private final HashMap arguments = new HashMap();

    private ActionBackToSelectFragment(@NonNull Intent newData) {
      // The @NonNull annotation is not enforced at run time, so null is checked here by hand.
      if (newData == null) {
        throw new IllegalArgumentException("Argument \"new_data\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("new_data", newData);
    }

    @NonNull
    public ActionBackToSelectFragment setNewData(@NonNull Intent newData) {
      if (newData == null) {
        throw new IllegalArgumentException("Argument \"new_data\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("new_data", newData);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // Builds a new Bundle on each call from the current map contents.
      Bundle __result = new Bundle();
      if (arguments.containsKey("new_data")) {
        Intent newData = (Intent) arguments.get("new_data");
        // Intent implements Parcelable, so the Intent is stored with putParcelable under new_data.
        if (Parcelable.class.isAssignableFrom(Intent.class) || newData == null) {
          __result.putParcelable("new_data", Parcelable.class.cast(newData));
        } else if (Serializable.class.isAssignableFrom(Intent.class)) {
          __result.putSerializable("new_data", Serializable.class.cast(newData));
        } else {
          throw new UnsupportedOperationException(Intent.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Intent getNewData() {
      // Returns the Intent object held in the map.
      return (Intent) arguments.get("new_data");
    }

    @Override
    public int getActionId() {
      // The action id that the navigation controller looks up in the graph to find the
      // destination.
      return R.id.action_back_to_select_fragment;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionBackToSelectFragment that = (ActionBackToSelectFragment) object;
      // Two actions match when both hold new_data, their Intents are equal by Intent.equals, and
      // their action ids are the same.
      if (arguments.containsKey("new_data") != that.arguments.containsKey("new_data")) {
        return false;
      }
      if (getNewData() != null ? !getNewData().equals(that.getNewData()) : that.getNewData() != null) {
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
      // Combines the Intent's hash and the action id with the multiplier 31, using the same fields
      // that equals compares.
      result = 31 * result + (getNewData() != null ? getNewData().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionBackToSelectFragment(actionId=" + getActionId() + "){"
          + "newData=" + getNewData()
          + "}";
    }
  }
}
