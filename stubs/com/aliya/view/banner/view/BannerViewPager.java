package com.aliya.view.banner.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the aliya banner library's {@code BannerViewPager}: the {@link ViewPager} inside a
 * {@link com.aliya.view.banner.BannerView}; its {@code OnPageChangeListener} is ViewPager's.
 */
public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
