/*
 * Finds the direction pad and the three-position switch of the mode 27 panel holder by id, and
 * nulls both in unbind; a second unbind throws because target is already null.
 */
package com.lanbera.neuro.configuration.official.panel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode27Fragment.ViewHolder;
import com.lanbera.neuro.widget.OfficialDirectionOperateLayout;
import com.lanbera.neuro.widget.OfficialTernarySwitchButton;

/**
 * Assigns each view field of OfficialPanelMode27Fragment.ViewHolder from the inflated layout, and clears those fields again in
 * unbind().
 */
public class OfficialPanelMode27Fragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; its null state is the guard against unbinding twice.
   */
  private ViewHolder target;

  @UiThread
  public OfficialPanelMode27Fragment$ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    target.vDirectionOperate = Utils.findRequiredViewAsType(source, R.id.v_direction_operate, "field 'vDirectionOperate'", OfficialDirectionOperateLayout.class);
    // Throws if v_ternary_switch is missing from the layout or is not an
    // OfficialTernarySwitchButton.
    target.vTernarySwitch = Utils.findRequiredViewAsType(source, R.id.v_ternary_switch, "field 'vTernarySwitch'", OfficialTernarySwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vDirectionOperate = null;
    target.vTernarySwitch = null;
  }
}
