/*
 * Each setter stores its value and calls applyValues, which returns at once until initView has
 * found the views and then runs it; so values may be set before or after the dialog is shown.
 * applyValues redraws every part from the stored fields each time, so the latest setter wins.
 */
package com.lanbera.neuro.base;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.lanbera.neuro.R;
import com.lanbera.neuro.utils.LanguageUtils;

/**
 * Dialog with a message or a custom content view and up to two buttons (confirm, cancel) or one
 * single confirm button. Values set before the view exists are applied when it is created. A
 * button calls its listener; the caller dismisses the dialog.
 */
public class BaseNoTitleDialogFragment2 extends BaseDialogFragment {
    protected TextView tvTitle;
    protected TextView tvMessage;
    protected TextView tvConfirm;
    protected TextView tvCancel;
    protected TextView tvBottom;
    protected FrameLayout flContent;
    protected String title;
    private String message;
    private View content;
    private String confirmText;
    private String cancelText;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private boolean singleConfirm;
    /**
     * A value of 0 is treated as unset and leaves the layout's text color.
     */
    private int messageColor;
    /**
     * Only the first element of each color array is read, in setBackground.
     */
    private int[] confirmBgColor;
    private int[] cancelBgColor;
    private int[] cancelStrokeColor;
    private int cancelTextColor;
    private String bottomText;
    /**
     * Drawable resource id for the left of the bottom text; 0 draws no drawable.
     */
    private int bottomLeftDrawable;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_base_title2, container, false);
        tvTitle = root.findViewById(R.id.dialog_title);
        tvMessage = root.findViewById(R.id.dialog_message);
        flContent = root.findViewById(R.id.dialog_content);
        tvConfirm = root.findViewById(R.id.dialog_confirm);
        tvCancel = root.findViewById(R.id.dialog_cancel);
        tvBottom = root.findViewById(R.id.dialog_bottom);
        // The lambdas read the listener fields at click time, so a listener set after the view
        // exists takes effect without new registration.
        tvConfirm.setOnClickListener(v -> onButton(v, confirmListener));
        tvCancel.setOnClickListener(v -> onButton(v, cancelListener));
        applyValues();
        return root;
    }

    /**
     * A button without a listener dismisses the dialog; one with a listener only calls it.
     */
    private void onButton(View button, View.OnClickListener listener) {
        if (listener != null) {
            listener.onClick(button);
        } else {
            dismiss();
        }
    }

    protected void applyValues() {
        // tvMessage is non-null only after initView, so setters called earlier just store their
        // values.
        if (tvMessage == null) {
            return;
        }
        // A null or empty title hides the title line; setText(null) shows no text.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvTitle.setText(title);
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        tvMessage.setText(message);
        if (messageColor != 0) {
            tvMessage.setTextColor(messageColor);
        }
        // All children are removed first, so repeated applyValues calls never add the content
        // twice.
        flContent.removeAllViews();
        if (content != null) {
            // A view can have only one parent and addView throws when it already has one, so the
            // content is detached from any earlier container, such as a previous view of this
            // dialog.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            flContent.addView(content);
        }
        tvConfirm.setText(confirmText);
        // The confirm button shows when text or a listener was set; with neither, it is hidden.
        tvConfirm.setVisibility(confirmText == null && confirmListener == null ? View.GONE : View.VISIBLE);
        tvCancel.setText(cancelText);
        // In single-confirm mode the cancel button stays hidden whatever cancel text or listener
        // is set; nothing resets singleConfirm.
        tvCancel.setVisibility(singleConfirm || (cancelText == null && cancelListener == null) ? View.GONE : View.VISIBLE);
        // Without colors, setBackground returns early and keeps the layout's background.
        setBackground(tvConfirm, confirmBgColor, null);
        setBackground(tvCancel, cancelBgColor, cancelStrokeColor);
        if (cancelTextColor != 0) {
            tvCancel.setTextColor(cancelTextColor);
        }
        tvBottom.setVisibility(TextUtils.isEmpty(bottomText) ? View.GONE : View.VISIBLE);
        tvBottom.setText(bottomText);
        // Passing 0 here clears any left drawable set before.
        tvBottom.setCompoundDrawablesWithIntrinsicBounds(bottomLeftDrawable, 0, 0, 0);
    }

    private void setBackground(View view, int[] colors, int[] strokeColors) {
        if (colors == null && strokeColors == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        // The corner radius and the stroke width come from dimension resources in pixels; the
        // stroke width is truncated by the int cast, for example 2.625 px becomes 2.
        drawable.setCornerRadius(view.getResources().getDimension(R.dimen.dp_5));
        if (colors != null) {
            drawable.setColor(colors[0]);
        }
        if (strokeColors != null) {
            drawable.setStroke((int) view.getResources().getDimension(R.dimen.dp_1), strokeColors[0]);
        }
        view.setBackground(drawable);
    }

    private static String text(@StringRes int id) {
        // An id of 0 maps to null instead of a lookup, so setTitle(0) or setMessage(0) hides that
        // line, and setConfirmClickListener(0, null) hides the confirm button.
        return id == 0 ? null : LanguageUtils.getLanguageString(id);
    }

    public void setTitle(@StringRes int id) {
        setTitle(text(id));
    }

    public void setTitle(String title) {
        this.title = title;
        applyValues();
    }

    public void setMessage(@StringRes int id) {
        setMessage(text(id));
    }

    public void setMessage(String message) {
        this.message = message;
        applyValues();
    }

    public void setMessageColor(int color) {
        this.messageColor = color;
        applyValues();
    }

    public void setContent(View content) {
        this.content = content;
        applyValues();
    }

    public void setConfirmClickListener(@StringRes int id, View.OnClickListener listener) {
        setConfirmClickListener(text(id), listener);
    }

    public void setConfirmClickListener(String text, View.OnClickListener listener) {
        this.confirmText = text;
        this.confirmListener = listener;
        applyValues();
    }

    public void setCancelClickListener(@StringRes int id, View.OnClickListener listener) {
        setCancelClickListener(text(id), listener);
    }

    public void setCancelClickListener(String text, View.OnClickListener listener) {
        this.cancelText = text;
        this.cancelListener = listener;
        applyValues();
    }

    public void setSingConfirmClickListener(@StringRes int id, View.OnClickListener listener) {
        setSingConfirmClickListener(text(id), listener);
    }

    public void setSingConfirmClickListener(String text, View.OnClickListener listener) {
        // The flag is set before the confirm text is stored, so the applyValues call inside
        // setConfirmClickListener already hides the cancel button.
        singleConfirm = true;
        setConfirmClickListener(text, listener);
    }

    public void setConfirmBgColor(int[] colors) {
        this.confirmBgColor = colors;
        applyValues();
    }

    public void setCancleBgColor(int[] colors) {
        this.cancelBgColor = colors;
        applyValues();
    }

    /**
     * Stroke colors apply to the cancel button only; the confirm background never gets a stroke.
     */
    public void setCancleStoreBgColor(int[] colors) {
        this.cancelStrokeColor = colors;
        applyValues();
    }

    public void setCancleTextColor(int color) {
        this.cancelTextColor = color;
        applyValues();
    }

    public void setTvBottomText(String text) {
        this.bottomText = text;
        applyValues();
    }

    public void setTvBottomLeftDrawable(int drawableRes) {
        this.bottomLeftDrawable = drawableRes;
        applyValues();
    }
}
