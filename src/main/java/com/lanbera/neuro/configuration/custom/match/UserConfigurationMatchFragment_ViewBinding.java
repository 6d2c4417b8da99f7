/*
 * Binds the four @BindView fields of UserConfigurationMatchFragment to views found by id under the
 * given root view, and clears them again in unbind.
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

public class UserConfigurationMatchFragment_ViewBinding implements Unbinder {
  private UserConfigurationMatchFragment target;

  @UiThread
  public UserConfigurationMatchFragment_ViewBinding(UserConfigurationMatchFragment target,
      View source) {
    this.target = target;

    // Each lookup fails, naming the field, when its id is absent or the view is of another type.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.imgInitialPosture = Utils.findRequiredViewAsType(source, R.id.img_initial_posture, "field 'imgInitialPosture'", ImageView.class);
    target.tvShowModel = Utils.findRequiredViewAsType(source, R.id.tv_show_model, "field 'tvShowModel'", TextView.class);
    target.tvPreviewStructure = Utils.findRequiredViewAsType(source, R.id.tv_preview_structure, "field 'tvPreviewStructure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserConfigurationMatchFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment keeps no references to the old views.
    target.imgBack = null;
    target.imgInitialPosture = null;
    target.tvShowModel = null;
    target.tvPreviewStructure = null;
  }
}
