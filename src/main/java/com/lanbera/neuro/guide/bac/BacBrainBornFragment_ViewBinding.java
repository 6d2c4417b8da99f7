/*
 * Binds the eighteen views of BacBrainBornFragment. The constructor finds each view by id under
 * source and writes it to the fragment's field, and unbind() sets the same fields back to null.
 * The views are two containers, three numbered groups of step, success image, image and hint, and
 * four dialog views. The constructor must run before the fragment uses any of these fields, and
 * unbind() may run only once.
 */
package com.lanbera.neuro.guide.bac;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.widget.CirleTextView;

/**
 * Assigns each view field of BacBrainBornFragment from the inflated layout, and clears those fields again in
 * unbind().
 */
public class BacBrainBornFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is nulled at the start of unbind(), so a second call sees null
   * and throws.
   */
  private BacBrainBornFragment target;

  @UiThread
  public BacBrainBornFragment_ViewBinding(BacBrainBornFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not an
    // instance of the given class, and names the field by the quoted string. A layout change that
    // drops or retypes any of these ids therefore fails here, during binding.
    target.bron_linear = Utils.findRequiredViewAsType(source, R.id.bron_linear, "field 'bron_linear'", ConstraintLayout.class);
    target.bac_bron_con = Utils.findRequiredViewAsType(source, R.id.bac_bron_con, "field 'bac_bron_con'", ConstraintLayout.class);
    // Steps 1, 2 and 3 repeat the same four-view pattern of step, success image, image and hint.
    // Another step would need its own ids and fields here and matching nulls in unbind().
    target.bac_bron_step_1 = Utils.findRequiredViewAsType(source, R.id.bac_bron_step_1, "field 'bac_bron_step_1'", CirleTextView.class);
    target.bac_bron_step_success_1 = Utils.findRequiredViewAsType(source, R.id.bac_bron_step_success_1, "field 'bac_bron_step_success_1'", ImageView.class);
    target.bac_bron_image_1 = Utils.findRequiredViewAsType(source, R.id.bac_bron_image_1, "field 'bac_bron_image_1'", ImageView.class);
    target.bac_bron_hint_1 = Utils.findRequiredViewAsType(source, R.id.bac_bron_hint_1, "field 'bac_bron_hint_1'", TextView.class);
    target.bac_bron_step_2 = Utils.findRequiredViewAsType(source, R.id.bac_bron_step_2, "field 'bac_bron_step_2'", CirleTextView.class);
    target.bac_bron_step_success_2 = Utils.findRequiredViewAsType(source, R.id.bac_bron_step_success_2, "field 'bac_bron_step_success_2'", ImageView.class);
    target.bac_bron_image_2 = Utils.findRequiredViewAsType(source, R.id.bac_bron_image_2, "field 'bac_bron_image_2'", ImageView.class);
    target.bac_bron_hint_2 = Utils.findRequiredViewAsType(source, R.id.bac_bron_hint_2, "field 'bac_bron_hint_2'", TextView.class);
    target.bac_bron_step_3 = Utils.findRequiredViewAsType(source, R.id.bac_bron_step_3, "field 'bac_bron_step_3'", CirleTextView.class);
    target.bac_bron_step_success_3 = Utils.findRequiredViewAsType(source, R.id.bac_bron_step_success_3, "field 'bac_bron_step_success_3'", ImageView.class);
    target.bac_bron_image_3 = Utils.findRequiredViewAsType(source, R.id.bac_bron_image_3, "field 'bac_bron_image_3'", ImageView.class);
    target.bac_bron_hint_3 = Utils.findRequiredViewAsType(source, R.id.bac_bron_hint_3, "field 'bac_bron_hint_3'", TextView.class);
    // The dialog views are looked up under the same source as the steps, so they must be inside
    // this fragment's layout.
    target.dialogLinear = Utils.findRequiredViewAsType(source, R.id.dialog_linear, "field 'dialogLinear'", LinearLayout.class);
    target.dialogImgHeader = Utils.findRequiredViewAsType(source, R.id.dialog_img_header, "field 'dialogImgHeader'", ImageView.class);
    target.dialogImg = Utils.findRequiredViewAsType(source, R.id.dialog_img, "field 'dialogImg'", ImageView.class);
    target.dialogHitText = Utils.findRequiredViewAsType(source, R.id.dialog_hit_text, "field 'dialogHitText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BacBrainBornFragment target = this.target;
    // Guards against a double unbind: the first call nulls this.target, so any later call lands
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is cleared before the fields are reset; the local copy keeps the
    // fragment reachable for the resets below.
    this.target = null;

    // Each field bound in the constructor is reset here. A field added above but not nulled here
    // keeps its view reachable from the fragment after unbind.
    target.bron_linear = null;
    target.bac_bron_con = null;
    target.bac_bron_step_1 = null;
    target.bac_bron_step_success_1 = null;
    target.bac_bron_image_1 = null;
    target.bac_bron_hint_1 = null;
    target.bac_bron_step_2 = null;
    target.bac_bron_step_success_2 = null;
    target.bac_bron_image_2 = null;
    target.bac_bron_hint_2 = null;
    target.bac_bron_step_3 = null;
    target.bac_bron_step_success_3 = null;
    target.bac_bron_image_3 = null;
    target.bac_bron_hint_3 = null;
    target.dialogLinear = null;
    target.dialogImgHeader = null;
    target.dialogImg = null;
    target.dialogHitText = null;
  }
}
