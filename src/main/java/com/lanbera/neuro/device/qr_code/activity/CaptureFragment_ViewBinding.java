/*
 * The constructor assigns six views found by id in the inflated root to fields of the fragment;
 * unbind sets them to null again and can run only once.
 */
package com.lanbera.neuro.device.qr_code.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.device.qr_code.view.ViewfinderView;

/**
 * Assigns each view field of CaptureFragment from the inflated layout, and clears those fields again in
 * unbind().
 */
public class CaptureFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private CaptureFragment target;

  /**
   * findRequiredViewAsType throws if an id is absent or the view is not of the named class, citing
   * the quoted field.
   */
  @UiThread
  public CaptureFragment_ViewBinding(CaptureFragment target, View source) {
    this.target = target;

    target.baseTitleBarRoot = Utils.findRequiredViewAsType(source, R.id.basetitlebar_root, "field 'baseTitleBarRoot'", ConstraintLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.rightText, "field 'rightText'", TextView.class);
    // ViewfinderView and SurfaceView must be the classes used for these ids in the layout.
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
    target.svPreview = Utils.findRequiredViewAsType(source, R.id.sv_preview, "field 'svPreview'", SurfaceView.class);
    target.tvScanHint = Utils.findRequiredViewAsType(source, R.id.tv_scan_hint, "field 'tvScanHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind throws at the check above.
    this.target = null;

    target.baseTitleBarRoot = null;
    target.tvTitle = null;
    target.rightText = null;
    target.viewfinderView = null;
    target.svPreview = null;
    target.tvScanHint = null;
  }
}
