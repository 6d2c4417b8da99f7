/*
 * Fills and clears the seven view fields of OfficialPanelMode8Fragment.ViewHolder: a direction
 * pad, left and right press buttons, an arm rocker, a second direction rocker, a two-mode switch
 * and a sensor gripper button. The constructor finds each view by id in the inflated layout, and
 * unbind resets every field to null. ButterKnife.bind locates this class from the holder's name
 * and calls the constructor.
 */
package com.lanbera.neuro.configuration.official.panel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode8Fragment.ViewHolder;
import com.lanbera.neuro.widget.MarsRoverArmRocker;
import com.lanbera.neuro.widget.MarsRoverDirectionRocker2;
import com.lanbera.neuro.widget.OfficialBinarySwitchButton;
import com.lanbera.neuro.widget.OfficialDirectionOperateLayout;
import com.lanbera.neuro.widget.OfficialPressButton;
import com.lanbera.neuro.widget.SensorOperateButton;

/**
 * Assigns each view field of OfficialPanelMode8Fragment.ViewHolder from the inflated layout, and clears those fields again in
 * unbind().
 */
public class OfficialPanelMode8Fragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, which is what rejects a second call.
   */
  private ViewHolder target;

  @UiThread
  public OfficialPanelMode8Fragment$ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException that names the field if its id is absent or the
    // view has another type. The layout therefore needs all seven ids with matching view types.
    target.vDirectionOperate = Utils.findRequiredViewAsType(source, R.id.v_direction_operate, "field 'vDirectionOperate'", OfficialDirectionOperateLayout.class);
    target.btnLeftPress = Utils.findRequiredViewAsType(source, R.id.btn_left_press, "field 'btnLeftPress'", OfficialPressButton.class);
    target.btnRightPress = Utils.findRequiredViewAsType(source, R.id.btn_right_press, "field 'btnRightPress'", OfficialPressButton.class);
    // MarsRoverArmRocker and MarsRoverDirectionRocker2 are distinct types, so swapping these two
    // ids in the layout would fail the type check instead of binding silently.
    target.vArmRocker = Utils.findRequiredViewAsType(source, R.id.v_arm_rocker, "field 'vArmRocker'", MarsRoverArmRocker.class);
    target.vDirectionRocker = Utils.findRequiredViewAsType(source, R.id.v_direction_rocker, "field 'vDirectionRocker'", MarsRoverDirectionRocker2.class);
    target.vBinarySwitch = Utils.findRequiredViewAsType(source, R.id.v_binary_switch, "field 'vBinarySwitch'", OfficialBinarySwitchButton.class);
    target.vSensorGripper = Utils.findRequiredViewAsType(source, R.id.v_sensor_gripper, "field 'vSensorGripper'", SensorOperateButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    // A second unbind throws an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder has no views left, and any later use of these fields would dereference
    // null.
    target.vDirectionOperate = null;
    target.btnLeftPress = null;
    target.btnRightPress = null;
    target.vArmRocker = null;
    target.vDirectionRocker = null;
    target.vBinarySwitch = null;
    target.vSensorGripper = null;
  }
}
