/*
 * Binds BacGuideStepFragment's view fields to the views in its layout and clears them again. The
 * constructor finds each id under the given root view, casts it to the field's type and assigns
 * it. unbind drops the fragment reference and sets every bound field back to null. Binding needs
 * an inflated layout, and unbind can succeed only once per binding object.
 */
package com.lanbera.neuro.guide.bac;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliya.view.banner.BannerIndicatorLayout;
import com.aliya.view.banner.BannerView;
import com.lanbera.neuro.R;
import com.lanbera.neuro.widget.player.StoryVideoView;

public class BacGuideStepFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the bindings as already
   * cleared.
   */
  private BacGuideStepFragment target;

  /**
   * Every lookup is required: findRequiredViewAsType throws IllegalStateException, naming the
   * field from the description string, if the id is missing under source or the view has another
   * type, so one bad view fails the whole binding.
   */
  public BacGuideStepFragment_ViewBinding(BacGuideStepFragment target, View source) {
    this.target = target;

    // Title bar and step carousel: the banner, previous and next arrows, hint text, indicator and
    // next button.
    target.titleLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'titleLeft'", TextView.class);
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", TextView.class);
    target.help = Utils.findRequiredViewAsType(source, R.id.help, "field 'help'", TextView.class);
    target.stepBannerView = Utils.findRequiredViewAsType(source, R.id.step_banner_view, "field 'stepBannerView'", BannerView.class);
    target.stepLastImage = Utils.findRequiredViewAsType(source, R.id.step_last_image, "field 'stepLastImage'", ImageView.class);
    target.stepNextImage = Utils.findRequiredViewAsType(source, R.id.step_next_image, "field 'stepNextImage'", ImageView.class);
    target.stepBacGuideHit = Utils.findRequiredViewAsType(source, R.id.step_bac_guide_hit, "field 'stepBacGuideHit'", TextView.class);
    target.bannerIndicator = Utils.findRequiredViewAsType(source, R.id.step_banner_indicator, "field 'bannerIndicator'", BannerIndicatorLayout.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", TextView.class);
    // zhanwei is bound like the others, so the layout must contain it too.
    target.zhanwei = Utils.findRequiredViewAsType(source, R.id.zhanwei, "field 'zhanwei'", TextView.class);
    // Views of the in-page video panel: the trigger text, the Group that shows or hides its
    // members together, the player and its close image.
    target.bacShowVideoDialog = Utils.findRequiredViewAsType(source, R.id.bac_show_video_dialog, "field 'bacShowVideoDialog'", TextView.class);
    target.videoDialogGroup = Utils.findRequiredViewAsType(source, R.id.video_dialog_group, "field 'videoDialogGroup'", Group.class);
    target.dialogVideoPlay = Utils.findRequiredViewAsType(source, R.id.dialog_video_play, "field 'dialogVideoPlay'", StoryVideoView.class);
    target.bacVideoPlayDialogFinish = Utils.findRequiredViewAsType(source, R.id.bac_video_play_dialog_finish, "field 'bacVideoPlayDialogFinish'", ImageView.class);
    // Views of the guide dialog panel: issue text, close image, picture, banner with arrows, hint,
    // button, indicator and the two containers.
    target.bacIssue = Utils.findRequiredViewAsType(source, R.id.bac_issue, "field 'bacIssue'", TextView.class);
    target.bacDialogFinish = Utils.findRequiredViewAsType(source, R.id.bac_dialog_finish, "field 'bacDialogFinish'", ImageView.class);
    target.bacDialogImage = Utils.findRequiredViewAsType(source, R.id.bac_dialog_image, "field 'bacDialogImage'", ImageView.class);
    target.bacDialogBannerView = Utils.findRequiredViewAsType(source, R.id.bac_dialog_banner_view, "field 'bacDialogBannerView'", BannerView.class);
    target.bacDialogLastImage = Utils.findRequiredViewAsType(source, R.id.bac_dialog_last_image, "field 'bacDialogLastImage'", ImageView.class);
    target.bacDialogNextImage = Utils.findRequiredViewAsType(source, R.id.bac_dialog_next_image, "field 'bacDialogNextImage'", ImageView.class);
    target.bacDialogHit = Utils.findRequiredViewAsType(source, R.id.bac_dialog_hit, "field 'bacDialogHit'", TextView.class);
    target.bacDialogImageButton = Utils.findRequiredViewAsType(source, R.id.bac_dialog_image_button, "field 'bacDialogImageButton'", TextView.class);
    target.bacDialogBannerIndicator = Utils.findRequiredViewAsType(source, R.id.bac_dialog_banner_indicator, "field 'bacDialogBannerIndicator'", BannerIndicatorLayout.class);
    target.bacGuideDialogConstraintLayout = Utils.findRequiredViewAsType(source, R.id.bac_guide_dialog_constraintLayout, "field 'bacGuideDialogConstraintLayout'", ConstraintLayout.class);
    target.bacGuideDialog = Utils.findRequiredViewAsType(source, R.id.bac_guide_dialog, "field 'bacGuideDialog'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BacGuideStepFragment target = this.target;
    // A second call finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding holds no fragment
    // once unbind returns.
    this.target = null;

    // From here on, fragment code that runs later, such as a posted callback, sees these fields as
    // null and must check them before use.
    target.titleLeft = null;
    target.titleRight = null;
    target.help = null;
    target.stepBannerView = null;
    target.stepLastImage = null;
    target.stepNextImage = null;
    target.stepBacGuideHit = null;
    target.bannerIndicator = null;
    target.nextButton = null;
    target.zhanwei = null;
    target.bacShowVideoDialog = null;
    target.videoDialogGroup = null;
    target.dialogVideoPlay = null;
    target.bacVideoPlayDialogFinish = null;
    target.bacIssue = null;
    target.bacDialogFinish = null;
    target.bacDialogImage = null;
    target.bacDialogBannerView = null;
    target.bacDialogLastImage = null;
    target.bacDialogNextImage = null;
    target.bacDialogHit = null;
    target.bacDialogImageButton = null;
    target.bacDialogBannerIndicator = null;
    target.bacGuideDialogConstraintLayout = null;
    target.bacGuideDialog = null;
  }
}
