/*
 * Fills the six view fields of OfficialPanelMode35Fragment.ViewHolder by id from the inflated
 * panel. These are a direction layout, an arm rocker, a direction rocker, two click buttons and a
 * sensor button. ButterKnife.bind in the holder's constructor runs this constructor, and unbind()
 * nulls all six fields again.
 */
package com.lanbera.neuro.configuration.official.panel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode35Fragment.ViewHolder;
import com.lanbera.neuro.widget.MarsRoverArmRocker;
import com.lanbera.neuro.widget.MarsRoverDirectionRocker2;
import com.lanbera.neuro.widget.OfficialClickButton2;
import com.lanbera.neuro.widget.OfficialDirectionOperateLayout;
import com.lanbera.neuro.widget.SensorOperateButton;

/**
 * Assigns each view field of OfficialPanelMode35Fragment.ViewHolder from the inflated layout, and clears those fields again in
 * unbind().
 */
public class OfficialPanelMode35Fragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Remembered for unbind(); null once bindings are cleared.
   */
  private ViewHolder target;

  @UiThread
  public OfficialPanelMode35Fragment$ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException when the id is absent or the view is not of the named class, so
    // every one of the six views must exist in the layout.
    target.vDirectionOperate = Utils.findRequiredViewAsType(source, R.id.v_direction_operate, "field 'vDirectionOperate'", OfficialDirectionOperateLayout.class);
    target.vArmRocker = Utils.findRequiredViewAsType(source, R.id.v_arm_rocker, "field 'vArmRocker'", MarsRoverArmRocker.class);
    target.vDirectionRocker = Utils.findRequiredViewAsType(source, R.id.v_direction_rocker, "field 'vDirectionRocker'", MarsRoverDirectionRocker2.class);
    // The two click buttons are separate fields with their own ids, left_official_click and
    // left_official_click2.
    target.leftOfficialClick = Utils.findRequiredViewAsType(source, R.id.left_official_click, "field 'leftOfficialClick'", OfficialClickButton2.class);
    target.leftOfficialClick2 = Utils.findRequiredViewAsType(source, R.id.left_official_click2, "field 'leftOfficialClick2'", OfficialClickButton2.class);
    // The field vSensorGripper comes from the id right_sensor_gripper; the names differ, so
    // renaming either side needs this line kept in step.
    target.vSensorGripper = Utils.findRequiredViewAsType(source, R.id.right_sensor_gripper, "field 'vSensorGripper'", SensorOperateButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    // Throws on a second unbind(), since the first one nulled target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vDirectionOperate = null;
    target.vArmRocker = null;
    target.vDirectionRocker = null;
    target.leftOfficialClick = null;
    target.leftOfficialClick2 = null;
    target.vSensorGripper = null;
  }
}
