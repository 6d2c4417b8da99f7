/*
 * Fills the fragment's @BindView fields from an inflated view tree and later clears them. The
 * constructor looks up each id under source and casts the view to the field's type. Butterknife's
 * findRequiredViewAsType throws when an id is missing or the view has another type, and it names
 * the quoted field in the message. unbind nulls every field so the fragment no longer holds the
 * views, and it can succeed only once per binding.
 */
package com.lanbera.neuro.device.newconnect;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbera.neuro.R;
import com.lanbera.neuro.widget.rclayout.RCImageView;

public class BrainSetRouterFragment_ViewBinding implements Unbinder {
  private BrainSetRouterFragment target;

  /**
   * Every id must exist in source's layout. One missing view makes construction fail before the
   * later fields are set.
   */
  public BrainSetRouterFragment_ViewBinding(BrainSetRouterFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.rightText, "field 'rightText'", TextView.class);
    target.wifiName = Utils.findRequiredViewAsType(source, R.id.wifiName, "field 'wifiName'", TextView.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    target.showPassword = Utils.findRequiredViewAsType(source, R.id.show_password, "field 'showPassword'", ImageView.class);
    target.creatQrcode = Utils.findRequiredViewAsType(source, R.id.creat_qrcode, "field 'creatQrcode'", TextView.class);
    target.cardview = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'cardview'", CardView.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", ConstraintLayout.class);
    target.editBg = Utils.findRequiredViewAsType(source, R.id.edit_bg, "field 'editBg'", LinearLayout.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    target.hitLinear = Utils.findRequiredViewAsType(source, R.id.hit_linear, "field 'hitLinear'", LinearLayout.class);
    target.imgWifiQrcode = Utils.findRequiredViewAsType(source, R.id.img_wifi_qrcode, "field 'imgWifiQrcode'", RCImageView.class);
    target.restQrCode = Utils.findRequiredViewAsType(source, R.id.rest_qrCode, "field 'restQrCode'", TextView.class);
    target.creatQrCodeRightImage = Utils.findRequiredViewAsType(source, R.id.creat_qr_code_right_image, "field 'creatQrCodeRightImage'", ImageView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.creatQrCodeRightlayout = Utils.findRequiredViewAsType(source, R.id.creat_qr_code_rightlayout, "field 'creatQrCodeRightlayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    BrainSetRouterFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first also drops the binding's own hold on the fragment.
    this.target = null;

    target.title = null;
    target.rightText = null;
    target.wifiName = null;
    target.passwordEdit = null;
    target.showPassword = null;
    target.creatQrcode = null;
    target.cardview = null;
    target.linear = null;
    target.editBg = null;
    target.confirm = null;
    target.hitLinear = null;
    target.imgWifiQrcode = null;
    target.restQrCode = null;
    target.creatQrCodeRightImage = null;
    target.next = null;
    target.root = null;
    target.creatQrCodeRightlayout = null;
  }
}
