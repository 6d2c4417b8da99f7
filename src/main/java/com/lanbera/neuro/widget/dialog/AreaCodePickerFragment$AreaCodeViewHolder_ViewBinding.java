/*
 * Connects an area-code row holder to its views: the constructor looks up three TextViews by id in
 * source and stores them on the holder, and unbind nulls them. unbind works once; target is
 * cleared first, so a second call throws.
 */
package com.lanbera.neuro.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.widget.dialog.AreaCodePickerFragment.AreaCodeViewHolder;

/**
 * Assigns each view field of AreaCodePickerFragment.AreaCodeViewHolder from the inflated layout, and clears those fields again in
 * unbind().
 */
public class AreaCodePickerFragment$AreaCodeViewHolder_ViewBinding implements Unbinder {
  private AreaCodeViewHolder target;

  @UiThread
  public AreaCodePickerFragment$AreaCodeViewHolder_ViewBinding(AreaCodeViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view is not a TextView, so a layout
    // without these ids fails at bind time.
    target.tvLetter = Utils.findRequiredViewAsType(source, R.id.tv_letter, "field 'tvLetter'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code_a, "field 'tvAreaCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLetter = null;
    target.tvArea = null;
    target.tvAreaCode = null;
  }
}
