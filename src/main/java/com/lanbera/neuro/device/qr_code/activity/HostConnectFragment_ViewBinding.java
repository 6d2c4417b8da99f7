/*
 * The constructor fills nine fields of the fragment with views found by id in the inflated root,
 * and unbind empties them, after which this object holds nothing.
 */
package com.lanbera.neuro.device.qr_code.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

/**
 * Assigns each view field of HostConnectFragment from the inflated layout, and clears those fields again in
 * unbind().
 */
public class HostConnectFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means already unbound.
   */
  private HostConnectFragment target;

  /**
   * UI thread only; each lookup throws when its id is missing or its view has another class,
   * naming the quoted field.
   */
  @UiThread
  public HostConnectFragment_ViewBinding(HostConnectFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // A CheckBox in the layout; any other widget under this id fails the lookup.
    target.notip = Utils.findRequiredViewAsType(source, R.id.notip, "field 'notip'", CheckBox.class);
    target.cardview1 = Utils.findRequiredViewAsType(source, R.id.cardview1, "field 'cardview1'", CardView.class);
    target.cardview3 = Utils.findRequiredViewAsType(source, R.id.cardview3, "field 'cardview3'", CardView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", ConstraintLayout.class);
    target.textOne = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'textOne'", TextView.class);
    target.textThree = Utils.findRequiredViewAsType(source, R.id.text_three, "field 'textThree'", TextView.class);
    target.textTwo = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'textTwo'", TextView.class);
    target.startScan = Utils.findRequiredViewAsType(source, R.id.start_scan, "field 'startScan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HostConnectFragment target = this.target;
    // unbind is one-shot: a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the views keeps the fragment from holding a destroyed view tree.
    target.title = null;
    target.notip = null;
    target.cardview1 = null;
    target.cardview3 = null;
    target.titlebar = null;
    target.textOne = null;
    target.textThree = null;
    target.textTwo = null;
    target.startScan = null;
  }
}
