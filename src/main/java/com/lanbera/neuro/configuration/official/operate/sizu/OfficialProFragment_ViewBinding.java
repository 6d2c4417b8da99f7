/*
 * Butter Knife binding that assigns the fragment's SurfaceView from the inflated layout and sets
 * it back to null on unbind.
 */
package com.lanbera.neuro.configuration.official.operate.sizu;

import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

public class OfficialProFragment_ViewBinding implements Unbinder {
  private OfficialProFragment target;

  public OfficialProFragment_ViewBinding(OfficialProFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id or the view is not a
    // SurfaceView.
    target.cvCameraView = Utils.findRequiredViewAsType(source, R.id.cv_camera_view, "field 'cvCameraView'", SurfaceView.class);
  }

  @Override
  public void unbind() {
    OfficialProFragment target = this.target;
    // Because target is nulled below, a second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvCameraView = null;
  }
}
