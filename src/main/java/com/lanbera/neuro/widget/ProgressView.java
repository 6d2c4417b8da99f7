/*
 * Draws a light-grey rounded track over the whole view, then an orange rounded fill from the left
 * edge whose width is the progress share of the view width.
 */
package com.lanbera.neuro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal rounded progress bar, 0 to 100.
 */
public class ProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped, e.g. 150 becomes 100 and -5 becomes 0, so the fill never
        // passes the track.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as corner radius gives pill-shaped ends.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(Color.rgb(0xE5, 0xE5, 0xE5));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // Only the right edge of the reused rect moves; width 300 at progress 40 ends the fill at
        // x 120.
        mRect.right = getWidth() * mProgress / 100f;
        mPaint.setColor(Color.rgb(0xFE, 0x83, 0x2D));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
