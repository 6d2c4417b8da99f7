/*
 * Fills HelpDetailFragment's title, detailTitle and detail TextViews by looking up their ids in
 * the inflated view, and fails at once if any is missing or of another class. unbind nulls all
 * three so the fragment no longer holds the view tree.
 */
package com.lanbera.neuro.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

/**
 * Assigns each view field of HelpDetailFragment from the inflated layout, and clears those fields again in
 * unbind().
 */
public class HelpDetailFragment_ViewBinding implements Unbinder {
  private HelpDetailFragment target;

  @UiThread
  public HelpDetailFragment_ViewBinding(HelpDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not a TextView; the
    // quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.detailTitle = Utils.findRequiredViewAsType(source, R.id.detail_title, "field 'detailTitle'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpDetailFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes any repeat call hit the check above.
    this.target = null;

    target.title = null;
    target.detailTitle = null;
    target.detail = null;
  }
}
