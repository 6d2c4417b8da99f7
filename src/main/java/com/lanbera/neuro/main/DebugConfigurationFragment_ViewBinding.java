/*
 * Connects DebugConfigurationFragment's @BindView fields to views in an inflated layout and
 * releases them again. The constructor looks up each id under the given root view and assigns the
 * result to the matching field on the target. unbind drops the reference to the target and sets
 * every one of those fields back to null. Calls must therefore come in order: construct once,
 * unbind once; a second unbind fails.
 */
package com.lanbera.neuro.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

public class DebugConfigurationFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null afterwards marks the binding as released.
   */
  private DebugConfigurationFragment target;

  @UiThread
  public DebugConfigurationFragment_ViewBinding(DebugConfigurationFragment target, View source) {
    this.target = target;

    target.tvBrainDebugState = Utils.findRequiredViewAsType(source, R.id.tv_brain_debug_state, "field 'tvBrainDebugState'", TextView.class);
    target.llBrainDebug = Utils.findRequiredViewAsType(source, R.id.ll_brain_debug, "field 'llBrainDebug'", LinearLayout.class);
    target.tvBlocklyAddress = Utils.findRequiredViewAsType(source, R.id.tv_blockly_address, "field 'tvBlocklyAddress'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llBlockly = Utils.findRequiredViewAsType(source, R.id.ll_blockly, "field 'llBlockly'", LinearLayout.class);
    target.tvServerAddress = Utils.findRequiredViewAsType(source, R.id.tv_server_address, "field 'tvServerAddress'", TextView.class);
    target.llServerAddress = Utils.findRequiredViewAsType(source, R.id.ll_server_address, "field 'llServerAddress'", LinearLayout.class);
    target.tvVisionInfo = Utils.findRequiredViewAsType(source, R.id.tv_vision_info, "field 'tvVisionInfo'", TextView.class);
    target.tvSystemDialogTime = Utils.findRequiredViewAsType(source, R.id.tv_system_dialog_time, "field 'tvSystemDialogTime'", TextView.class);
    target.downLoadProResource = Utils.findRequiredViewAsType(source, R.id.downLoadProResource, "field 'downLoadProResource'", TextView.class);
    target.zhap_service = Utils.findRequiredViewAsType(source, R.id.zhap_service, "field 'zhap_service'", TextView.class);
    target.liujian_service = Utils.findRequiredViewAsType(source, R.id.liujian_service, "field 'liujian_service'", TextView.class);
    target.laowang_service = Utils.findRequiredViewAsType(source, R.id.laowang_service, "field 'laowang_service'", TextView.class);
    target.xianshang_test_bj_service = Utils.findRequiredViewAsType(source, R.id.xianshang_test_bj_service, "field 'xianshang_test_bj_service'", TextView.class);
    target.xianshang_test_hk_service = Utils.findRequiredViewAsType(source, R.id.xianshang_test_hk_service, "field 'xianshang_test_hk_service'", TextView.class);
    target.hk_service = Utils.findRequiredViewAsType(source, R.id.hk_service, "field 'hk_service'", TextView.class);
    target.test_service = Utils.findRequiredViewAsType(source, R.id.test_service, "field 'test_service'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.rvWifi = Utils.findRequiredViewAsType(source, R.id.rv_wifi, "field 'rvWifi'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugConfigurationFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment holding references to the views; the fragment must not
    // use these fields after unbind.
    target.tvBrainDebugState = null;
    target.llBrainDebug = null;
    target.tvBlocklyAddress = null;
    target.tvTitle = null;
    target.llBlockly = null;
    target.tvServerAddress = null;
    target.llServerAddress = null;
    target.tvVisionInfo = null;
    target.tvSystemDialogTime = null;
    target.downLoadProResource = null;
    target.zhap_service = null;
    target.liujian_service = null;
    target.laowang_service = null;
    target.xianshang_test_bj_service = null;
    target.xianshang_test_hk_service = null;
    target.hk_service = null;
    target.test_service = null;
    target.imgBack = null;
    target.rvWifi = null;
  }
}
