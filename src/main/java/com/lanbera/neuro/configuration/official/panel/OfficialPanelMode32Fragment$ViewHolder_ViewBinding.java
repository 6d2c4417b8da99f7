/*
 * Fills the three view fields of OfficialPanelMode32Fragment.ViewHolder by id from the inflated
 * panel: two standalone press buttons and one four-button click group. ButterKnife.bind in the
 * holder's constructor runs the constructor here.
 */
package com.lanbera.neuro.configuration.official.panel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode32Fragment.ViewHolder;
import com.lanbera.neuro.widget.OfficialFourClickButtonGroup;
import com.lanbera.neuro.widget.OfficialPressButton;

/**
 * Assigns each view field of OfficialPanelMode32Fragment.ViewHolder from the inflated layout, and clears those fields again in
 * unbind().
 */
public class OfficialPanelMode32Fragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Remembered so unbind() can clear the same holder; nulled on the first unbind().
   */
  private ViewHolder target;

  @UiThread
  public OfficialPanelMode32Fragment$ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException if the id is missing from the layout or the view is not an
    // OfficialPressButton.
    target.btnTopPress = Utils.findRequiredViewAsType(source, R.id.btn_top_press, "field 'btnTopPress'", OfficialPressButton.class);
    target.btnBottomPress = Utils.findRequiredViewAsType(source, R.id.btn_bottom_press, "field 'btnBottomPress'", OfficialPressButton.class);
    target.vFourClickGroup = Utils.findRequiredViewAsType(source, R.id.v_four_click_group, "field 'vFourClickGroup'", OfficialFourClickButtonGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    // Nulling target before the fields makes any repeated unbind() throw instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnTopPress = null;
    target.btnBottomPress = null;
    target.vFourClickGroup = null;
  }
}
