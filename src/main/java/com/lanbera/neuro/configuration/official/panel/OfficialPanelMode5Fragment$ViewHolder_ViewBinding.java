/*
 * Fills and clears the five view fields of OfficialPanelMode5Fragment.ViewHolder. The constructor
 * looks up each view by id in the inflated layout, and unbind sets every field back to null. The
 * holder has two separate direction pads, left and right, each with its own id, as well as a
 * three-mode switch and left and right press buttons. ButterKnife.bind finds this class by the
 * holder's name and runs the constructor.
 */
package com.lanbera.neuro.configuration.official.panel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode5Fragment.ViewHolder;
import com.lanbera.neuro.widget.OfficialDirectionOperateLayout;
import com.lanbera.neuro.widget.OfficialPressButton;
import com.lanbera.neuro.widget.OfficialTernarySwitchButton;

/**
 * Assigns each view field of OfficialPanelMode5Fragment.ViewHolder from the inflated layout, and clears those fields again in
 * unbind().
 */
public class OfficialPanelMode5Fragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbound, which is what makes a second unbind throw.
   */
  private ViewHolder target;

  @UiThread
  public OfficialPanelMode5Fragment$ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    // The two pads have the same type and differ only by id. Swapping the ids in the layout would
    // swap which field each pad lands in, without any error.
    target.vDirectionOperateLeft = Utils.findRequiredViewAsType(source, R.id.v_direction_operate_left, "field 'vDirectionOperateLeft'", OfficialDirectionOperateLayout.class);
    target.vDirectionOperateRight = Utils.findRequiredViewAsType(source, R.id.v_direction_operate_right, "field 'vDirectionOperateRight'", OfficialDirectionOperateLayout.class);
    // Any missing id or wrong view type stops the lookup with an IllegalStateException that names
    // the field.
    target.vTernarySwitch = Utils.findRequiredViewAsType(source, R.id.v_ternary_switch, "field 'vTernarySwitch'", OfficialTernarySwitchButton.class);
    target.btnLeftPress = Utils.findRequiredViewAsType(source, R.id.btn_left_press, "field 'btnLeftPress'", OfficialPressButton.class);
    target.btnRightPress = Utils.findRequiredViewAsType(source, R.id.btn_right_press, "field 'btnRightPress'", OfficialPressButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    // Calling unbind twice throws an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From this point the holder's fields are null, and any code that still reads them would
    // dereference null.
    target.vDirectionOperateLeft = null;
    target.vDirectionOperateRight = null;
    target.vTernarySwitch = null;
    target.btnLeftPress = null;
    target.btnRightPress = null;
  }
}
