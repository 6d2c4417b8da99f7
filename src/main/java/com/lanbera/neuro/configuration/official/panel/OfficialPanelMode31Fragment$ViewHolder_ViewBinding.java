/*
 * Fills the three view fields of OfficialPanelMode31Fragment.ViewHolder, a mode switch and two
 * button groups, by looking each one up by id in the inflated panel and casting it to the field's
 * type. ButterKnife.bind in the holder's constructor runs this constructor.
 */
package com.lanbera.neuro.configuration.official.panel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode31Fragment.ViewHolder;
import com.lanbera.neuro.widget.OfficialBinarySwitchButton;
import com.lanbera.neuro.widget.OfficialFourClickButtonGroup;
import com.lanbera.neuro.widget.OfficialFourPressButtonGroup;

/**
 * Assigns each view field of OfficialPanelMode31Fragment.ViewHolder from the inflated layout, and clears those fields again in
 * unbind().
 */
public class OfficialPanelMode31Fragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind() knows which holder to clear; it is nulled there.
   */
  private ViewHolder target;

  @UiThread
  public OfficialPanelMode31Fragment$ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException when the id is absent or the view has another type, so a layout
    // that disagrees with the holder fails at bind time rather than later.
    target.vBinarySwitch = Utils.findRequiredViewAsType(source, R.id.v_binary_switch, "field 'vBinarySwitch'", OfficialBinarySwitchButton.class);
    target.vFourPressGroup = Utils.findRequiredViewAsType(source, R.id.v_four_press_group, "field 'vFourPressGroup'", OfficialFourPressButtonGroup.class);
    target.vFourClickGroup = Utils.findRequiredViewAsType(source, R.id.v_four_click_group, "field 'vFourClickGroup'", OfficialFourClickButtonGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    // A second unbind() throws, because the first call nulled target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vBinarySwitch = null;
    target.vFourPressGroup = null;
    target.vFourClickGroup = null;
  }
}
