package com.aliya.view.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the aliya banner library's {@code BannerIndicatorLayout}: a row with one view per
 * distinct page of a {@link BannerView}, made by an {@link IndicatorAdapter}; the current page's
 * view is selected.
 */
public class BannerIndicatorLayout extends LinearLayout {

    private static final int GAP_DP = 5;

    /**
     * Makes the indicator views and hears how the banner scrolls.
     */
    public interface IndicatorAdapter {

        /**
         * @param convertView the view shown before at this index, to reuse, or null
         */
        View getView(int index, View convertView, ViewGroup parent);

        /**
         * @param curRatio  how much of the current page still shows (1 to 0)
         * @param nextRatio how much of the next page shows (0 to 1)
         */
        void onPagerScrolled(int curIndex, View curView, float curRatio, int nextIndex, View nextView, float nextRatio);
    }

    private IndicatorAdapter adapter;
    private BannerView banner;
    private PagerAdapter observedAdapter;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    public BannerIndicatorLayout(Context context) {
        this(context, null);
    }

    public BannerIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        GradientDrawable gap = new GradientDrawable();
        int gapPx = Math.round(GAP_DP * getResources().getDisplayMetrics().density);
        gap.setSize(gapPx, gapPx);
        setDividerDrawable(gap);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public void setupWithBanner(BannerView banner) {
        this.banner = banner;
        banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int count = getChildCount();
                if (adapter == null || position >= count) {
                    return;
                }
                int next = (position + 1) % count;
                adapter.onPagerScrolled(position, getChildAt(position), 1 - positionOffset,
                        next, getChildAt(next), positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        banner.getViewPager().addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter,
                                         @Nullable PagerAdapter newAdapter) {
                refresh();
            }
        });
        refresh();
    }

    private void refresh() {
        BannerPagerAdapter pagerAdapter = banner == null ? null : banner.getAdapter();
        if (observedAdapter != pagerAdapter) {
            if (observedAdapter != null) {
                observedAdapter.unregisterDataSetObserver(dataSetObserver);
            }
            observedAdapter = pagerAdapter;
            if (pagerAdapter != null) {
                pagerAdapter.registerDataSetObserver(dataSetObserver);
            }
        }
        int count = adapter == null || pagerAdapter == null ? 0 : pagerAdapter.getTruthCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View view = adapter.getView(i, old, this);
            if (view != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(view, i);
            }
        }
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
        if (banner != null) {
            select(banner.getCurrentItem());
        }
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
