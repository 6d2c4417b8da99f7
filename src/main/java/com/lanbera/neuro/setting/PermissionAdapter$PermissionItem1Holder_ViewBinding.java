/*
 * Attaches and detaches the header row's type label for PermissionItem1Holder: the constructor
 * finds the view in the row and stores it on the holder, and unbind clears it.
 */
package com.lanbera.neuro.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.setting.PermissionAdapter.PermissionItem1Holder;

public class PermissionAdapter$PermissionItem1Holder_ViewBinding implements Unbinder {
  private PermissionItem1Holder target;

  @UiThread
  public PermissionAdapter$PermissionItem1Holder_ViewBinding(PermissionItem1Holder target,
      View source) {
    this.target = target;

    // Throws if the layout lacks this id or if the view found is not a TextView.
    target.permissionType = Utils.findRequiredViewAsType(source, R.id.permission_type, "field 'permissionType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionItem1Holder target = this.target;
    // A second unbind call throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.permissionType = null;
  }
}
