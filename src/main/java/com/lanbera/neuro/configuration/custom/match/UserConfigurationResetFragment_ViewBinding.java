/*
 * Fills the reset fragment's model label, back button, structure preview label and initial posture
 * image from the layout. unbind clears them and may run only once per binding.
 */
package com.lanbera.neuro.configuration.custom.match;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

/**
 * Assigns each view field of UserConfigurationResetFragment from the inflated layout, and clears those fields again in
 * unbind().
 */
public class UserConfigurationResetFragment_ViewBinding implements Unbinder {
  private UserConfigurationResetFragment target;

  @UiThread
  public UserConfigurationResetFragment_ViewBinding(UserConfigurationResetFragment target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is missing or the view has another type, so a broken
    // layout fails when the fragment binds, not on first use of the field.
    target.tvShowModel = Utils.findRequiredViewAsType(source, R.id.tv_show_model, "field 'tvShowModel'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvPreviewStructure = Utils.findRequiredViewAsType(source, R.id.tv_preview_structure, "field 'tvPreviewStructure'", TextView.class);
    target.imgInitialPosture = Utils.findRequiredViewAsType(source, R.id.img_initial_posture, "field 'imgInitialPosture'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserConfigurationResetFragment target = this.target;
    // Reached by a second unbind, because this.target is nulled right after the first check
    // passes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShowModel = null;
    target.imgBack = null;
    target.tvPreviewStructure = null;
    target.imgInitialPosture = null;
  }
}
