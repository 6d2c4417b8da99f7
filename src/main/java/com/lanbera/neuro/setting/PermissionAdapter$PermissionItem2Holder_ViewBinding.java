/*
 * Wires PermissionItem2Holder to its row: the constructor finds the title, content, switch label
 * and divider in the row view and stores them on the holder, and unbind drops those references
 * once.
 */
package com.lanbera.neuro.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.setting.PermissionAdapter.PermissionItem2Holder;

public class PermissionAdapter$PermissionItem2Holder_ViewBinding implements Unbinder {
  private PermissionItem2Holder target;

  @UiThread
  public PermissionAdapter$PermissionItem2Holder_ViewBinding(PermissionItem2Holder target,
      View source) {
    this.target = target;

    target.permissionTitle = Utils.findRequiredViewAsType(source, R.id.permission_title, "field 'permissionTitle'", TextView.class);
    target.permissionContent = Utils.findRequiredViewAsType(source, R.id.permission_content, "field 'permissionContent'", TextView.class);
    // The switch is bound as a TextView to match the field type, so a different view class under
    // this id fails here.
    target.switchPermission = Utils.findRequiredViewAsType(source, R.id.switch_permission, "field 'switchPermission'", TextView.class);
    // The divider is fetched as a plain View, so no type check is made.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionItem2Holder target = this.target;
    // Clearing target first makes any later unbind fail fast instead of touching a released
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.permissionTitle = null;
    target.permissionContent = null;
    target.switchPermission = null;
    target.line = null;
  }
}
