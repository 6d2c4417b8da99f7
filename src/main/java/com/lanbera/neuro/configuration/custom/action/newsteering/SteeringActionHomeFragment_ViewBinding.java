/*
 * Binds the steering action home screen's views to the fragment's fields and clears them again.
 * The constructor looks up each view by id in the given root view and assigns it to the matching
 * field, failing if a view is missing or of another type. unbind() must be called at most once,
 * after which the fragment holds no view references.
 */
package com.lanbera.neuro.configuration.custom.action.newsteering;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.widget.SteeringWheelEditViewLayout;
import com.lanbera.neuro.widget.SteeringWheelLayout;

/**
 * Holds the fragment until unbind(), which uses it to null the same fields the constructor filled.
 */
public class SteeringActionHomeFragment_ViewBinding implements Unbinder {
  private SteeringActionHomeFragment target;

  /**
   * source must be the inflated root that contains every listed id; the quoted field text appears
   * only in the lookup's error message.
   */
  public SteeringActionHomeFragment_ViewBinding(SteeringActionHomeFragment target, View source) {
    this.target = target;

    target.baseBack = Utils.findRequiredViewAsType(source, R.id.base_back, "field 'baseBack'", ImageView.class);
    target.steeringWheeEditlLayout = Utils.findRequiredViewAsType(source, R.id.steeringWheelEditLayout, "field 'steeringWheeEditlLayout'", SteeringWheelEditViewLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.hitText = Utils.findRequiredViewAsType(source, R.id.hitText, "field 'hitText'", TextView.class);
    // The save button is the layout's generic right_icon view, not a view with its own id.
    target.saveData = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'saveData'", ImageView.class);
    target.clSteeringWheelPreview = Utils.findRequiredViewAsType(source, R.id.cl_steering_wheel_preview, "field 'clSteeringWheelPreview'", ConstraintLayout.class);
    target.vSteeringWheel = Utils.findRequiredViewAsType(source, R.id.v_steering_wheel, "field 'vSteeringWheel'", SteeringWheelLayout.class);
    target.imgCancelPreview = Utils.findRequiredViewAsType(source, R.id.img_cancel_preview, "field 'imgCancelPreview'", ImageView.class);
    target.imgFullStop = Utils.findRequiredViewAsType(source, R.id.img_full_stop, "field 'imgFullStop'", ImageView.class);
  }

  @Override
  public void unbind() {
    SteeringActionHomeFragment target = this.target;
    // A second unbind() throws here instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer keeps the fragment reachable.
    this.target = null;

    target.baseBack = null;
    target.steeringWheeEditlLayout = null;
    target.title = null;
    target.hitText = null;
    target.saveData = null;
    target.clSteeringWheelPreview = null;
    target.vSteeringWheel = null;
    target.imgCancelPreview = null;
    target.imgFullStop = null;
  }
}
