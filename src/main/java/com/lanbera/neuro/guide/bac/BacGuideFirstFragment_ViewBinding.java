/*
 * Binds BacGuideFirstFragment's video view, join button and skip text. The constructor assigns
 * each from source by id, and unbind() nulls them once; a second unbind() throws.
 */
package com.lanbera.neuro.guide.bac;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.widget.player.StoryVideoView;

/**
 * Assigns each view field of BacGuideFirstFragment from the inflated layout, and clears those fields again in
 * unbind().
 */
public class BacGuideFirstFragment_ViewBinding implements Unbinder {
  private BacGuideFirstFragment target;

  @UiThread
  public BacGuideFirstFragment_ViewBinding(BacGuideFirstFragment target, View source) {
    this.target = target;

    // Throws during binding if the layout has no view with this id or the view is not a
    // StoryVideoView; the same holds for the two TextView lookups.
    target.bacFirstVideo = Utils.findRequiredViewAsType(source, R.id.bacFirstVideo, "field 'bacFirstVideo'", StoryVideoView.class);
    target.jointButton = Utils.findRequiredViewAsType(source, R.id.joint_button, "field 'jointButton'", TextView.class);
    target.skip = Utils.findRequiredViewAsType(source, R.id.Skip, "field 'skip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BacGuideFirstFragment target = this.target;
    // The first unbind() nulls this.target, so a repeated call is refused here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bacFirstVideo = null;
    target.jointButton = null;
    target.skip = null;
  }
}
