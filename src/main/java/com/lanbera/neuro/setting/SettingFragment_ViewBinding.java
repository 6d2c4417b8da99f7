/*
 * Wires SettingFragment's @BindView fields to views looked up by id in a source view, and nulls
 * them again on unbind. Each lookup uses findRequiredView or findRequiredViewAsType, which fail
 * with a message naming the field when an id is absent or has the wrong view type. The stored
 * target lets unbind run only once.
 */
package com.lanbera.neuro.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    target.leftCardView = Utils.findRequiredViewAsType(source, R.id.left_cardView, "field 'leftCardView'", CardView.class);
    target.rightCardView = Utils.findRequiredViewAsType(source, R.id.rightCardView, "field 'rightCardView'", CardView.class);
    target.system = Utils.findRequiredViewAsType(source, R.id.system_text, "field 'system'", TextView.class);
    target.help = Utils.findRequiredViewAsType(source, R.id.help, "field 'help'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.systemLine = Utils.findRequiredView(source, R.id.system_line, "field 'systemLine'");
    target.helpLine = Utils.findRequiredView(source, R.id.help_line, "field 'helpLine'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // The target is cleared after the first unbind, so a second call hits this check and throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftCardView = null;
    target.rightCardView = null;
    target.system = null;
    target.help = null;
    target.recyclerView = null;
    target.systemLine = null;
    target.helpLine = null;
    target.title = null;
  }
}
