/*
 * Binds the operation panel edit screen's views into the fragment. The constructor looks up
 * twenty-two views by id under the inflated root and writes each into a fragment field. unbind()
 * nulls those same twenty-two fields so the fragment stops holding the old view tree. The fields
 * are usable only between construction and unbind(), and unbind() may run only once per binding.
 */
package com.lanbera.neuro.configuration.custom.operate;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.widget.CustomViewPager;
import com.lanbera.neuro.widget.VideoRecordMenuLayout;

/**
 * Assigns each view field of OperationPanelEditFragment from the inflated layout, and clears those fields again in
 * unbind().
 */
public class OperationPanelEditFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind() can clear the same fragment the constructor filled; null after unbinding.
   */
  private OperationPanelEditFragment target;

  /**
   * Must run after the layout is inflated; source is the root searched for every id. A missing id
   * or a wrong view class throws at the first failing lookup, and the fields after it stay unset.
   */
  @UiThread
  public OperationPanelEditFragment_ViewBinding(OperationPanelEditFragment target, View source) {
    this.target = target;

    target.clCameraContainer = Utils.findRequiredViewAsType(source, R.id.cl_camera_container, "field 'clCameraContainer'", ConstraintLayout.class);
    target.rlBindMotion = Utils.findRequiredViewAsType(source, R.id.rl_bind_motion, "field 'rlBindMotion'", RelativeLayout.class);
    target.rvMotionList = Utils.findRequiredViewAsType(source, R.id.rv_motion_list, "field 'rvMotionList'", RecyclerView.class);
    // Cast to the project's CustomViewPager, so the view at this id must be that class or a
    // subclass of it.
    target.vpOperationPanelPager = Utils.findRequiredViewAsType(source, R.id.vp_operation_panel_pager, "field 'vpOperationPanelPager'", CustomViewPager.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rlRootView'", RelativeLayout.class);
    target.llPanelIndicatorContainer = Utils.findRequiredViewAsType(source, R.id.ll_panel_indicator_container, "field 'llPanelIndicatorContainer'", LinearLayout.class);
    target.llPanelIndicator = Utils.findRequiredViewAsType(source, R.id.ll_panel_indicator, "field 'llPanelIndicator'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.flVideoContainer = Utils.findRequiredViewAsType(source, R.id.fl_video_container, "field 'flVideoContainer'", FrameLayout.class);
    target.llCamera = Utils.findRequiredViewAsType(source, R.id.ll_camera, "field 'llCamera'", LinearLayout.class);
    // Cast to the project's VideoRecordMenuLayout, so the layout must declare that widget at this
    // id.
    target.vRecordMenu = Utils.findRequiredViewAsType(source, R.id.v_record_menu, "field 'vRecordMenu'", VideoRecordMenuLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.imgFullStop = Utils.findRequiredViewAsType(source, R.id.img_full_stop, "field 'imgFullStop'", ImageView.class);
    target.imgBind = Utils.findRequiredViewAsType(source, R.id.img_bind, "field 'imgBind'", ImageView.class);
    target.imgBindConfirm = Utils.findRequiredViewAsType(source, R.id.img_bind_confirm, "field 'imgBindConfirm'", ImageView.class);
    target.imgBrain = Utils.findRequiredViewAsType(source, R.id.img_brain, "field 'imgBrain'", ImageView.class);
    target.imgOpenCamera = Utils.findRequiredViewAsType(source, R.id.img_open_camera, "field 'imgOpenCamera'", ImageView.class);
    target.imgHelp = Utils.findRequiredViewAsType(source, R.id.img_help, "field 'imgHelp'", ImageView.class);
    target.rvSensorList = Utils.findRequiredViewAsType(source, R.id.rv_sensor_list, "field 'rvSensorList'", RecyclerView.class);
    target.imgLeftArrow = Utils.findRequiredViewAsType(source, R.id.img_left_arrow, "field 'imgLeftArrow'", ImageView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.imgRightRight = Utils.findRequiredViewAsType(source, R.id.img_right_right, "field 'imgRightRight'", ImageView.class);
  }

  /**
   * After this call every view field of the fragment is null, so nothing may touch those fields
   * until a new binding is made.
   */
  @Override
  @CallSuper
  public void unbind() {
    OperationPanelEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call fails at the check above instead of clearing twice.
    this.target = null;

    // Nulls exactly the fields assigned in the constructor; a field added there needs a matching
    // line here.
    target.clCameraContainer = null;
    target.rlBindMotion = null;
    target.rvMotionList = null;
    target.vpOperationPanelPager = null;
    target.rlRootView = null;
    target.llPanelIndicatorContainer = null;
    target.llPanelIndicator = null;
    target.titleBar = null;
    target.flVideoContainer = null;
    target.llCamera = null;
    target.vRecordMenu = null;
    target.imgBack = null;
    target.imgFullStop = null;
    target.imgBind = null;
    target.imgBindConfirm = null;
    target.imgBrain = null;
    target.imgOpenCamera = null;
    target.imgHelp = null;
    target.rvSensorList = null;
    target.imgLeftArrow = null;
    target.imgRight = null;
    target.imgRightRight = null;
  }
}
