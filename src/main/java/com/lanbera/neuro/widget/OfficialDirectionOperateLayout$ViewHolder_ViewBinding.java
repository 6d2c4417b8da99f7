/*
 * Binds the nine child views of a ViewHolder by resource id and clears them again on unbind. The
 * constructor looks up each id as a required view of the stated type and stores it in the holder.
 * unbind() nulls every field and forgets the target, so each binding can be cleared only once.
 */
package com.lanbera.neuro.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

public class OfficialDirectionOperateLayout$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind(); a null here marks the binding as cleared.
   */
  private OfficialDirectionOperateLayout.ViewHolder target;

  public OfficialDirectionOperateLayout$ViewHolder_ViewBinding(OfficialDirectionOperateLayout.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: the quoted field name is the description the Utils helper uses when
    // the id is missing or the view has another type.
    target.imgBigCircle = Utils.findRequiredViewAsType(source, R.id.img_big_circle, "field 'imgBigCircle'", ImageView.class);
    target.imgUp = Utils.findRequiredViewAsType(source, R.id.img_up, "field 'imgUp'", ImageView.class);
    target.imgDown = Utils.findRequiredViewAsType(source, R.id.img_down, "field 'imgDown'", ImageView.class);
    target.imgCenter = Utils.findRequiredViewAsType(source, R.id.img_center, "field 'imgCenter'", ImageView.class);
    target.icon_arrow_steering_up = Utils.findRequiredViewAsType(source, R.id.icon_arrow_steering_up, "field 'icon_arrow_steering_up'", ImageView.class);
    target.icon_arrow_steering_down = Utils.findRequiredViewAsType(source, R.id.icon_arrow_steering_down, "field 'icon_arrow_steering_down'", ImageView.class);
    target.speed_solid = Utils.findRequiredViewAsType(source, R.id.speed_solid, "field 'speed_solid'", ImageView.class);
    target.speed_empty = Utils.findRequiredViewAsType(source, R.id.speed_empty, "field 'speed_empty'", ImageView.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rlRootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OfficialDirectionOperateLayout.ViewHolder target = this.target;
    // A second unbind() call finds the target already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBigCircle = null;
    target.imgUp = null;
    target.imgDown = null;
    target.imgCenter = null;
    target.icon_arrow_steering_up = null;
    target.icon_arrow_steering_down = null;
    target.speed_solid = null;
    target.speed_empty = null;
    target.rlRootView = null;
  }
}
