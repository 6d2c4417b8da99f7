/*
 * The constructor looks up sixteen views by id in the given root and stores each in a field of the
 * fragment; unbind nulls the same fields so the fragment stops holding its views. Construct it
 * once the layout is inflated, and call unbind at most once.
 */
package com.lanbera.neuro.device.newconnect;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.widget.CircleProgressBar;

/**
 * Assigns each view field of BrainConnectFragment from the inflated layout, and clears those fields again in
 * unbind().
 */
public class BrainConnectFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private BrainConnectFragment target;

  /**
   * Runs on the UI thread; findRequiredViewAsType fails with an exception naming the quoted field
   * if an id is missing from the layout or its view has another type, so the layout and these
   * fields must change together.
   */
  @UiThread
  public BrainConnectFragment_ViewBinding(BrainConnectFragment target, View source) {
    this.target = target;

    target.image_type = Utils.findRequiredViewAsType(source, R.id.image_type, "field 'image_type'", ImageView.class);
    target.brainName = Utils.findRequiredViewAsType(source, R.id.brain_name, "field 'brainName'", TextView.class);
    target.wifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'wifiName'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    // The view under this id must be a CircleProgressBar or the lookup fails.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CircleProgressBar.class);
    target.batterLinear = Utils.findRequiredViewAsType(source, R.id.batter_linear, "field 'batterLinear'", LinearLayout.class);
    // Typed as plain View, so any widget with this id is accepted.
    target.battery = Utils.findRequiredViewAsType(source, R.id.battery, "field 'battery'", View.class);
    target.linear1 = Utils.findRequiredViewAsType(source, R.id.linear1, "field 'linear1'", LinearLayout.class);
    target.linear2 = Utils.findRequiredViewAsType(source, R.id.linear2, "field 'linear2'", LinearLayout.class);
    target.linear3 = Utils.findRequiredViewAsType(source, R.id.linear3, "field 'linear3'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.connectButton = Utils.findRequiredViewAsType(source, R.id.connect_button, "field 'connectButton'", TextView.class);
    target.view1 = Utils.findRequiredViewAsType(source, R.id.view1, "field 'view1'", View.class);
    target.view2 = Utils.findRequiredViewAsType(source, R.id.view2, "field 'view2'", View.class);
    target.view3 = Utils.findRequiredViewAsType(source, R.id.view3, "field 'view3'", View.class);
    target.connectTypeText = Utils.findRequiredViewAsType(source, R.id.connect_type_text, "field 'connectTypeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrainConnectFragment target = this.target;
    // A second unbind throws instead of clearing an already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the local copy above is what gets emptied.
    this.target = null;

    target.image_type = null;
    target.brainName = null;
    target.wifiName = null;
    target.text3 = null;
    target.progress = null;
    target.batterLinear = null;
    target.battery = null;
    target.linear1 = null;
    target.linear2 = null;
    target.linear3 = null;
    target.title = null;
    target.connectButton = null;
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.connectTypeText = null;
  }
}
