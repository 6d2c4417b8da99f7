/*
 * Builds one title view per adapter index into a horizontal LinearLayout and lays the adapter's
 * indicator over it as a second full-size child. It stores the last position and offset so that
 * onLayout, once title bounds are known, can hand the titles to the indicator and replay that
 * state. onPageSelected updates titles and indicator; onPageScrolled moves only the indicator.
 */
package com.lanbera.neuro.widget.indicator.commonnavigator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanbera.neuro.widget.indicator.commonnavigator.abs.CommonNavigatorAdapter;
import com.lanbera.neuro.widget.indicator.commonnavigator.abs.IPagerIndicator;
import com.lanbera.neuro.widget.indicator.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from a CommonNavigatorAdapter, with its indicator drawn over them. The selected
 * title and the indicator's place follow onPageSelected and onPageScrolled.
 */
public class CommonNavigator extends FrameLayout {
    private final LinearLayout mTitleContainer;
    /**
     * Same views in the same order as mTitleContainer's children; each must also be an
     * IPagerTitleView, since onPageSelected casts them.
     */
    private final List<View> mTitleViews = new ArrayList<>();
    private IPagerIndicator mIndicator;
    private int mPosition;
    private float mPositionOffset;

    public CommonNavigator(Context context) {
        super(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mTitleContainer.removeAllViews();
        mTitleViews.clear();
        // The old indicator is removed so one adapter's indicator does not stack on another's.
        if (mIndicator != null) removeView((View) mIndicator);
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            mTitleViews.add(title);
            mTitleContainer.addView(title, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        mIndicator = adapter.getIndicator(getContext());
        // Added after the title container, so the FrameLayout draws it on top.
        if (mIndicator != null) {
            addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Replays the last selected position onto the new titles; an index past the new count
        // leaves every title deselected.
        onPageSelected(mPosition);
    }

    public void onPageSelected(int position) {
        mPosition = position;
        mPositionOffset = 0;
        for (int i = 0; i < mTitleViews.size(); i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleViews.get(i);
            if (i == position) {
                title.onSelected(i, mTitleViews.size());
            } else {
                title.onDeselected(i, mTitleViews.size());
            }
        }
        // Offset 0 snaps the indicator straight onto the selected title.
        if (mIndicator != null) mIndicator.onPageScrolled(position, 0, 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mIndicator != null) {
            // The same list object is passed, not a copy, so the indicator sees later setAdapter
            // changes to it.
            mIndicator.onPositionDataProvide(mTitleViews);
            mIndicator.onPageScrolled(mPosition, mPositionOffset, 0);
        }
    }
}
