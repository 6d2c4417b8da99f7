/*
 * Keeps the title views from onPositionDataProvide and, on each onPageScrolled, interpolates the
 * line's left and right edges between the current and next title into mLineRect, which onDraw
 * paints. setMode changes the edges only at the next onPageScrolled, since the rect is not
 * recomputed there.
 */
package com.lanbera.neuro.widget.indicator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.lanbera.neuro.widget.indicator.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A rounded line along the bottom, under the selected title, that slides between titles while a
 * page scrolls. MODE_MATCH_EDGE spans the whole title, MODE_WRAP_CONTENT only its text (the title
 * less its padding).
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final float mLineHeight;
    private List<View> mTitleViews = new ArrayList<>();
    private int mMode = MODE_MATCH_EDGE;

    public LinePagerIndicator(Context context) {
        super(context);
        // 3dp in pixels: at a density of 2 the line is 6px tall.
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    /**
     * The line takes the first colour.
     */
    public void setColors(Integer... colors) {
        // An empty call keeps the current colour; colours after the first are not read.
        if (colors.length > 0) mPaint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        mTitleViews = titleViews;
    }

    private float left(View v) {
        return mMode == MODE_WRAP_CONTENT ? v.getLeft() + v.getPaddingLeft() : v.getLeft();
    }

    private float right(View v) {
        return mMode == MODE_WRAP_CONTENT ? v.getRight() - v.getPaddingRight() : v.getRight();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTitleViews.isEmpty()) return;
        // Indexes are clamped, so on the last page next is current and the line stays put.
        View current = mTitleViews.get(Math.min(Math.max(position, 0), mTitleViews.size() - 1));
        View next = mTitleViews.get(Math.min(Math.max(position + 1, 0), mTitleViews.size() - 1));
        // Titles with lefts 0 and 100 and rights 80 and 200 at offset 0.5 give l 50 and r 140.
        float l = left(current) + (left(next) - left(current)) * positionOffset;
        float r = right(current) + (right(next) - right(current)) * positionOffset;
        mLineRect.set(l, getHeight() - mLineHeight, r, getHeight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height rounds each end fully.
        canvas.drawRoundRect(mLineRect, mLineHeight / 2, mLineHeight / 2, mPaint);
    }
}
