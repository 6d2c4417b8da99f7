package com.aliya.view.banner.magic;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the aliya banner library's {@code GalleryPageTransformer}: pages of a padded
 * {@link ViewPager} stand {@code pageMargin} pixels apart; the centred page is drawn at
 * {@code maxScale}, and its neighbours shrink towards {@code minScale} as they move one page away.
 */
public class GalleryPageTransformer implements ViewPager.PageTransformer {

    private final ViewPager viewPager;
    private final int pageMargin;
    private final float maxScale;
    private final float minScale;

    public GalleryPageTransformer(ViewPager viewPager, int pageMargin, float maxScale, float minScale) {
        this.viewPager = viewPager;
        this.pageMargin = pageMargin;
        this.maxScale = maxScale;
        this.minScale = minScale;
        viewPager.setPageMargin(pageMargin);
        viewPager.setClipToPadding(false);
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        int clientWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
        if (clientWidth <= 0) {
            return;
        }
        // Distance of the page from the centred slot, in pages: 0 centred, -1 / 1 one page aside.
        float offset = (float) (page.getLeft() - viewPager.getScrollX() - viewPager.getPaddingLeft())
                / (clientWidth + pageMargin);
        float scale = Math.max(minScale, maxScale - Math.abs(offset) * (maxScale - minScale));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
