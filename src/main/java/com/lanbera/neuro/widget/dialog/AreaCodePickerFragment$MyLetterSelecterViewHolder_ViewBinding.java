/*
 * Connects a letter-selector holder to its single TextView, found by id in source, and nulls it
 * again in unbind. target is cleared before the field, so unbind can run only once; a second call
 * throws IllegalStateException.
 */
package com.lanbera.neuro.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.widget.dialog.AreaCodePickerFragment.MyLetterSelecterViewHolder;

/**
 * Assigns each view field of AreaCodePickerFragment.MyLetterSelecterViewHolder from the inflated layout, and clears those fields again in
 * unbind().
 */
public class AreaCodePickerFragment$MyLetterSelecterViewHolder_ViewBinding implements Unbinder {
  private MyLetterSelecterViewHolder target;

  @UiThread
  public AreaCodePickerFragment$MyLetterSelecterViewHolder_ViewBinding(MyLetterSelecterViewHolder target, View source) {
    this.target = target;

    // A missing tv_letter id or a view of another type throws here rather than leaving the field
    // null.
    target.tvLetter = Utils.findRequiredViewAsType(source, R.id.tv_letter, "field 'tvLetter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLetterSelecterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLetter = null;
  }
}
