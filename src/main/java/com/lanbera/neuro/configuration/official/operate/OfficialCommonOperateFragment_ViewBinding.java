/*
 * A Butter Knife view binding for the official operate fragment. The constructor finds seven views
 * in the source view by id and stores each in a field of the fragment, checking its type; unbind
 * clears those fields again. Each field exists from construction until unbind.
 */
package com.lanbera.neuro.configuration.official.operate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.view.CameraView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.widget.VideoRecordMenuLayout2;

public class OfficialCommonOperateFragment_ViewBinding implements Unbinder {
  private OfficialCommonOperateFragment target;

  public OfficialCommonOperateFragment_ViewBinding(OfficialCommonOperateFragment target,
      View source) {
    this.target = target;

    // Each description string names the field, for the error raised when a required view is
    // missing from the layout.
    target.cvCameraView = Utils.findRequiredViewAsType(source, R.id.cv_camera_view, "field 'cvCameraView'", CameraView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'imgBack'", ImageView.class);
    target.imgOpenCamera = Utils.findRequiredViewAsType(source, R.id.img_open_camera, "field 'imgOpenCamera'", ImageView.class);
    target.buttonHit = Utils.findRequiredViewAsType(source, R.id.button_hit, "field 'buttonHit'", TextView.class);
    target.bottomGroup = Utils.findRequiredViewAsType(source, R.id.bottom_group, "field 'bottomGroup'", Group.class);
    target.topLayoutBg = Utils.findRequiredViewAsType(source, R.id.top_layout_bg, "field 'topLayoutBg'", ConstraintLayout.class);
    target.vRecordMenu = Utils.findRequiredViewAsType(source, R.id.v_record_menu, "field 'vRecordMenu'", VideoRecordMenuLayout2.class);
  }

  @Override
  public void unbind() {
    OfficialCommonOperateFragment target = this.target;
    // Clearing the target first lets a second unbind call be caught here and fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from keeping its old views.
    target.cvCameraView = null;
    target.imgBack = null;
    target.imgOpenCamera = null;
    target.buttonHit = null;
    target.bottomGroup = null;
    target.topLayoutBg = null;
    target.vRecordMenu = null;
  }
}
