/*
 * Fills each of the fragment's view fields by looking up its id under the given root view and
 * checking its type, so a missing view or wrong type fails at construction time. unbind nulls the
 * same fields and drops the target, so a second call throws. The field list here must match the
 * fragment's annotated fields one for one.
 */
package com.lanbera.neuro.configuration.custom;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

public class UserConfigurationFragment_ViewBinding implements Unbinder {
  private UserConfigurationFragment target;

  public UserConfigurationFragment_ViewBinding(UserConfigurationFragment target, View source) {
    this.target = target;

    // The field-name string only appears in the error message when the lookup fails.
    target.addConfiguration = Utils.findRequiredViewAsType(source, R.id.add_configuration, "field 'addConfiguration'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.coverDelete = Utils.findRequiredViewAsType(source, R.id.cover_delete, "field 'coverDelete'", ImageView.class);
    target.optimizeCover = Utils.findRequiredViewAsType(source, R.id.optimize_cover, "field 'optimizeCover'", ImageView.class);
    target.photoCover = Utils.findRequiredViewAsType(source, R.id.photo_cover, "field 'photoCover'", ImageView.class);
    target.swichCoverLinear = Utils.findRequiredViewAsType(source, R.id.swich_cover_linear, "field 'swichCoverLinear'", ConstraintLayout.class);
    // view_bg is declared as a plain View, so it is looked up without a type check.
    target.view_bg = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    target.configurationEmptyGroup = Utils.findRequiredViewAsType(source, R.id.configuration_empty_group, "field 'configurationEmptyGroup'", Group.class);
    target.createConfiguration = Utils.findRequiredViewAsType(source, R.id.create_configuration, "field 'createConfiguration'", AppCompatImageView.class);
    target.downloadClicbot = Utils.findRequiredViewAsType(source, R.id.download_clicbot, "field 'downloadClicbot'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    UserConfigurationFragment target = this.target;
    // The target is cleared before the fields, so the unbinder can run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addConfiguration = null;
    target.recyclerView = null;
    target.coverDelete = null;
    target.optimizeCover = null;
    target.photoCover = null;
    target.swichCoverLinear = null;
    target.view_bg = null;
    target.configurationEmptyGroup = null;
    target.createConfiguration = null;
    target.downloadClicbot = null;
  }
}
