/*
 * Finds the holder's two press buttons and four-click group in a view tree by id, and later drops
 * those references. The constructor fills the fields and unbind clears them.
 */
package com.lanbera.neuro.configuration.official.panel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode18Fragment.ViewHolder;
import com.lanbera.neuro.widget.OfficialFourClickButtonGroup;
import com.lanbera.neuro.widget.OfficialPressButton;

/**
 * Assigns each view field of OfficialPanelMode18Fragment.ViewHolder from the inflated layout, and clears those fields again in
 * unbind().
 */
public class OfficialPanelMode18Fragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, which is how a second unbind is detected.
   */
  private ViewHolder target;

  @UiThread
  public OfficialPanelMode18Fragment$ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException, naming the quoted field, if the id is absent or the view is
    // not of the given class.
    target.btnPress1 = Utils.findRequiredViewAsType(source, R.id.btn_press_1, "field 'btnPress1'", OfficialPressButton.class);
    target.btnPress2 = Utils.findRequiredViewAsType(source, R.id.btn_press_2, "field 'btnPress2'", OfficialPressButton.class);
    target.vFourClickGroup = Utils.findRequiredViewAsType(source, R.id.v_four_click_group, "field 'vFourClickGroup'", OfficialFourClickButtonGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    // this.target is cleared before the fields, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPress1 = null;
    target.btnPress2 = null;
    target.vFourClickGroup = null;
  }
}
