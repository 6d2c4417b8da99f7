/*
 * ButterKnife view binding for OfficialFourClickButtonGroup.ViewHolder: the constructor looks up
 * the five OfficialClickButton2 views and the background view by id in source and assigns them to
 * the holder, and unbind clears them.
 */
package com.lanbera.neuro.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

public class OfficialFourClickButtonGroup$ViewHolder_ViewBinding implements Unbinder {
  private OfficialFourClickButtonGroup.ViewHolder target;

  public OfficialFourClickButtonGroup$ViewHolder_ViewBinding(OfficialFourClickButtonGroup.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or has another type, naming the field in
    // its message.
    target.imgTop = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'imgTop'", OfficialClickButton2.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", OfficialClickButton2.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", OfficialClickButton2.class);
    target.imgBottom = Utils.findRequiredViewAsType(source, R.id.img_bottom, "field 'imgBottom'", OfficialClickButton2.class);
    target.imgCenter = Utils.findRequiredViewAsType(source, R.id.img_center, "field 'imgCenter'", OfficialClickButton2.class);
    target.fourClickButtonBg = Utils.findRequiredView(source, R.id.four_click_button_bg, "field 'fourClickButtonBg'");
  }

  @Override
  public void unbind() {
    OfficialFourClickButtonGroup.ViewHolder target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTop = null;
    target.imgLeft = null;
    target.imgRight = null;
    target.imgBottom = null;
    target.imgCenter = null;
    target.fourClickButtonBg = null;
  }
}
