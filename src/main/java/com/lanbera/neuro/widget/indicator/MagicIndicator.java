/*
 * Holds at most one CommonNavigator as a full-size child and forwards page events to it; both
 * forwarding methods do nothing until setNavigator has run.
 */
package com.lanbera.neuro.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanbera.neuro.widget.indicator.commonnavigator.CommonNavigator;

/**
 * Holder of a tab indicator. Page events from a pager, or set by hand, are passed to the
 * navigator it shows.
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Removing earlier children first keeps a single navigator inside.
        removeAllViews();
        mNavigator = navigator;
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageSelected(int position) {
        // Events before a navigator is set are dropped, not stored; the navigator keeps the
        // position.
        if (mNavigator != null) mNavigator.onPageSelected(position);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
}
