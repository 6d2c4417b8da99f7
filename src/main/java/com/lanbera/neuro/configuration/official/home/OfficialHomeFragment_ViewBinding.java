/*
 * Fills OfficialHomeFragment's two annotated view fields from a root view, and sets them back to
 * null on unbind.
 */
package com.lanbera.neuro.configuration.official.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliya.view.banner.BannerIndicatorLayout;
import com.lanbera.neuro.R;
import com.lanbera.neuro.widget.banner.BannerView2;

public class OfficialHomeFragment_ViewBinding implements Unbinder {
  private OfficialHomeFragment target;

  @UiThread
  public OfficialHomeFragment_ViewBinding(OfficialHomeFragment target, View source) {
    this.target = target;

    // These are required lookups: a missing view or a view of the wrong type fails here, with the
    // field name in the message.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView2.class);
    target.bannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'bannerIndicator'", BannerIndicatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficialHomeFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.bannerIndicator = null;
  }
}
