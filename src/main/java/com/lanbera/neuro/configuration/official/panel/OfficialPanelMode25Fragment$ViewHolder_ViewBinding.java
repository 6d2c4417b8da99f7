/*
 * Fills the three fields of the mode 25 panel holder from the inflated layout and clears them on
 * unbind. Only the middle field differs from mode 24: it holds a MarsRoverArmRocker found under
 * v_arm_rocker. unbind may run once per instance, since it nulls target and throws when called
 * again.
 */
package com.lanbera.neuro.configuration.official.panel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode25Fragment.ViewHolder;
import com.lanbera.neuro.widget.ArmCircleRocker;
import com.lanbera.neuro.widget.ArmLineRocker;
import com.lanbera.neuro.widget.MarsRoverArmRocker;

/**
 * Assigns each view field of OfficialPanelMode25Fragment.ViewHolder from the inflated layout, and clears those fields again in
 * unbind().
 */
public class OfficialPanelMode25Fragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is what makes a second unbind throw.
   */
  private ViewHolder target;

  @UiThread
  public OfficialPanelMode25Fragment$ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    target.vArmCircleRocker = Utils.findRequiredViewAsType(source, R.id.v_arm_circle_rocker, "field 'vArmCircleRocker'", ArmCircleRocker.class);
    // Throws if v_arm_rocker is absent or is not a MarsRoverArmRocker.
    target.vArmRocker = Utils.findRequiredViewAsType(source, R.id.v_arm_rocker, "field 'vArmRocker'", MarsRoverArmRocker.class);
    target.vArmLineRocker = Utils.findRequiredViewAsType(source, R.id.v_arm_line_rocker, "field 'vArmLineRocker'", ArmLineRocker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vArmCircleRocker = null;
    target.vArmRocker = null;
    target.vArmLineRocker = null;
  }
}
