/*
 * Binds GuideFirstFragment's two views by id from the inflated root and clears them again on
 * unbind. The constructor must run first, and unbind works only once, because a second call finds
 * target null and throws.
 */
package com.lanbera.neuro.guide.activate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

public class GuideFirstFragment_ViewBinding implements Unbinder {
  private GuideFirstFragment target;

  public GuideFirstFragment_ViewBinding(GuideFirstFragment target, View source) {
    this.target = target;

    target.connectButton = Utils.findRequiredView(source, R.id.connect_button, "field 'connectButton'");
    target.Skip = Utils.findRequiredViewAsType(source, R.id.Skip, "field 'Skip'", TextView.class);
  }

  @Override
  public void unbind() {
    GuideFirstFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectButton = null;
    target.Skip = null;
  }
}
