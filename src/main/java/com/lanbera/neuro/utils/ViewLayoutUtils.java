/*
 * Combines dimension resources, the real display size from ScreenUtils and cutout insets from an
 * Activity's root window insets. The margin setters resolve a pixel value and write it into the
 * view's MarginLayoutParams. They then call setLayoutParams so that the change triggers a new
 * layout. The Activity overloads add an inset only once the window has insets; before that they
 * give the plain margin.
 */
package com.lanbera.neuro.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbera.neuro.R;

/**
 * Sizes and margins of the landscape pages. Every page keeps the common margin (dp_20) to the
 * screen's left and right edges; with an Activity, a display cutout's inset is added to it.
 */
public class ViewLayoutUtils {

    public static int getDimensionDp(int dimenId) {
        return getDimensionDp(Utils.getApp(), dimenId);
    }

    /**
     * Despite the name, this returns pixels: the dimension converted for the display and rounded
     * to whole pixels.
     */
    public static int getDimensionDp(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static int getWidth() {
        return ScreenUtils.getRealScreenWidth(Utils.getApp());
    }

    public static int getHeight() {
        return ScreenUtils.getRealScreenHeight(Utils.getApp());
    }

    public static int getMargin() {
        return getDimensionDp(R.dimen.dp_20);
    }

    public static int getMargin(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        // The larger side inset is used, so both sides get the same margin. Example: dp_20 at 3x
        // is 60, and a left cutout of 80 gives 140.
        return getMargin() + (cutout == null ? 0 : Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
    }

    /** The screen width less the cutout's insets on both sides. */
    public static int getSubtractMarginWidth(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        // Both insets are subtracted: a width of 2340 with an 80-pixel left cutout gives 2260.
        return getWidth() - (cutout == null ? 0 : cutout.getSafeInsetLeft() + cutout.getSafeInsetRight());
    }

    public static void setCommLeftMargen(View view) {
        setLeftMargen(view, getMargin());
    }

    public static void setCommLeftMargen(View view, Activity activity) {
        setLeftMargen(view, getMargin(activity));
    }

    public static void setCommRightMargen(View view) {
        setRightMargen(view, getMargin());
    }

    public static void setCommRightMargen(View view, Activity activity) {
        setRightMargen(view, getMargin(activity));
    }

    public static void setCommMargen(View view, Activity activity) {
        setLeftMargen(view, getMargin(activity));
        setRightMargen(view, getMargin(activity));
    }

    public static void setLeftMargen(View view, int margin) {
        // The view's params must be MarginLayoutParams; any other type throws ClassCastException
        // here.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = margin;
        // The start margin is set too because, once set, it takes precedence over leftMargin when
        // the layout resolves its direction. The end margin below works the same way.
        params.setMarginStart(margin);
        view.setLayoutParams(params);
    }

    public static void setRightMargen(View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.rightMargin = margin;
        params.setMarginEnd(margin);
        view.setLayoutParams(params);
    }

    public static void setTopMargen(View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = margin;
        view.setLayoutParams(params);
    }

    /** Width in pixels; the height follows from width / height = ratio. */
    public static void setLayoutParams(View view, float width, float ratio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) width;
        // The height is width / ratio, truncated: a width of 300 with a ratio of 1.5 gives 200.
        params.height = (int) (width / ratio);
        view.setLayoutParams(params);
    }

    /** Puts the view at its parent's right end. */
    public static void setRightGravity(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Params of other parent types are left unchanged but are still reapplied below.
        if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_END);
        } else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        } else if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }
        view.setLayoutParams(params);
    }

    /** 0 removes the drawable. */
    public static void setDrawableLeft(TextView view, int drawableId) {
        // This sets all four compound drawables, so any right, top or bottom drawable is cleared.
        // The right-hand setter likewise clears the left one.
        view.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
    }

    public static void setDrawableRight(TextView view, int drawableId) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
    }

    private static DisplayCutout getCutout(Activity activity) {
        // Display cutouts are reported only from API 28 (Android 9); earlier versions give no
        // inset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        // The insets are null while the decor view is not attached, so an early call sees no
        // cutout.
        return insets == null ? null : insets.getDisplayCutout();
    }
}
