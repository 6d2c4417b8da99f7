/*
 * Binds the header views of UserConfigurationMenuFragment.ViewHolder to their layout ids and later
 * releases them. The constructor looks up nine views in the source view and stores them on the
 * holder, and unbind clears the same nine fields and drops the holder reference.
 */
package com.lanbera.neuro.configuration.custom.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.widget.indicator.MagicIndicator;
import com.lanbera.neuro.widget.rclayout.RCImageView;

public class UserConfigurationMenuFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it is null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  private UserConfigurationMenuFragment.ViewHolder target;

  /**
   * Each lookup is required: findRequiredView fails if the id is absent from source, the typed
   * variants also check the view class, and the quoted field name goes into that failure message.
   */
  public UserConfigurationMenuFragment$ViewHolder_ViewBinding(UserConfigurationMenuFragment.ViewHolder target,
      View source) {
    this.target = target;

    target.control = Utils.findRequiredViewAsType(source, R.id.control, "field 'control'", TextView.class);
    target.miTitleIndicator = Utils.findRequiredViewAsType(source, R.id.mi_title_indicator, "field 'miTitleIndicator'", MagicIndicator.class);
    target.gradientbg = Utils.findRequiredViewAsType(source, R.id.gradientbg, "field 'gradientbg'", ImageView.class);
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'coverImage'", RCImageView.class);
    target.bgRightTop = Utils.findRequiredViewAsType(source, R.id.bg_right_top, "field 'bgRightTop'", ImageView.class);
    target.teachActionBg = Utils.findRequiredView(source, R.id.teach_action_bg, "field 'teachActionBg'");
    target.rotateActionBg = Utils.findRequiredView(source, R.id.rotate_action_bg, "field 'rotateActionBg'");
    target.graphicalProgramBg = Utils.findRequiredView(source, R.id.graphical_program_bg, "field 'graphicalProgramBg'");
    target.steeringActionBg = Utils.findRequiredView(source, R.id.steering_action_bg, "field 'steeringActionBg'");
  }

  @Override
  public void unbind() {
    UserConfigurationMenuFragment.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding may be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.control = null;
    target.miTitleIndicator = null;
    target.gradientbg = null;
    target.coverImage = null;
    target.bgRightTop = null;
    target.teachActionBg = null;
    target.rotateActionBg = null;
    target.graphicalProgramBg = null;
    target.steeringActionBg = null;
  }
}
