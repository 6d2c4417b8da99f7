/*
 * Links the fragment's view fields to the views of its inflated layout and releases them again.
 * The constructor looks up each id in the source view and casts the view to the field's type, and
 * it fails if a required view is absent or of another type. unbind then clears the same five
 * fields.
 */
package com.lanbera.neuro.configuration.custom.action.type;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

public class ActionTypeChooseFragment_ViewBinding implements Unbinder {
  private ActionTypeChooseFragment target;

  public ActionTypeChooseFragment_ViewBinding(ActionTypeChooseFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.llActionServoMode = Utils.findRequiredViewAsType(source, R.id.ll_action_servo_mode, "field 'llActionServoMode'", LinearLayout.class);
    target.llActionRotateMode = Utils.findRequiredViewAsType(source, R.id.ll_action_rotate_mode, "field 'llActionRotateMode'", LinearLayout.class);
    target.llActionProMode = Utils.findRequiredViewAsType(source, R.id.ll_action_pro_mode, "field 'llActionProMode'", LinearLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ActionTypeChooseFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means this binding no longer holds the fragment.
    this.target = null;

    target.tvTitle = null;
    target.llActionServoMode = null;
    target.llActionRotateMode = null;
    target.llActionProMode = null;
    target.rlRoot = null;
  }
}
