/*
 * Fills the four view fields of OfficialPanelMode34Fragment.ViewHolder, three press buttons and a
 * mode switch, by id from the inflated panel. ButterKnife.bind in the holder's constructor runs
 * this constructor.
 */
package com.lanbera.neuro.configuration.official.panel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode34Fragment.ViewHolder;
import com.lanbera.neuro.widget.OfficialBinarySwitchButton;
import com.lanbera.neuro.widget.OfficialPressButton;

/**
 * Assigns each view field of OfficialPanelMode34Fragment.ViewHolder from the inflated layout, and clears those fields again in
 * unbind().
 */
public class OfficialPanelMode34Fragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Remembered so unbind() clears the same holder; null after the first unbind().
   */
  private ViewHolder target;

  @UiThread
  public OfficialPanelMode34Fragment$ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view has another type,
    // so the panel fails at bind time when layout and holder disagree.
    target.btnPress1 = Utils.findRequiredViewAsType(source, R.id.btn_press_1, "field 'btnPress1'", OfficialPressButton.class);
    target.btnPress2 = Utils.findRequiredViewAsType(source, R.id.btn_press_2, "field 'btnPress2'", OfficialPressButton.class);
    target.btnPress3 = Utils.findRequiredViewAsType(source, R.id.btn_press_3, "field 'btnPress3'", OfficialPressButton.class);
    target.vBinarySwitch = Utils.findRequiredViewAsType(source, R.id.v_binary_switch, "field 'vBinarySwitch'", OfficialBinarySwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    // A second unbind() throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPress1 = null;
    target.btnPress2 = null;
    target.btnPress3 = null;
    target.vBinarySwitch = null;
  }
}
