package com.lanbera.neuro.widget.indicator.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * The mark under the selected title; it must be a View laid over the titles.
 */
public interface IPagerIndicator {
    /**
     * The laid-out title views, in tab order.
     */
    void onPositionDataProvide(List<View> titleViews);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
