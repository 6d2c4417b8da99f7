/*
 * Binds an action row's holder to its short-name text, full-name text and action image. The
 * constructor looks each view up by id and stores it in the holder, and unbind() nulls the same
 * three fields so the holder drops the row's views.
 */
package com.lanbera.neuro.configuration.custom.operate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.custom.operate.OperationPanelEditFragment.ActionViewHolder;

/**
 * Assigns each view field of OperationPanelEditFragment.ActionViewHolder from the inflated layout, and clears those fields again in
 * unbind().
 */
public class OperationPanelEditFragment$ActionViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind() knows which holder to clear; it is null once unbound.
   */
  private ActionViewHolder target;

  @UiThread
  public OperationPanelEditFragment$ActionViewHolder_ViewBinding(ActionViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class,
    // so the row layout must keep these ids and types.
    target.tvShortName = Utils.findRequiredViewAsType(source, R.id.tv_short_name, "field 'tvShortName'", TextView.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'tvFullName'", TextView.class);
    target.imgAction = Utils.findRequiredViewAsType(source, R.id.img_action, "field 'imgAction'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionViewHolder target = this.target;
    // A second unbind() fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShortName = null;
    target.tvFullName = null;
    target.imgAction = null;
  }
}
