/*
 * Fills PermissionFragment's single recyclerView field from the inflated layout and sets it back
 * to null in unbind, which may run only once per binding.
 */
package com.lanbera.neuro.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

/**
 * Assigns each view field of PermissionFragment from the inflated layout, and clears those fields again in
 * unbind().
 */
public class PermissionFragment_ViewBinding implements Unbinder {
  private PermissionFragment target;

  @UiThread
  public PermissionFragment_ViewBinding(PermissionFragment target, View source) {
    this.target = target;

    // Throws if R.id.recyclerView is absent or is not a RecyclerView; the error names the field
    // recyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second unbind reaches the throw above.
    this.target = null;

    target.recyclerView = null;
  }
}
