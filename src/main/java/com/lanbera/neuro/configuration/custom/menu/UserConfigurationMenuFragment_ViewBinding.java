/*
 * Wires each view field of UserConfigurationMenuFragment to its layout id through ButterKnife when
 * constructed, and sets those same fields back to null in unbind(). The constructor must run after
 * the layout is inflated; unbind belongs to the view's teardown, and a second call fails.
 */
package com.lanbera.neuro.configuration.custom.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.widget.SteeringWheelLayout;

/**
 * Assigns each view field of UserConfigurationMenuFragment from the inflated layout, and clears those fields again in
 * unbind().
 */
public class UserConfigurationMenuFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private UserConfigurationMenuFragment target;

  @UiThread
  public UserConfigurationMenuFragment_ViewBinding(UserConfigurationMenuFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description when the id is missing from
    // the layout or the view has a different type.
    target.challengeBack = Utils.findRequiredViewAsType(source, R.id.challenge_back, "field 'challengeBack'", ImageView.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    target.clSteeringWheelPreview = Utils.findRequiredViewAsType(source, R.id.cl_steering_wheel_preview, "field 'clSteeringWheelPreview'", ConstraintLayout.class);
    target.imageClose = Utils.findRequiredViewAsType(source, R.id.image_close, "field 'imageClose'", ImageView.class);
    target.imgCancelPreview = Utils.findRequiredViewAsType(source, R.id.img_cancel_preview, "field 'imgCancelPreview'", ImageView.class);
    target.imgFullStop = Utils.findRequiredViewAsType(source, R.id.img_full_stop, "field 'imgFullStop'", ImageView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.modeName = Utils.findRequiredViewAsType(source, R.id.mode_name, "field 'modeName'", TextView.class);
    target.vSteeringWheel = Utils.findRequiredViewAsType(source, R.id.v_steering_wheel, "field 'vSteeringWheel'", SteeringWheelLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserConfigurationMenuFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, so the fragment stops holding views after unbind.
    target.challengeBack = null;
    target.clRoot = null;
    target.clSteeringWheelPreview = null;
    target.imageClose = null;
    target.imgCancelPreview = null;
    target.imgFullStop = null;
    target.rvList = null;
    target.title = null;
    target.modeName = null;
    target.vSteeringWheel = null;
  }
}
