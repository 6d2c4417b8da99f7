/*
 * Looks up 29 views in the inflated source view by id and stores them in
 * SteeringActionEditFragment's fields, then nulls the same 29 fields in unbind(). The constructor
 * is marked @UiThread and needs the layout already inflated; each binding object unbinds only
 * once, and the fields hold views only between the two calls. A field added to the fragment needs
 * a line in both methods, with a view class that fits the field.
 */
package com.lanbera.neuro.configuration.custom.action.newsteering;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.widget.SteerSetSpeedView;

/**
 * Assigns each view field of SteeringActionEditFragment from the inflated layout, and clears those fields again in
 * unbind().
 */
public class SteeringActionEditFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); null here is how a second unbind() is detected.
   */
  private SteeringActionEditFragment target;

  /**
   * Each findRequiredViewAsType call throws if the id is absent from source or the view is not of
   * the given class, so the layout must hold every one of these views.
   */
  @UiThread
  public SteeringActionEditFragment_ViewBinding(SteeringActionEditFragment target, View source) {
    this.target = target;

    target.backEdit = Utils.findRequiredViewAsType(source, R.id.back_edit, "field 'backEdit'", TextView.class);
    target.testDriveText = Utils.findRequiredViewAsType(source, R.id.test_drive_text, "field 'testDriveText'", TextView.class);
    target.steerDiverBg = Utils.findRequiredViewAsType(source, R.id.steer_diver_bg, "field 'steerDiverBg'", View.class);
    target.steerDiverImage = Utils.findRequiredViewAsType(source, R.id.steer_diver_image, "field 'steerDiverImage'", AppCompatImageView.class);
    target.servoPostureReset = Utils.findRequiredViewAsType(source, R.id.servo_posture_reset, "field 'servoPostureReset'", TextView.class);
    // This field, the next one and testDiverSetSpeed below are bound as the custom
    // SteerSetSpeedView, so those ids must name that widget in the layout.
    target.exquisiteSetSpeedLeft = Utils.findRequiredViewAsType(source, R.id.exquisite_set_speed_left, "field 'exquisiteSetSpeedLeft'", SteerSetSpeedView.class);
    target.exquisiteSetSpeedRight = Utils.findRequiredViewAsType(source, R.id.exquisite_set_speed_right, "field 'exquisiteSetSpeedRight'", SteerSetSpeedView.class);
    target.speedLeftHit = Utils.findRequiredViewAsType(source, R.id.speed_left_hit, "field 'speedLeftHit'", TextView.class);
    target.speedRightHit = Utils.findRequiredViewAsType(source, R.id.speed_right_hit, "field 'speedRightHit'", TextView.class);
    target.testDiverSetSpeed = Utils.findRequiredViewAsType(source, R.id.test_diver_set_speed, "field 'testDiverSetSpeed'", SteerSetSpeedView.class);
    // Four Group fields are bound (pattern, test drive speed, lock and exquisite speed); a
    // ConstraintLayout Group sets the visibility of the views it references.
    target.patternGroup = Utils.findRequiredViewAsType(source, R.id.pattern_group, "field 'patternGroup'", Group.class);
    target.steerDiverZhanwei = Utils.findRequiredViewAsType(source, R.id.steer_diver_zhanwei, "field 'steerDiverZhanwei'", AppCompatImageView.class);
    target.exquisiteSpeedIcon = Utils.findRequiredViewAsType(source, R.id.exquisite_speed_icon, "field 'exquisiteSpeedIcon'", ImageView.class);
    target.steerExquisiteZhanwei = Utils.findRequiredViewAsType(source, R.id.steer_exquisite_zhanwei, "field 'steerExquisiteZhanwei'", AppCompatImageView.class);
    target.exquisiteText = Utils.findRequiredViewAsType(source, R.id.exquisite_text, "field 'exquisiteText'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.hitMessage = Utils.findRequiredViewAsType(source, R.id.hit_message, "field 'hitMessage'", TextView.class);
    // imgLockMode is bound as a TextView, not an image view, so its layout element must be a
    // TextView or a subclass of it.
    target.imgLockMode = Utils.findRequiredViewAsType(source, R.id.img_lock_mode, "field 'imgLockMode'", TextView.class);
    target.baseBack = Utils.findRequiredViewAsType(source, R.id.base_back, "field 'baseBack'", ImageView.class);
    target.restSpeed = Utils.findRequiredViewAsType(source, R.id.rest_speed, "field 'restSpeed'", TextView.class);
    target.testDiverSpeedGroup = Utils.findRequiredViewAsType(source, R.id.test_diver_speed_group, "field 'testDiverSpeedGroup'", Group.class);
    target.editNext = Utils.findRequiredViewAsType(source, R.id.edit_next, "field 'editNext'", TextView.class);
    target.allUnlock = Utils.findRequiredViewAsType(source, R.id.all_unlock, "field 'allUnlock'", TextView.class);
    target.allLock = Utils.findRequiredViewAsType(source, R.id.all_lock, "field 'allLock'", TextView.class);
    target.lockDone = Utils.findRequiredViewAsType(source, R.id.lock_done, "field 'lockDone'", ImageView.class);
    target.lockGroup = Utils.findRequiredViewAsType(source, R.id.lock_group, "field 'lockGroup'", Group.class);
    target.exquisiteSpeedGroup = Utils.findRequiredViewAsType(source, R.id.exquisite_speed_group, "field 'exquisiteSpeedGroup'", Group.class);
    target.patternBg = Utils.findRequiredViewAsType(source, R.id.pattern_bg, "field 'patternBg'", View.class);
    // The field saveImage is bound from the id right_icon, so here the id and field names differ.
    target.saveImage = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'saveImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SteeringActionEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as used, so a second unbind() throws at the check
    // above.
    this.target = null;

    // Each of the 29 fields set in the constructor is nulled, so the fragment keeps no reference
    // to views of a destroyed layout; keep this list in step with the constructor.
    target.backEdit = null;
    target.testDriveText = null;
    target.steerDiverBg = null;
    target.steerDiverImage = null;
    target.servoPostureReset = null;
    target.exquisiteSetSpeedLeft = null;
    target.exquisiteSetSpeedRight = null;
    target.speedLeftHit = null;
    target.speedRightHit = null;
    target.testDiverSetSpeed = null;
    target.patternGroup = null;
    target.steerDiverZhanwei = null;
    target.exquisiteSpeedIcon = null;
    target.steerExquisiteZhanwei = null;
    target.exquisiteText = null;
    target.title = null;
    target.hitMessage = null;
    target.imgLockMode = null;
    target.baseBack = null;
    target.restSpeed = null;
    target.testDiverSpeedGroup = null;
    target.editNext = null;
    target.allUnlock = null;
    target.allLock = null;
    target.lockDone = null;
    target.lockGroup = null;
    target.exquisiteSpeedGroup = null;
    target.patternBg = null;
    target.saveImage = null;
  }
}
