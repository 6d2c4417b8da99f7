/*
 * Fills and clears the four view fields of the formula_car panel's ViewHolder. The constructor
 * finds each view by id in the given layout, and unbind nulls the fields again. ButterKnife.bind
 * locates this class from the holder's name.
 */
package com.lanbera.neuro.configuration.official.panel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode3Fragment.ViewHolder;
import com.lanbera.neuro.widget.OfficialClickButton2;
import com.lanbera.neuro.widget.OfficialDirectionOperateLayout;
import com.lanbera.neuro.widget.OfficialPressButton;

/**
 * Assigns each view field of OfficialPanelMode3Fragment.ViewHolder from the inflated layout, and clears those fields again in
 * unbind().
 */
public class OfficialPanelMode3Fragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which blocks a second unbind.
   */
  private ViewHolder target;

  @UiThread
  public OfficialPanelMode3Fragment$ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type makes findRequiredViewAsType throw an
    // IllegalStateException that names the field.
    target.vDirectionOperate = Utils.findRequiredViewAsType(source, R.id.v_direction_operate, "field 'vDirectionOperate'", OfficialDirectionOperateLayout.class);
    target.btnPress1 = Utils.findRequiredViewAsType(source, R.id.btn_press_1, "field 'btnPress1'", OfficialPressButton.class);
    target.btnClick1 = Utils.findRequiredViewAsType(source, R.id.btn_click_1, "field 'btnClick1'", OfficialClickButton2.class);
    target.btnClick2 = Utils.findRequiredViewAsType(source, R.id.btn_click_2, "field 'btnClick2'", OfficialClickButton2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    // Unbinding twice throws an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's holder loses all four views here, so a later bind on it would hit null.
    target.vDirectionOperate = null;
    target.btnPress1 = null;
    target.btnClick1 = null;
    target.btnClick2 = null;
  }
}
