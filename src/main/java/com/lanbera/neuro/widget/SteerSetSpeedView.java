/*
 * Draws a rounded vertical track centred in the view, fills it from the bottom in proportion to
 * the speed and prints the number above it. The space left for that number decides where the bar
 * starts, so drawing and touch mapping both go through barTop(). A touch turns the finger's height
 * along the bar into a speed and a fraction and reports them.
 */
package com.lanbera.neuro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanbera.neuro.R;

/**
 * Vertical speed slider of the rotate and steering editors: the user drags the bar from 0 at the
 * bottom to 100 at the top. Only a touch reports to the listener; setSpeed just shows a value.
 */
public class SteerSetSpeedView extends View {
    /**
     * Upper end of the scale and the divisor for turning speed into fill height and fraction into
     * speed.
     */
    private static final int MAX_SPEED = 100;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mSpeed;
    private SteerSetSpeedListener mListener;

    public SteerSetSpeedView(Context context) {
        this(context, null);
    }

    public SteerSetSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(ContextCompat.getColor(context, R.color.color_333333));
        mTrackPaint.setAlpha(60);
        mFillPaint.setColor(ContextCompat.getColor(context, R.color.color_3782ff));
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.color_333333));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 14 scaled pixels; this size also sets where the bar begins through barTop().
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSteerSetSpeedListener(SteerSetSpeedListener listener) {
        mListener = listener;
    }

    /**
     * Shows speed (clamped to 0..100) without telling the listener.
     */
    public void setSpeed(int speed) {
        mSpeed = Math.max(0, Math.min(MAX_SPEED, speed));
        invalidate();
    }

    private float barTop() {
        // Leaves one and a half text heights above the bar for the number; onDraw and onTouchEvent
        // share it so the drawn bar and the touch mapping line up.
        return getPaddingTop() + mTextPaint.getTextSize() * 1.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A third of the view width, capped at 40dp.
        float barWidth = Math.min(getWidth() / 3f, 40 * getResources().getDisplayMetrics().density);
        float left = (getWidth() - barWidth) / 2f;
        float top = barTop();
        float bottom = getHeight() - getPaddingBottom();
        float radius = barWidth / 2f;
        mRect.set(left, top, left + barWidth, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // The fill top rises from the bottom by the speed share: a bar from y 100 to 500 at speed
        // 25 puts it at 400.
        mRect.top = bottom - (bottom - top) * mSpeed / MAX_SPEED;
        canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
        // Baseline sits half a text height above the bar top.
        canvas.drawText(String.valueOf(mSpeed), getWidth() / 2f, top - mTextPaint.getTextSize() / 2f, mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag; DOWN falls through so the first
                // touch also sets a value.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float top = barTop();
                float height = getHeight() - getPaddingBottom() - top;
                // Share of the bar below the finger, clamped to 0..1: height 600, no padding, bar
                // top 40 gives a bar of 560, and a finger at y 320 gives 280/560 = 0.5, speed 50.
                // A bar of zero or negative height gives 0.
                float progress = height <= 0 ? 0 : Math.max(0, Math.min(1, (getHeight() - getPaddingBottom() - event.getY()) / height));
                int speed = Math.round(progress * MAX_SPEED);
                // Reports only when the rounded speed changes, except that UP always reports so
                // the listener gets the final value.
                if (speed != mSpeed || event.getAction() == MotionEvent.ACTION_UP) {
                    setSpeed(speed);
                    if (mListener != null) {
                        mListener.onSpeedChanged(speed, progress);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    public interface SteerSetSpeedListener {
        /**
         * speed 0..100; progress is the same as a fraction of the bar.
         */
        void onSpeedChanged(int speed, float progress);
    }
}
