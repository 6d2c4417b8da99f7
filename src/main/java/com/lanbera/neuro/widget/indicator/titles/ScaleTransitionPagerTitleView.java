/*
 * A centred, single-line tab title that the indicator switches between two looks: onSelected
 * paints the selected colour and animates back to full size, and onDeselected paints the normal
 * colour and shrinks the title to MIN_SCALE.
 */
package com.lanbera.neuro.widget.indicator.titles;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanbera.neuro.widget.indicator.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title that shows the selected colour at full size and the normal colour a little smaller.
 */
public class ScaleTransitionPagerTitleView extends AppCompatTextView implements IPagerTitleView {
    /**
     * 80% of full size. Scaling changes only how the text is drawn, not the width the title takes
     * in layout.
     */
    private static final float MIN_SCALE = 0.8f;
    private int mSelectedColor;
    private int mNormalColor;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        animate().scaleX(1f).scaleY(1f).start();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        // The scale runs about the view's pivot, which is its centre by default, so the shrunk
        // title stays centred in its slot.
        animate().scaleX(MIN_SCALE).scaleY(MIN_SCALE).start();
    }
}
