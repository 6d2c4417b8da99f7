/*
 * Binds MainActivity's five FrameLayout containers from source by id and nulls them in unbind().
 * The activity swaps screens, Unity content, dialogs and camera fragments inside these containers,
 * so they must exist in its layout before any of that code runs.
 */
package com.lanbera.neuro.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

/**
 * Assigns each view field of MainActivity from the inflated layout, and clears those fields again in
 * unbind().
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a FrameLayout, so a layout
    // without all five containers fails when the binding is built.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.flUnityContainer = Utils.findRequiredViewAsType(source, R.id.fl_unity_container, "field 'flUnityContainer'", FrameLayout.class);
    target.flContentContainer = Utils.findRequiredViewAsType(source, R.id.fl_content_container, "field 'flContentContainer'", FrameLayout.class);
    target.flDialogContainer = Utils.findRequiredViewAsType(source, R.id.fl_dialog_container, "field 'flDialogContainer'", FrameLayout.class);
    // fl_camera_container is the container that CameraFragmentManager adds fragments to and
    // removes them from.
    target.flCameraContainer = Utils.findRequiredViewAsType(source, R.id.fl_camera_container, "field 'flCameraContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Only the first unbind() passes; it nulls this.target, so later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
    target.flUnityContainer = null;
    target.flContentContainer = null;
    target.flDialogContainer = null;
    target.flCameraContainer = null;
  }
}
