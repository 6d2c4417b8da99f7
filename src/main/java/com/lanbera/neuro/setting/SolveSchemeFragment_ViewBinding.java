/*
 * Fills SolveSchemeFragment's NestedScrollView root, its second content TextView and its title by
 * id. It throws at bind time if any of them is missing or has another class. unbind nulls all
 * three and refuses to run a second time.
 */
package com.lanbera.neuro.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

/**
 * Assigns each view field of SolveSchemeFragment from the inflated layout, and clears those fields again in
 * unbind().
 */
public class SolveSchemeFragment_ViewBinding implements Unbinder {
  private SolveSchemeFragment target;

  @UiThread
  public SolveSchemeFragment_ViewBinding(SolveSchemeFragment target, View source) {
    this.target = target;

    // The quoted string only labels the field in the error message; the lookup uses
    // R.id.nest_root_view.
    target.nestrRootView = Utils.findRequiredViewAsType(source, R.id.nest_root_view, "field 'nestrRootView'", NestedScrollView.class);
    target.solveSchemeContent2 = Utils.findRequiredViewAsType(source, R.id.solve_scheme_content2, "field 'solveSchemeContent2'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolveSchemeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared before the fields, a repeat call throws at the check above.
    this.target = null;

    target.nestrRootView = null;
    target.solveSchemeContent2 = null;
    target.title = null;
  }
}
