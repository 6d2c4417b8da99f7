/*
 * setProgress clamps and stores the sweep and asks for a redraw; onDraw then paints a full grey
 * ring and, over it, an orange arc of that sweep.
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
 * Ring that fills clockwise from the top; the progress is given in degrees (0 to 360).
 */
public class CircleProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mDegrees;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(int degrees) {
        // Out-of-range values are pinned, so 400 becomes 360 and -5 becomes 0.
        mDegrees = Math.max(0, Math.min(360, degrees));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        mPaint.setStrokeWidth(stroke);
        // The stroke is centred on the oval's outline, so insetting the oval by the stroke keeps
        // the line inside the view; a 120 x 120 view gets a stroke of 10 and an oval from 10 to
        // 110.
        mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setColor(Color.rgb(0xE5, 0xE5, 0xE5));
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(Color.rgb(0xFE, 0x83, 0x2D));
        // In Canvas angles -90 is the top, and a positive sweep runs clockwise.
        canvas.drawArc(mRect, -90, mDegrees, false, mPaint);
    }
}
