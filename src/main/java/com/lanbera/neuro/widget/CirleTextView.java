/*
 * startAnimator builds a looping, linear ValueAnimator from 0 to 360 whose every update stores the
 * sweep in mSweep and redraws. onDraw paints a grey ring, an orange arc of mSweep from the top,
 * and then the text over both. stopAnimator cancels the animator and empties the arc, and it also
 * runs when the view leaves its window.
 */
package com.lanbera.neuro.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text in a ring; while a step runs, an arc goes round the ring once every given duration.
 */
public class CirleTextView extends AppCompatTextView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private ValueAnimator mAnimator;
    private float mSweep;

    public CirleTextView(Context context) {
        this(context, null);
    }

    public CirleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startAnimator(long duration) {
        // Stopping first means only one animator ever writes mSweep, and each start begins from an
        // empty arc.
        stopAnimator();
        mAnimator = ValueAnimator.ofFloat(0, 360);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new LinearInterpolator());
        // With the default restart mode, the arc jumps back to empty at the end of each lap.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            mSweep = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stopAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Resetting the sweep makes the ring show empty once stopped.
        mSweep = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the animator from updating a view that is no longer shown.
        stopAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a sixteenth of the shorter side, but at least 2 pixels; a 48-pixel view
        // gets 3.
        float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 16f);
        mPaint.setStrokeWidth(stroke);
        mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setColor(Color.rgb(0xE5, 0xE5, 0xE5));
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(Color.rgb(0xFE, 0x83, 0x2D));
        canvas.drawArc(mRect, -90, mSweep, false, mPaint);
        // The text is drawn last, so it stays on top of the ring.
        super.onDraw(canvas);
    }
}
