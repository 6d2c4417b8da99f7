/*
 * ButterKnife binding for the detail fragment. The constructor looks up five views by id in the
 * inflated layout and assigns them to the fragment's @BindView fields, and unbind clears those
 * fields so the fragment no longer holds the views.
 */
package com.lanbera.neuro.configuration.official.detail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

public class OfficialDetailFragment_ViewBinding implements Unbinder {
  private OfficialDetailFragment target;

  public OfficialDetailFragment_ViewBinding(OfficialDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted field name is used in that error message.
    target.bottomModleName = Utils.findRequiredViewAsType(source, R.id.bottom_modleName, "field 'bottomModleName'", TextView.class);
    target.bottomModleTitle = Utils.findRequiredViewAsType(source, R.id.bottom_modle_title, "field 'bottomModleTitle'", TextView.class);
    target.enterControl = Utils.findRequiredViewAsType(source, R.id.enter_control, "field 'enterControl'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.bottomHeaderRecycler = Utils.findRequiredViewAsType(source, R.id.bottom_header_recycler, "field 'bottomHeaderRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OfficialDetailFragment target = this.target;
    // A second unbind throws. The target is cleared before the fields, so this binding no longer
    // references the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomModleName = null;
    target.bottomModleTitle = null;
    target.enterControl = null;
    target.title = null;
    target.bottomHeaderRecycler = null;
  }
}
