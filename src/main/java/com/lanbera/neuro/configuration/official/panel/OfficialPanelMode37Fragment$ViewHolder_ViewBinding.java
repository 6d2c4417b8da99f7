/*
 * Fills the six view fields of OfficialPanelMode37Fragment.ViewHolder by id from the inflated
 * panel. These are a four-button press group, a direction layout, two press buttons, one click
 * button and a three-way switch. ButterKnife.bind in the holder's constructor runs this
 * constructor, and unbind() nulls all six fields.
 */
package com.lanbera.neuro.configuration.official.panel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode37Fragment.ViewHolder;
import com.lanbera.neuro.widget.OfficialClickButton2;
import com.lanbera.neuro.widget.OfficialDirectionOperateLayout;
import com.lanbera.neuro.widget.OfficialFourPressButtonGroup;
import com.lanbera.neuro.widget.OfficialPressButton;
import com.lanbera.neuro.widget.OfficialTernarySwitchButton;

/**
 * Assigns each view field of OfficialPanelMode37Fragment.ViewHolder from the inflated layout, and clears those fields again in
 * unbind().
 */
public class OfficialPanelMode37Fragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Remembered for unbind(); null once bindings are cleared.
   */
  private ViewHolder target;

  @UiThread
  public OfficialPanelMode37Fragment$ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException when the id is absent or the view has another type, so all six
    // views must be present in the layout for the holder to bind.
    target.vFourPressGroup = Utils.findRequiredViewAsType(source, R.id.v_four_press_group, "field 'vFourPressGroup'", OfficialFourPressButtonGroup.class);
    target.vDirectionOperate = Utils.findRequiredViewAsType(source, R.id.v_direction_operate, "field 'vDirectionOperate'", OfficialDirectionOperateLayout.class);
    target.btnPress1 = Utils.findRequiredViewAsType(source, R.id.btn_press_1, "field 'btnPress1'", OfficialPressButton.class);
    target.btnPress2 = Utils.findRequiredViewAsType(source, R.id.btn_press_2, "field 'btnPress2'", OfficialPressButton.class);
    target.btnClick1 = Utils.findRequiredViewAsType(source, R.id.btn_click_1, "field 'btnClick1'", OfficialClickButton2.class);
    // The switch here is an OfficialTernarySwitchButton, found under v_ternary_switch, not the
    // binary switch that the mode 31, 33 and 34 panels bind.
    target.vTernarySwitch = Utils.findRequiredViewAsType(source, R.id.v_ternary_switch, "field 'vTernarySwitch'", OfficialTernarySwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    // A second unbind() throws, because target was nulled by the first call before the fields were
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vFourPressGroup = null;
    target.vDirectionOperate = null;
    target.btnPress1 = null;
    target.btnPress2 = null;
    target.btnClick1 = null;
    target.vTernarySwitch = null;
  }
}
