package com.lanbera.neuro.widget.indicator.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies the titles and the indicator line of a CommonNavigator.
 */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
