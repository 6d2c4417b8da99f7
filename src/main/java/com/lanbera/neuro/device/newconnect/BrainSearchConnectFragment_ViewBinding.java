/*
 * The constructor finds sixteen views by id in the inflated root and writes each into the matching
 * fragment field; unbind writes null into the same fields. The fields must exist in the fragment
 * and be reachable from this class, and each id must be in its layout with a compatible view type.
 */
package com.lanbera.neuro.device.newconnect;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

/**
 * Assigns each view field of BrainSearchConnectFragment from the inflated layout, and clears those fields again in
 * unbind().
 */
public class BrainSearchConnectFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, after which it is null.
   */
  private BrainSearchConnectFragment target;

  /**
   * Must run on the UI thread; a missing id or a view of another type makes findRequiredViewAsType
   * throw, with the quoted field name in the message.
   */
  @UiThread
  public BrainSearchConnectFragment_ViewBinding(BrainSearchConnectFragment target, View source) {
    this.target = target;

    target.baseBack = Utils.findRequiredViewAsType(source, R.id.base_back, "field 'baseBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.rightText, "field 'rightText'", TextView.class);
    target.linearImage = Utils.findRequiredViewAsType(source, R.id.linear_image, "field 'linearImage'", ImageView.class);
    target.linearTextHint = Utils.findRequiredViewAsType(source, R.id.linear_text_hint, "field 'linearTextHint'", TextView.class);
    target.linearConnectButton = Utils.findRequiredViewAsType(source, R.id.linear_connect_button, "field 'linearConnectButton'", TextView.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
    target.zhanwei = Utils.findRequiredViewAsType(source, R.id.zhanwei, "field 'zhanwei'", TextView.class);
    target.cardviewImage = Utils.findRequiredViewAsType(source, R.id.cardview_image, "field 'cardviewImage'", ImageView.class);
    target.cardBrainName = Utils.findRequiredViewAsType(source, R.id.card_brain_name, "field 'cardBrainName'", TextView.class);
    target.cardviewConnectButton = Utils.findRequiredViewAsType(source, R.id.cardview_connect_button, "field 'cardviewConnectButton'", TextView.class);
    target.cardview = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'cardview'", CardView.class);
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", TextView.class);
    target.directConnect = Utils.findRequiredViewAsType(source, R.id.direct_connect, "field 'directConnect'", TextView.class);
    // Typed as the androidx RecyclerView, so the layout must use that class or a subclass.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.brainListHitText = Utils.findRequiredViewAsType(source, R.id.brain_list_hit_text, "field 'brainListHitText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrainSearchConnectFragment target = this.target;
    // Calling unbind twice throws IllegalStateException rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first means any later unbind sees the cleared state, while the local
    // copy still reaches the fragment.
    this.target = null;

    // Releasing the views lets them be collected while the fragment object itself lives on, for
    // example after its view is destroyed.
    target.baseBack = null;
    target.title = null;
    target.rightText = null;
    target.linearImage = null;
    target.linearTextHint = null;
    target.linearConnectButton = null;
    target.linear = null;
    target.zhanwei = null;
    target.cardviewImage = null;
    target.cardBrainName = null;
    target.cardviewConnectButton = null;
    target.cardview = null;
    target.refreshList = null;
    target.directConnect = null;
    target.recyclerView = null;
    target.brainListHitText = null;
  }
}
