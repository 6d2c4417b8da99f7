/*
 * Binds a RotateActionEditFragment's view fields to views in a source hierarchy, and later clears
 * them. The constructor looks up each view by resource id with findRequiredViewAsType, which fails
 * if a view is missing or has the wrong type, and stores it in the fragment's field. unbind nulls
 * the same fields and the stored target, so it works only once per binding.
 */
package com.lanbera.neuro.configuration.custom.action.rotate;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.widget.SteerSetSpeedView;

public class RotateActionEditFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value here marks the binding as already cleared.
   */
  private RotateActionEditFragment target;

  public RotateActionEditFragment_ViewBinding(RotateActionEditFragment target, View source) {
    this.target = target;

    // The save icon is found under the shared right_icon id, so the fragment's layout must contain
    // a view with that id.
    target.imgSave = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'imgSave'", ImageView.class);
    target.imgPlayBackground = Utils.findRequiredViewAsType(source, R.id.img_play_background, "field 'imgPlayBackground'", ImageView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
    target.tvPlay = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tvPlay'", TextView.class);
    target.rlPlay = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'rlPlay'", RelativeLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.speedGroup = Utils.findRequiredViewAsType(source, R.id.speed_group, "field 'speedGroup'", Group.class);
    target.setSpeedLeft = Utils.findRequiredViewAsType(source, R.id.set_speed_left, "field 'setSpeedLeft'", SteerSetSpeedView.class);
    target.speedLeftHit = Utils.findRequiredViewAsType(source, R.id.speed_left_hit, "field 'speedLeftHit'", TextView.class);
    target.setSpeedRight = Utils.findRequiredViewAsType(source, R.id.set_speed_right, "field 'setSpeedRight'", SteerSetSpeedView.class);
    target.speedRightHit = Utils.findRequiredViewAsType(source, R.id.speed_right_hit, "field 'speedRightHit'", TextView.class);
  }

  @Override
  public void unbind() {
    RotateActionEditFragment target = this.target;
    // A second unbind call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the views, so nothing reads them after
    // unbind.
    target.imgSave = null;
    target.imgPlayBackground = null;
    target.imgPlay = null;
    target.tvPlay = null;
    target.rlPlay = null;
    target.tvMessage = null;
    target.title = null;
    target.speedGroup = null;
    target.setSpeedLeft = null;
    target.speedLeftHit = null;
    target.setSpeedRight = null;
    target.speedRightHit = null;
  }
}
