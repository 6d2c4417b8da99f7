/*
 * ButterKnife binding whose constructor fills five view fields of the fragment from the source
 * view, and whose unbind() nulls them so the fragment holds no views once its layout is gone; each
 * binding object supports exactly one unbind().
 */
package com.lanbera.neuro.guide.activate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

/**
 * Assigns each view field of ActivateFragment from the inflated layout, and clears those fields again in
 * unbind().
 */
public class ActivateFragment_ViewBinding implements Unbinder {
  private ActivateFragment target;

  @UiThread
  public ActivateFragment_ViewBinding(ActivateFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the layout or the view is not of the requested
    // class, so a layout change fails at binding time rather than later.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    target.centerImage = Utils.findRequiredViewAsType(source, R.id.center_image, "field 'centerImage'", ImageView.class);
    target.dialogLinear = Utils.findRequiredViewAsType(source, R.id.dialog_linear, "field 'dialogLinear'", LinearLayout.class);
    target.dialogLinearImage = Utils.findRequiredViewAsType(source, R.id.dialog_linear_image, "field 'dialogLinearImage'", ImageView.class);
    target.dialogLinearText = Utils.findRequiredViewAsType(source, R.id.dialog_linear_text, "field 'dialogLinearText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind() call hits the check above.
    this.target = null;

    target.rootView = null;
    target.centerImage = null;
    target.dialogLinear = null;
    target.dialogLinearImage = null;
    target.dialogLinearText = null;
  }
}
