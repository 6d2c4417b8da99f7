/*
 * Binds the banner fragment's banner view and its indicator by id, and nulls both in unbind(). A
 * missing id or a wrong view class throws during construction.
 */
package com.lanbera.neuro.configuration.official.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliya.view.banner.BannerIndicatorLayout;
import com.aliya.view.banner.BannerView;
import com.lanbera.neuro.R;

/**
 * Assigns each view field of FullBannerViewFragment from the inflated layout, and clears those fields again in
 * unbind().
 */
public class FullBannerViewFragment_ViewBinding implements Unbinder {
  private FullBannerViewFragment target;

  @UiThread
  public FullBannerViewFragment_ViewBinding(FullBannerViewFragment target, View source) {
    this.target = target;

    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView.class);
    target.bannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'bannerIndicator'", BannerIndicatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullBannerViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind() throws at the check above.
    this.target = null;

    target.bannerView = null;
    target.bannerIndicator = null;
  }
}
