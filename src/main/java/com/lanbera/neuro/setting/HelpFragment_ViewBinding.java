/*
 * Fills HelpFragment's title TextView, its CardView and its RecyclerView from the source view by
 * id and class. unbind first drops the target reference and then nulls each field, so each binding
 * can be unbound only once.
 */
package com.lanbera.neuro.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

/**
 * Assigns each view field of HelpFragment from the inflated layout, and clears those fields again in
 * unbind().
 */
public class HelpFragment_ViewBinding implements Unbinder {
  private HelpFragment target;

  @UiThread
  public HelpFragment_ViewBinding(HelpFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has another class. A
    // layout that drops one of these ids therefore fails here, at bind time, rather than later.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpFragment target = this.target;
    // Calling unbind twice ends in IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.cardView = null;
    target.recyclerView = null;
  }
}
