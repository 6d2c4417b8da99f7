package com.lanbera.neuro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanbera.neuro.configuration.official.operate.OfficialOperateViewInterface;

/**
 * What the official panel's arm rockers share: a knob that is dragged while operating and told
 * when let go, greyed and released when the panel disables it. Each rocker draws its knob, turns
 * a touch into its ratios and tells its own listener.
 */
public abstract class ArmRocker extends View implements OfficialOperateViewInterface {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected boolean isOperate = false;
    private boolean isEnable = true;

    public ArmRocker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether a listener and a button are bound. */
    protected abstract boolean isBound();

    /** Moves the knob to the touch, telling the listener of each ratio that changes. */
    protected abstract void drag(MotionEvent event);

    /** Tells the listener the knob was let go. */
    protected abstract void release();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable || !isBound()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                isOperate = true;
                drag(event);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancel();
                return true;
            default:
                return true;
        }
    }

    private void cancel() {
        if (isOperate) {
            isOperate = false;
            invalidate();
            release();
        }
    }

    @Override
    public void setEnable(boolean enable) {
        setAlpha(enable ? 1.0F : 0.6F);
        isEnable = enable;
        if (!enable) {
            cancel();
        }
    }

    @Override
    public void stopExecute() {
        isOperate = false;
        invalidate();
    }
}
