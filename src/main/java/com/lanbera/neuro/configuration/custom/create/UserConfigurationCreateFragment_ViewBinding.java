/*
 * Binds the fragment's save icon, title text, title bar root and test text from the shared title
 * bar ids. unbind nulls them, and only once: a second call throws.
 */
package com.lanbera.neuro.configuration.custom.create;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

/**
 * Assigns each view field of UserConfigurationCreateFragment from the inflated layout, and clears those fields again in
 * unbind().
 */
public class UserConfigurationCreateFragment_ViewBinding implements Unbinder {
  private UserConfigurationCreateFragment target;

  @UiThread
  public UserConfigurationCreateFragment_ViewBinding(UserConfigurationCreateFragment target, View source) {
    this.target = target;

    // Field names differ from the ids (imgSave from right_icon, tvTest from rightText), so the
    // layout must keep these ids for binding to succeed.
    target.imgSave = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'imgSave'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.basetitlebar_root, "field 'titleBar'", ConstraintLayout.class);
    target.tvTest = Utils.findRequiredViewAsType(source, R.id.rightText, "field 'tvTest'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserConfigurationCreateFragment target = this.target;
    // this.target is cleared before the fields are, so a repeated call is rejected before any
    // field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgSave = null;
    target.title = null;
    target.titleBar = null;
    target.tvTest = null;
  }
}
