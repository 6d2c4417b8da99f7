/*
 * Binds the graphical program fragment's thirteen view fields to views in its inflated layout, and
 * clears them again. The constructor looks up each required view by id and assigns it to the
 * fragment. unbind nulls every field and can be called only once per binding.
 */
package com.lanbera.neuro.configuration.program;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

public class GraphicalProgramFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null and uses that to detect a second
   * call.
   */
  private GraphicalProgramFragment target;

  @UiThread
  public GraphicalProgramFragment_ViewBinding(GraphicalProgramFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted field name appears in that error.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.imgSave = Utils.findRequiredViewAsType(source, R.id.img_save, "field 'imgSave'", ImageView.class);
    target.imgPythonCode = Utils.findRequiredViewAsType(source, R.id.img_python_code, "field 'imgPythonCode'", ImageView.class);
    target.imgReadme = Utils.findRequiredViewAsType(source, R.id.img_readme, "field 'imgReadme'", ImageView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
    target.imgCancelPlay = Utils.findRequiredViewAsType(source, R.id.img_cancel_play, "field 'imgCancelPlay'", ImageView.class);
    target.imgSend = Utils.findRequiredViewAsType(source, R.id.img_send, "field 'imgSend'", ImageView.class);
    // vShade uses findRequiredView without a type, so it stays a plain View.
    target.vShade = Utils.findRequiredView(source, R.id.v_shade, "field 'vShade'");
    target.imgCancel = Utils.findRequiredViewAsType(source, R.id.img_cancel, "field 'imgCancel'", ImageView.class);
    target.imgRestart = Utils.findRequiredViewAsType(source, R.id.img_restart, "field 'imgRestart'", ImageView.class);
    target.rlMenu = Utils.findRequiredViewAsType(source, R.id.rl_menu, "field 'rlMenu'", RelativeLayout.class);
    target.rlPlayContainer = Utils.findRequiredViewAsType(source, R.id.rl_play_container, "field 'rlPlayContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GraphicalProgramFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, before the fields are nulled through the local copy.
    this.target = null;

    target.flContainer = null;
    target.imgBack = null;
    target.imgSave = null;
    target.imgPythonCode = null;
    target.imgReadme = null;
    target.imgPlay = null;
    target.imgCancelPlay = null;
    target.imgSend = null;
    target.vShade = null;
    target.imgCancel = null;
    target.imgRestart = null;
    target.rlMenu = null;
    target.rlPlayContainer = null;
  }
}
