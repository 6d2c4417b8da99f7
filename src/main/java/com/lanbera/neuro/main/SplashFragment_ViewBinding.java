/*
 * Wires SplashFragment's view fields to views in the given root by id and type, and clears them
 * again on unbind.
 */
package com.lanbera.neuro.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

public class SplashFragment_ViewBinding implements Unbinder {
  private SplashFragment target;

  /**
   * Each lookup is required: if a view id is missing or of another type,
   * Utils.findRequiredViewAsType throws instead of leaving the field null.
   */
  public SplashFragment_ViewBinding(SplashFragment target, View source) {
    this.target = target;

    target.flSplash = Utils.findRequiredViewAsType(source, R.id.fl_splash, "field 'flSplash'", ConstraintLayout.class);
    target.dialogGroup = Utils.findRequiredViewAsType(source, R.id.dialog_group, "field 'dialogGroup'", Group.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", TextView.class);
    target.disagree = Utils.findRequiredViewAsType(source, R.id.disagree, "field 'disagree'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.showDialog = Utils.findRequiredViewAsType(source, R.id.showDialog, "field 'showDialog'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SplashFragment target = this.target;
    // A second unbind call fails fast because the first one nulled the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the old views so they are not used after the layout is
    // gone.
    target.flSplash = null;
    target.dialogGroup = null;
    target.agree = null;
    target.disagree = null;
    target.message = null;
    target.showDialog = null;
  }
}
