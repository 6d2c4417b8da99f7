/*
 * Fills the three rocker fields of the mode 24 panel holder by resource id when constructed, and
 * nulls them again in unbind. The constructor is marked for the UI thread. unbind works once per
 * instance: a second call finds no target and throws.
 */
package com.lanbera.neuro.configuration.official.panel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode24Fragment.ViewHolder;
import com.lanbera.neuro.widget.ArmCircleRocker;
import com.lanbera.neuro.widget.ArmLineRocker;
import com.lanbera.neuro.widget.TwoLinkArmRocker;

/**
 * Assigns each view field of OfficialPanelMode24Fragment.ViewHolder from the inflated layout, and clears those fields again in
 * unbind().
 */
public class OfficialPanelMode24Fragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses its null state to refuse a second
   * clearing.
   */
  private ViewHolder target;

  @UiThread
  public OfficialPanelMode24Fragment$ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view there is not of the
    // named class, so the inflated layout must hold all three ids.
    target.vArmCircleRocker = Utils.findRequiredViewAsType(source, R.id.v_arm_circle_rocker, "field 'vArmCircleRocker'", ArmCircleRocker.class);
    target.vTwoLinkArmRocker = Utils.findRequiredViewAsType(source, R.id.v_two_link_arm_rocker, "field 'vTwoLinkArmRocker'", TwoLinkArmRocker.class);
    target.vArmLineRocker = Utils.findRequiredViewAsType(source, R.id.v_arm_line_rocker, "field 'vArmLineRocker'", ArmLineRocker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vArmCircleRocker = null;
    target.vTwoLinkArmRocker = null;
    target.vArmLineRocker = null;
  }
}
