/*
 * Connects ServoActionEditFragment's view fields to the views of an inflated layout, and later
 * disconnects them. The constructor looks up each field's view by id in the given root view and
 * assigns it directly to the fragment's field, so those fields must be accessible from this
 * package. unbind clears the same fields and drops the fragment reference, and it may run only
 * once per binding. After unbind, the fragment's view fields stay null until a new binding is
 * created.
 */
package com.lanbera.neuro.configuration.custom.action.servo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.widget.MyHorizontalScrollView;
import com.lanbera.neuro.widget.OutSideRelativeLayout;

public class ServoActionEditFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a second call.
   */
  private ServoActionEditFragment target;

  /**
   * Runs on the UI thread once the layout is inflated, because each lookup needs its id to be
   * present under source.
   */
  @UiThread
  public ServoActionEditFragment_ViewBinding(ServoActionEditFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view is
    // not of the given class, and the quoted field name appears in that message. The save icon is
    // read from the right_icon id rather than from an id named after the field.
    target.imgSave = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'imgSave'", ImageView.class);
    target.imgPlayBackground = Utils.findRequiredViewAsType(source, R.id.img_play_background, "field 'imgPlayBackground'", ImageView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
    target.tvPlay = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tvPlay'", TextView.class);
    target.rlPlay = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'rlPlay'", RelativeLayout.class);
    target.imgAddPose = Utils.findRequiredViewAsType(source, R.id.img_add_pose, "field 'imgAddPose'", ImageView.class);
    target.imgAddDelay = Utils.findRequiredViewAsType(source, R.id.img_add_delay, "field 'imgAddDelay'", ImageView.class);
    target.imgEditConform = Utils.findRequiredViewAsType(source, R.id.img_edit_conform, "field 'imgEditConform'", ImageView.class);
    target.imgEditCancel = Utils.findRequiredViewAsType(source, R.id.img_edit_cancel, "field 'imgEditCancel'", ImageView.class);
    target.llPosePlay = Utils.findRequiredViewAsType(source, R.id.ll_pose_play, "field 'llPosePlay'", LinearLayout.class);
    target.svPosePlay = Utils.findRequiredViewAsType(source, R.id.sv_pose_play, "field 'svPosePlay'", MyHorizontalScrollView.class);
    target.imgEmptyPose = Utils.findRequiredViewAsType(source, R.id.img_empty_pose, "field 'imgEmptyPose'", ImageView.class);
    target.imgLockMode = Utils.findRequiredViewAsType(source, R.id.img_lock_mode, "field 'imgLockMode'", ImageView.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rlRootView'", OutSideRelativeLayout.class);
    // Looked up without a type check, so vBackground is held as a plain View.
    target.vBackground = Utils.findRequiredView(source, R.id.v_background, "field 'vBackground'");
    target.imgUnlock = Utils.findRequiredViewAsType(source, R.id.img_unlock, "field 'imgUnlock'", ImageView.class);
    target.imgLock = Utils.findRequiredViewAsType(source, R.id.img_lock, "field 'imgLock'", ImageView.class);
    target.imgLockConfirm = Utils.findRequiredViewAsType(source, R.id.img_lock_confirm, "field 'imgLockConfirm'", ImageView.class);
    target.tvLockNote = Utils.findRequiredViewAsType(source, R.id.tv_lock_note, "field 'tvLockNote'", TextView.class);
    target.clLock = Utils.findRequiredViewAsType(source, R.id.cl_lock, "field 'clLock'", ConstraintLayout.class);
    target.tvAddHint = Utils.findRequiredViewAsType(source, R.id.tv_add_hint, "field 'tvAddHint'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.rlMenuContainer = Utils.findRequiredViewAsType(source, R.id.rl_menu_container, "field 'rlMenuContainer'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServoActionEditFragment target = this.target;
    // A second call fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so the binding no longer keeps the
    // fragment reachable.
    this.target = null;

    // Nulling each field lets the old views be released while the fragment object lives on, for
    // example when its view is destroyed and later inflated again.
    target.imgSave = null;
    target.imgPlayBackground = null;
    target.imgPlay = null;
    target.tvPlay = null;
    target.rlPlay = null;
    target.imgAddPose = null;
    target.imgAddDelay = null;
    target.imgEditConform = null;
    target.imgEditCancel = null;
    target.llPosePlay = null;
    target.svPosePlay = null;
    target.imgEmptyPose = null;
    target.imgLockMode = null;
    target.rlRootView = null;
    target.vBackground = null;
    target.imgUnlock = null;
    target.imgLock = null;
    target.imgLockConfirm = null;
    target.tvLockNote = null;
    target.clLock = null;
    target.tvAddHint = null;
    target.tvMessage = null;
    target.rlMenuContainer = null;
    target.title = null;
  }
}
