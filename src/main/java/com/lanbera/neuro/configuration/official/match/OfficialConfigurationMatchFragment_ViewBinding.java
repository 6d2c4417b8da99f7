/*
 * Binds five views, found by id in a source view, onto fields of an
 * OfficialConfigurationMatchFragment, and clears them again. The constructor fills the fields, and
 * unbind drops the fragment reference and nulls each field.
 */
package com.lanbera.neuro.configuration.official.match;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

public class OfficialConfigurationMatchFragment_ViewBinding implements Unbinder {
  private OfficialConfigurationMatchFragment target;

  public OfficialConfigurationMatchFragment_ViewBinding(
      OfficialConfigurationMatchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not of the given class, and
    // the quoted field name is for that error message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.imgPreviewStructure = Utils.findRequiredViewAsType(source, R.id.img_preview_structure, "field 'imgPreviewStructure'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.ceshi_show_unity = Utils.findRequiredViewAsType(source, R.id.ceshi_show_unity, "field 'ceshi_show_unity'", ImageView.class);
    target.imgDebug = Utils.findRequiredViewAsType(source, R.id.img_debug, "field 'imgDebug'", ImageView.class);
  }

  @Override
  public void unbind() {
    OfficialConfigurationMatchFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.imgPreviewStructure = null;
    target.titleBar = null;
    target.ceshi_show_unity = null;
    target.imgDebug = null;
  }
}
