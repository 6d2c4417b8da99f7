/*
 * Restyles view backgrounds with GradientDrawable. setColor and the two setStrokeColor methods
 * edit the view's existing background, which must be a GradientDrawable, after calling mutate().
 * The other setters build a new GradientDrawable from a corner radius or radii, a solid colour or
 * gradient colours and, in two of them, a 1dp stroke, and then replace the background. getColor
 * resolves a colour resource without needing a view.
 */
package com.lanbera.neuro.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanbera.neuro.R;

public class ViewColorUtils {
    /**
     * 设置statedrawable的背景色
     *
     * @param view
     * @param color
     */
    public static void setColor(View view, int color) {
        // mutate() gives this view its own drawable state, so views sharing the same background
        // resource don't change colour together; a background of any other drawable type makes the
        // cast throw.
        GradientDrawable drawable = (GradientDrawable) view.getBackground().mutate();
        drawable.setColor(color);
    }

    public static void setStrokeColor(View view, int color) {
        GradientDrawable drawable = (GradientDrawable) view.getBackground().mutate();
        // The stroke is 1dp, converted to pixels for the screen density.
        drawable.setStroke(DensityUtils.dip2px(view.getContext(), 1), color);
    }

    public static void setStrokeColor(View view, int color, int iDpWidth) {
        GradientDrawable drawable = (GradientDrawable) view.getBackground().mutate();
        // iDpWidth is in dp and is converted to pixels before the stroke is set.
        drawable.setStroke(DensityUtils.dip2px(view.getContext(), iDpWidth), color);
    }

    public static void setGradientTopToBottomColor(View view, int[] colorsTwo) {
        GradientDrawable gd = new GradientDrawable();
        // The dp_180 radius rounds the ends fully whenever it is more than half the view's height;
        // colours run top to bottom, GradientDrawable's default orientation.
        gd.setCornerRadius(ViewLayoutUtils.getDimensionDp(view.getContext(), R.dimen.dp_180));
        gd.setColors(colorsTwo);
        view.setBackground(gd);
    }

    public static void setShapeSolidBg(View view, int color, int iRadius) {
        GradientDrawable gd = new GradientDrawable();
        // iRadius is applied as raw pixels, unlike the dimension resources used elsewhere in this
        // class.
        gd.setCornerRadius(iRadius);
        gd.setColor(color);
        view.setBackground(gd);
    }

    public static void setShapeSolidRadii(View view, int color, float[] Radii) {
        GradientDrawable gd = new GradientDrawable();
        // Radii needs eight values, an x/y pair per corner, ordered top-left, top-right,
        // bottom-right, bottom-left.
        gd.setCornerRadii(Radii);
        gd.setColor(color);
        view.setBackground(gd);
    }


    public static void setShapeStoreBg180(View view, int bgColor,int storeColor) {
        GradientDrawable gd = new GradientDrawable();

        int iRadius = ViewLayoutUtils.getDimensionDp(view.getContext(), R.dimen.dp_180);
        gd.setCornerRadius(iRadius);
        gd.setColor(bgColor);
        // Stroke width comes from the dp_1 dimension, so it scales with density, while the radius
        // still comes from dp_180.
        int iStokeWidth = ViewLayoutUtils.getDimensionDp(view.getContext(), R.dimen.dp_1);
        gd.setStroke(iStokeWidth, storeColor);
        view.setBackground(gd);
    }

    public static void setShapeStoreBg(View view, int bgColor,int storeColor,int iRadius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(iRadius);
        gd.setColor(bgColor);
        // Only the stroke width is density-scaled here; iRadius stays in pixels.
        int iStokeWidth = ViewLayoutUtils.getDimensionDp(view.getContext(), R.dimen.dp_1);
        gd.setStroke(iStokeWidth, storeColor);
        view.setBackground(gd);
    }

    public static void setGradientTopToBottom(View view, int[] colorsTwo,int iRadius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(iRadius);
        gd.setColors(colorsTwo);
        view.setBackground(gd);
    }

    public static void setGradientRadii(View view, int[] colorsTwo, float[] Radii) {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadii(Radii);
        gd.setColors(colorsTwo);
        view.setBackground(gd);
    }


    /**
     * 根据资源文件获取颜色值
     *
     * @param drawable
     * @return
     */
    public static int getColor(int drawable) {
        // Reads through the application context from Utils.getApp(); the parameter is a colour
        // resource id despite its name.
        return ContextCompat.getColor(Utils.getApp(), drawable);
    }
}
