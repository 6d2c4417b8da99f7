/*
 * ButterKnife binding that fills three required view fields of the fragment on creation and nulls
 * them in unbind(), which may run only once.
 */
package com.lanbera.neuro.guide;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.widget.player.StoryVideoView;

/**
 * Assigns each view field of StoryVideoFragment from the inflated layout, and clears those fields again in
 * unbind().
 */
public class StoryVideoFragment_ViewBinding implements Unbinder {
  private StoryVideoFragment target;

  @UiThread
  public StoryVideoFragment_ViewBinding(StoryVideoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, naming the field in its message.
    target.vvVideo = Utils.findRequiredViewAsType(source, R.id.vv_video, "field 'vvVideo'", StoryVideoView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryVideoFragment target = this.target;
    // A second unbind() fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vvVideo = null;
    target.rlContainer = null;
    target.tvSkip = null;
  }
}
