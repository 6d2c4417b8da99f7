/*
 * Looks up vVideoPlayer by id in the inflated view, failing when it is absent or of the wrong
 * type. unbind clears the target and the field, and a second call throws, so fragment code running
 * after unbind must check the field for null.
 */
package com.lanbera.neuro.configuration.official.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.widget.player.CustomVideoView;

public class VideoViewPlayFragment_ViewBinding implements Unbinder {
  private VideoViewPlayFragment target;

  public VideoViewPlayFragment_ViewBinding(VideoViewPlayFragment target, View source) {
    this.target = target;

    target.vVideoPlayer = Utils.findRequiredViewAsType(source, R.id.v_video_player, "field 'vVideoPlayer'", CustomVideoView.class);
  }

  @Override
  public void unbind() {
    VideoViewPlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vVideoPlayer = null;
  }
}
