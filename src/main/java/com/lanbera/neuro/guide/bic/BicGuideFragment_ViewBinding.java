/*
 * Binds the guide fragment's five views from an inflated layout into its fields, and clears them
 * again on unbind. The constructor looks up each id with ButterKnife's findRequiredViewAsType,
 * which throws if a view is missing or has the wrong type. unbind nulls every field, so the
 * fragment no longer holds the views after its layout is gone.
 */
package com.lanbera.neuro.guide.bic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;

public class BicGuideFragment_ViewBinding implements Unbinder {
  private BicGuideFragment target;

  public BicGuideFragment_ViewBinding(BicGuideFragment target, View source) {
    this.target = target;

    target.help = Utils.findRequiredViewAsType(source, R.id.help, "field 'help'", TextView.class);
    target.bicGuideFinish = Utils.findRequiredViewAsType(source, R.id.bic_guide_finish, "field 'bicGuideFinish'", ImageView.class);
    target.bicGuideDialog = Utils.findRequiredViewAsType(source, R.id.bic_guide_dialog, "field 'bicGuideDialog'", LinearLayout.class);
    target.bic_guide_dialog_con = Utils.findRequiredViewAsType(source, R.id.bic_guide_dialog_con, "field 'bic_guide_dialog_con'", ConstraintLayout.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", TextView.class);
  }

  @Override
  public void unbind() {
    BicGuideFragment target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.help = null;
    target.bicGuideFinish = null;
    target.bicGuideDialog = null;
    target.bic_guide_dialog_con = null;
    target.nextButton = null;
  }
}
