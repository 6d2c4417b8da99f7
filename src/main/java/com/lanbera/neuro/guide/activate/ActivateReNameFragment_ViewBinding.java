/*
 * Binds the four views of ActivateReNameFragment. The constructor looks up each view by id under
 * source and stores it in the fragment's field. unbind() sets those fields back to null. Each
 * binding object serves one bind–unbind cycle, and a second unbind() throws.
 */
package com.lanbera.neuro.guide.activate;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.widget.player.StoryVideoView;

/**
 * Assigns each view field of ActivateReNameFragment from the inflated layout, and clears those fields again in
 * unbind().
 */
public class ActivateReNameFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind(). A null here is how a repeated unbind
   * is detected.
   */
  private ActivateReNameFragment target;

  @UiThread
  public ActivateReNameFragment_ViewBinding(ActivateReNameFragment target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view is not of the given class, so a layout
    // missing any of these views fails at bind time. The quoted string names the field in that
    // error.
    target.skip = Utils.findRequiredViewAsType(source, R.id.Skip, "field 'skip'", TextView.class);
    target.renameEditText = Utils.findRequiredViewAsType(source, R.id.rename_editText, "field 'renameEditText'", EditText.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmButton'", TextView.class);
    target.reNameVideo = Utils.findRequiredViewAsType(source, R.id.reNameVideo, "field 'reNameVideo'", StoryVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivateReNameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skip = null;
    target.renameEditText = null;
    target.confirmButton = null;
    target.reNameVideo = null;
  }
}
