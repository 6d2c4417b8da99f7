package com.lanbera.neuro.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.aliya.view.banner.BannerView;

/**
 * Banner that shows a part of the neighbouring pages beside the current one: the pager is inset
 * by the set left and right paddings, and draws outside them.
 */
public class BannerView2 extends BannerView {

    private float mPagerPaddingLeft;
    private float mPagerPaddingRight;

    public BannerView2(Context context) {
        this(context, null);
    }

    public BannerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagerPaddingLeft(float paddingLeft) {
        mPagerPaddingLeft = paddingLeft;
    }

    public void setPagerPaddingRight(float paddingRight) {
        mPagerPaddingRight = paddingRight;
    }

    /**
     * Applies the paddings set before.
     */
    public void setViewPagerPadding() {
        setClipChildren(false);
        getViewPager().setClipToPadding(false);
        getViewPager().setClipChildren(false);
        getViewPager().setPadding((int) mPagerPaddingLeft, 0, (int) mPagerPaddingRight, 0);
    }
}
