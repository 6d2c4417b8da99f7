/*
 * Binds a cloned-motion row's holder to its root layout, short-name text and image by id, and
 * nulls those three fields in unbind(). A missing id or a view of the wrong class throws during
 * construction.
 */
package com.lanbera.neuro.configuration.custom.operate;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.custom.operate.OperationPanelEditFragment.CloneMotionViewHolder;

/**
 * Assigns each view field of OperationPanelEditFragment.CloneMotionViewHolder from the inflated layout, and clears those fields again in
 * unbind().
 */
public class OperationPanelEditFragment$CloneMotionViewHolder_ViewBinding implements Unbinder {
  private CloneMotionViewHolder target;

  @UiThread
  public OperationPanelEditFragment$CloneMotionViewHolder_ViewBinding(CloneMotionViewHolder target, View source) {
    this.target = target;

    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rlRootView'", RelativeLayout.class);
    target.tvShortName = Utils.findRequiredViewAsType(source, R.id.tv_short_name, "field 'tvShortName'", TextView.class);
    // The image is looked up by img_action, the same id the action row uses, so this row's layout
    // must carry img_action as an ImageView.
    target.imgMotion = Utils.findRequiredViewAsType(source, R.id.img_action, "field 'imgMotion'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloneMotionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any later unbind() throws at the check above.
    this.target = null;

    target.rlRootView = null;
    target.tvShortName = null;
    target.imgMotion = null;
  }
}
