/*
 * Fills the view fields of a UserConfigurationAdapter row holder from its inflated row, and later
 * clears them again. The constructor looks up each view by id under the given source view and
 * casts it to the field's type. unbind drops the holder reference and nulls every field the
 * constructor set, so it can succeed only once per binding.
 */
package com.lanbera.neuro.configuration.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.widget.rclayout.RCImageView;

public class UserConfigurationAdapter$NewUserConfigurationHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here. unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private UserConfigurationAdapter.NewUserConfigurationHolder target;

  /**
   * Every lookup is required: Utils.findRequiredViewAsType throws if the id is missing under
   * source or the view is not of the given class. The quoted field name is passed along for that
   * error.
   */
  public UserConfigurationAdapter$NewUserConfigurationHolder_ViewBinding(
      UserConfigurationAdapter.NewUserConfigurationHolder target, View source) {
    this.target = target;

    target.gradientbg = Utils.findRequiredViewAsType(source, R.id.gradientbg, "field 'gradientbg'", ImageView.class);
    target.modeType = Utils.findRequiredViewAsType(source, R.id.mode_type, "field 'modeType'", ImageView.class);
    target.remoteType = Utils.findRequiredViewAsType(source, R.id.remote_type, "field 'remoteType'", ImageView.class);
    target.translucentBg = Utils.findRequiredViewAsType(source, R.id.translucent_bg, "field 'translucentBg'", ImageView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", ImageView.class);
    target.bg_right_top = Utils.findRequiredViewAsType(source, R.id.bg_right_top, "field 'bg_right_top'", ImageView.class);
    target.cover_image = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'cover_image'", RCImageView.class);
    target.rename = Utils.findRequiredViewAsType(source, R.id.rename, "field 'rename'", TextView.class);
    target.editCover = Utils.findRequiredViewAsType(source, R.id.edit_cover, "field 'editCover'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
    target.mod_name = Utils.findRequiredViewAsType(source, R.id.mod_name, "field 'mod_name'", TextView.class);
    target.copy = Utils.findRequiredViewAsType(source, R.id.copy, "field 'copy'", TextView.class);
    target.singDelete = Utils.findRequiredViewAsType(source, R.id.sing_delete, "field 'singDelete'", TextView.class);
    target.edit_group = Utils.findRequiredViewAsType(source, R.id.edit_group, "field 'edit_group'", Group.class);
    target.downloadClicbot = Utils.findRequiredViewAsType(source, R.id.download_clicbot, "field 'downloadClicbot'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    UserConfigurationAdapter.NewUserConfigurationHolder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    // Nulls the same fifteen fields the constructor assigned, in the same order, so the holder
    // keeps no reference to the row's views.
    target.gradientbg = null;
    target.modeType = null;
    target.remoteType = null;
    target.translucentBg = null;
    target.more = null;
    target.bg_right_top = null;
    target.cover_image = null;
    target.rename = null;
    target.editCover = null;
    target.delete = null;
    target.mod_name = null;
    target.copy = null;
    target.singDelete = null;
    target.edit_group = null;
    target.downloadClicbot = null;
  }
}
