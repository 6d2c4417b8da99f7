/*
 * Looks up the bubble background and the posture and speed edit views of one bubble item by id,
 * and stores them in the holder's fields. unbind nulls them again. The binding keeps the holder
 * only from construction until unbind, so unbind may run at most once.
 */
package com.lanbera.neuro.configuration.custom.action.newsteering;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.custom.action.newsteering.SteeringActionHomeFragment.BubbleViewHolder;

/**
 * Assigns each view field of SteeringActionHomeFragment.BubbleViewHolder from the inflated layout, and clears those fields again in
 * unbind().
 */
public class SteeringActionHomeFragment$BubbleViewHolder_ViewBinding implements Unbinder {
  private BubbleViewHolder target;

  @UiThread
  public SteeringActionHomeFragment$BubbleViewHolder_ViewBinding(BubbleViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the id is missing from the item layout or the view
    // has another type, instead of leaving a null field to fail later.
    target.bubbleBg = Utils.findRequiredViewAsType(source, R.id.bubble_bg, "field 'bubbleBg'", ConstraintLayout.class);
    target.editPostureView = Utils.findRequiredViewAsType(source, R.id.edit_posture_view, "field 'editPostureView'", View.class);
    target.editSpeedView = Utils.findRequiredViewAsType(source, R.id.edit_speed_view, "field 'editSpeedView'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BubbleViewHolder target = this.target;
    // this.target is nulled right below, so a second unbind ends here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bubbleBg = null;
    target.editPostureView = null;
    target.editSpeedView = null;
  }
}
