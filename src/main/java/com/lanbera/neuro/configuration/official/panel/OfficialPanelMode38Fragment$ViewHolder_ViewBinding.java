/*
 * Fills and clears the five view fields of the transformerCar panel's ViewHolder. The constructor
 * looks up each view by id in the inflated layout and assigns it, and unbind sets each field back
 * to null. ButterKnife.bind locates this class from the holder's class name and calls the
 * constructor.
 */
package com.lanbera.neuro.configuration.official.panel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode38Fragment.ViewHolder;
import com.lanbera.neuro.widget.OfficialDirectionOperateLayout;
import com.lanbera.neuro.widget.OfficialFourClickButtonGroup;
import com.lanbera.neuro.widget.OfficialPressButton;
import com.lanbera.neuro.widget.OfficialTernarySwitchButton;

/**
 * Assigns each view field of OfficialPanelMode38Fragment.ViewHolder from the inflated layout, and clears those fields again in
 * unbind().
 */
public class OfficialPanelMode38Fragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind. Its null value is what makes a second unbind fail.
   */
  private ViewHolder target;

  @UiThread
  public OfficialPanelMode38Fragment$ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException that names the field if the id is
    // missing from the layout or the view has a different type. The layout's ids and view types
    // must therefore match these fields.
    target.vDirectionOperate = Utils.findRequiredViewAsType(source, R.id.v_direction_operate, "field 'vDirectionOperate'", OfficialDirectionOperateLayout.class);
    target.vFourClickGroup = Utils.findRequiredViewAsType(source, R.id.v_four_click_group, "field 'vFourClickGroup'", OfficialFourClickButtonGroup.class);
    target.btnPress1 = Utils.findRequiredViewAsType(source, R.id.btn_press_1, "field 'btnPress1'", OfficialPressButton.class);
    target.btnPress2 = Utils.findRequiredViewAsType(source, R.id.btn_press_2, "field 'btnPress2'", OfficialPressButton.class);
    target.vTernarySwitch = Utils.findRequiredViewAsType(source, R.id.v_ternary_switch, "field 'vTernarySwitch'", OfficialTernarySwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    // A second call throws an exception instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's holder fields are null, so a later bindActionToButtons call on
    // that holder would dereference null.
    target.vDirectionOperate = null;
    target.vFourClickGroup = null;
    target.btnPress1 = null;
    target.btnPress2 = null;
    target.vTernarySwitch = null;
  }
}
