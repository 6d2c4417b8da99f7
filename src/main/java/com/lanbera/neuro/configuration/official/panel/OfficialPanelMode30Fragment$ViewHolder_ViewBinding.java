/*
 * Fills the eight view fields of the mode 30 panel holder from the inflated layout by id, two
 * OfficialPressButton and six OfficialClickButton2, and nulls them on unbind. The ids are the same
 * as in the mode 28 binding, so the mode 30 layout must define btn_press_1, btn_press_2 and
 * btn_click_1 to btn_click_6. unbind runs once per instance: after it, target is null and a
 * further call throws IllegalStateException.
 */
package com.lanbera.neuro.configuration.official.panel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode30Fragment.ViewHolder;
import com.lanbera.neuro.widget.OfficialClickButton2;
import com.lanbera.neuro.widget.OfficialPressButton;

/**
 * Assigns each view field of OfficialPanelMode30Fragment.ViewHolder from the inflated layout, and clears those fields again in
 * unbind().
 */
public class OfficialPanelMode30Fragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind.
   */
  private ViewHolder target;

  @UiThread
  public OfficialPanelMode30Fragment$ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view there is of a class other than the one
    // named.
    target.btnPress1 = Utils.findRequiredViewAsType(source, R.id.btn_press_1, "field 'btnPress1'", OfficialPressButton.class);
    target.btnPress2 = Utils.findRequiredViewAsType(source, R.id.btn_press_2, "field 'btnPress2'", OfficialPressButton.class);
    target.btnClick1 = Utils.findRequiredViewAsType(source, R.id.btn_click_1, "field 'btnClick1'", OfficialClickButton2.class);
    target.btnClick2 = Utils.findRequiredViewAsType(source, R.id.btn_click_2, "field 'btnClick2'", OfficialClickButton2.class);
    target.btnClick3 = Utils.findRequiredViewAsType(source, R.id.btn_click_3, "field 'btnClick3'", OfficialClickButton2.class);
    target.btnClick4 = Utils.findRequiredViewAsType(source, R.id.btn_click_4, "field 'btnClick4'", OfficialClickButton2.class);
    target.btnClick5 = Utils.findRequiredViewAsType(source, R.id.btn_click_5, "field 'btnClick5'", OfficialClickButton2.class);
    target.btnClick6 = Utils.findRequiredViewAsType(source, R.id.btn_click_6, "field 'btnClick6'", OfficialClickButton2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPress1 = null;
    target.btnPress2 = null;
    target.btnClick1 = null;
    target.btnClick2 = null;
    target.btnClick3 = null;
    target.btnClick4 = null;
    target.btnClick5 = null;
    target.btnClick6 = null;
  }
}
