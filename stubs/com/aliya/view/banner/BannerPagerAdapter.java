package com.aliya.view.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Stand-in for the aliya banner library's {@code BannerPagerAdapter}: pages made by
 * {@link #getItem}; a looping adapter repeats its {@link #getTruthCount()} pages many times over,
 * so that the banner can be swiped past either end.
 */
public abstract class BannerPagerAdapter extends PagerAdapter {

    private static final int LOOP_TIMES = 1000;

    private final boolean loop;

    public BannerPagerAdapter() {
        this(true);
    }

    public BannerPagerAdapter(boolean loop) {
        this.loop = loop;
    }

    /**
     * The number of distinct pages.
     */
    public abstract int getTruthCount();

    /**
     * The view of distinct page {@code position}.
     */
    protected abstract View getItem(ViewGroup container, int position);

    boolean isLoop() {
        return loop;
    }

    @Override
    public int getCount() {
        int truthCount = getTruthCount();
        return loop && truthCount > 1 ? truthCount * LOOP_TIMES : truthCount;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getItem(container, position % getTruthCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
