/*
 * Binds three views of UnityLowerFragment's layout by id (an ImageView, a plain View and the
 * ConstraintLayout root) and nulls them in unbind(), which each binding object allows only once.
 */
package com.lanbera.neuro.base;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

/**
 * Assigns each view field of UnityLowerFragment from the inflated layout, and clears those fields again in
 * unbind().
 */
public class UnityLowerFragment_ViewBinding implements Unbinder {
  private UnityLowerFragment target;

  @UiThread
  public UnityLowerFragment_ViewBinding(UnityLowerFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view found is not of the given
    // class.
    target.pictureImage = Utils.findRequiredViewAsType(source, R.id.picture_image, "field 'pictureImage'", ImageView.class);
    target.pictureBg = Utils.findRequiredViewAsType(source, R.id.picture_bg, "field 'pictureBg'", View.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnityLowerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeat unbind() throw at the check above.
    this.target = null;

    target.pictureImage = null;
    target.pictureBg = null;
    target.root = null;
  }
}
