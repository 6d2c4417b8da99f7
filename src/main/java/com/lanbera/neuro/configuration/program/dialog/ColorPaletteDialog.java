/*
 * Shows a hue-and-saturation color picker dialog and reports the chosen ARGB color through a
 * listener. The caller sets the initial color with setColor before the view is built. initView
 * then wires the hue bar to drive the SV box's base color. Each SV change can update selectedColor
 * and always refreshes the preview swatch, which merges in the alpha taken from the initial color.
 * Confirm dismisses the dialog and then reports the color.
 */
package com.lanbera.neuro.configuration.program.dialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFragment;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewColorUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.lanbera.neuro.widget.colorpicker.hsv.HuePicker;
import com.lanbera.neuro.widget.colorpicker.hsv.SVPicker;

public class ColorPaletteDialog extends BaseDialogFragment {

    private SVPicker svBox;
    private int selectedColor;
    /**
     * Overwritten from the initial color's top byte in setViews, so an initial color of 0 leaves
     * alpha at 0.
     */
    private int alpha = 255;

    private OnColorSelectedListener mOnColorSelectedListener;

    private View skeletonSelectColorBgView;//背景浅灰色块
    private View skeletonSelectColor;//预览色块

    public ColorPaletteDialog() {
        this.outsideCancelAble = false;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hsv_color_picker, container, false);
        ViewColorUtils.setShapeSolidBg(view, ViewColorUtils.getColor(R.color.white), ViewLayoutUtils.getDimensionDp(R.dimen.dp_10));
        setViews(selectedColor, view);
        return view;
    }

    private void setViews(int initialColor, View view) {
        HuePicker huePicker = view.findViewById(R.id.hueBar);
        skeletonSelectColorBgView = view.findViewById(R.id.skeleton_select_color_bg_view);
        ViewColorUtils.setShapeSolidBg(skeletonSelectColorBgView, Color.parseColor("#BBBBC8"), ViewLayoutUtils.getDimensionDp(R.dimen.dp_180));
        skeletonSelectColor = view.findViewById(R.id.skeleton_select_color);
        ViewColorUtils.setShapeSolidBg(skeletonSelectColor, 0, ViewLayoutUtils.getDimensionDp(R.dimen.dp_180));
        // The lambda reads svBox only when it runs, so svBox must be assigned before
        // huePicker.setInitialColor is called.
        huePicker.setOnHueChangeListener((color, isManual) -> svBox.setBaseColor(color, isManual));
        svBox = view.findViewById(R.id.SVBox);
        svBox.setOnSVChangeListener((color, isManual) -> {
            // When isManual is false, selectedColor keeps its value and only the preview is
            // refreshed.
            if (isManual) {
                ColorPaletteDialog.this.selectedColor = color;
            }
            updatePreviewBox();
        });
        // The alpha is read first, because the preview updates below already apply it.
        getInitialTPColor(initialColor);
        huePicker.setInitialColor(initialColor);
        svBox.setInitialColor(initialColor);
        // Cancel only dismisses, and the listener is not called.
        ViewClickUtils.setClick(view.findViewById(R.id.img_cancel), v -> dismiss());
        ViewClickUtils.setClick(view.findViewById(R.id.img_confirm), v -> {
            dismiss();
            if (mOnColorSelectedListener != null) {
                mOnColorSelectedListener.onColorSelected(this, selectedColor);
            }
        });
    }

    /**
     * Read only when the view is built; a call made afterwards changes what confirm reports but
     * not the pickers or the preview.
     */
    public void setColor(int color) {
        selectedColor = color;
    }

    private void updatePreviewBox() {
        // Keeps the RGB bits and replaces the alpha byte: with alpha 0x80 and selectedColor
        // 0xFFFF0000, the result is 0x80FF0000. The cast requires the swatch background to be a
        // GradientDrawable.
        selectedColor = (selectedColor & 0xFFFFFF) | (alpha << 24);
        GradientDrawable drawable = (GradientDrawable) skeletonSelectColor.getBackground();
        drawable.setColor(selectedColor);
    }

    private void getInitialTPColor(int initialColor) {
        // Example: 0x80336699 masks to 0x80000000, and the unsigned shift gives 128 rather than a
        // negative value.
        alpha = (initialColor & 0xFF000000) >>> 24;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener onColorSelectedListener) {
        mOnColorSelectedListener = onColorSelectedListener;
    }

    public interface OnColorSelectedListener {
        void onColorSelected(BaseDialogFragment baseDialogFragment, int color);
    }

}
