/*
 * A standalone View, not an ArmRocker, that does its own touch handling. A touch along the chosen
 * axis becomes a knob offset of -1..1, and each change is reported as a 0..1 ratio. Letting go, or
 * being disabled mid-drag, puts the knob back in the centre and reports cancel with ratio 0.5.
 * stopExecute also re-centres the knob but tells no one. Any direction other than 1 is treated as
 * sideways.
 */
package com.lanbera.neuro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanbera.neuro.configuration.official.operate.DirectionRockerOperateListener;
import com.lanbera.neuro.configuration.official.operate.OfficialButtonMapInfo;
import com.lanbera.neuro.configuration.official.operate.OfficialOperateViewInterface;

import java.util.List;

/**
 * One-axis rocker bound to one official button: direction 0 slides sideways (ratio 0 left, 1
 * right), direction 1 up and down (0 bottom, 1 top). The knob springs back to the centre when let
 * go, and the listener is told to cancel.
 */
public class MarsRoverDirectionRocker2 extends View implements OfficialOperateViewInterface {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DirectionRockerOperateListener mListener;
    private int mButtonIndex = -1;
    private int mDirection = 0;
    private boolean isEnable = true;
    private boolean isOperate = false;
    // Knob offset from the centre along the axis, -1..1.
    private float mKnob;

    public MarsRoverDirectionRocker2(Context context) {
        this(context, null);
    }

    public MarsRoverDirectionRocker2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only drawing and later touches read the direction; mKnob is kept, so a knob left off-centre
     * is then drawn on the new axis.
     */
    public void setDirection(int direction) {
        mDirection = direction;
        invalidate();
    }

    public void bindAction(List<OfficialButtonMapInfo> buttonMapInfoList, DirectionRockerOperateListener listener) {
        if (buttonMapInfoList == null || buttonMapInfoList.isEmpty() || buttonMapInfoList.get(0).buttonInfo == null) {
            return;
        }
        // Only the first entry is used; a failed bind keeps any earlier binding.
        mButtonIndex = buttonMapInfoList.get(0).buttonInfo.btnIndex;
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The knob's radius is a sixth of the shorter side, and the track is as wide as the knob.
        float knobRadius = Math.min(getWidth(), getHeight()) / 6f;
        mPaint.setColor(Color.argb(96, 255, 255, 255));
        if (mDirection == 1) {
            canvas.drawRect(cx - knobRadius, 0, cx + knobRadius, getHeight(), mPaint);
        } else {
            canvas.drawRect(0, cy - knobRadius, getWidth(), cy + knobRadius, mPaint);
        }
        mPaint.setColor(isOperate ? Color.rgb(254, 131, 45) : Color.WHITE);
        // Travel is half the side minus the knob's radius, so the knob stays inside; a 300 x 100
        // sideways view has knobRadius of about 16.7 and travel of about 133.3.
        float travelX = mDirection == 1 ? 0 : mKnob * (getWidth() / 2f - knobRadius);
        float travelY = mDirection == 1 ? mKnob * (getHeight() / 2f - knobRadius) : 0;
        canvas.drawCircle(cx + travelX, cy + travelY, knobRadius, mPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable || mListener == null || mButtonIndex < 0) {
            // Returning false on ACTION_DOWN means the view receives no further events of that
            // gesture.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                isOperate = true;
                // The touch is divided by the full half side, not the drawn travel; on a 300-wide
                // sideways view, x 225 gives (225 - 150) / 150 = 0.5, which is ratio 0.75.
                float knob = mDirection == 1
                        ? (event.getY() - getHeight() / 2f) / Math.max(1, getHeight() / 2f)
                        : (event.getX() - getWidth() / 2f) / Math.max(1, getWidth() / 2f);
                knob = Math.max(-1, Math.min(1, knob));
                // The listener hears only real changes.
                if (knob != mKnob) {
                    mKnob = knob;
                    mListener.onChange(this, mButtonIndex, ratio());
                }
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

    private float ratio() {
        // Direction 1 is inverted because screen y grows downward: the knob at the top, -1, gives
        // ratio 1.
        return mDirection == 1 ? (1 - mKnob) / 2 : (mKnob + 1) / 2;
    }

    private void cancel() {
        // The guard makes a second cancel, such as disabling after the finger has lifted, report
        // nothing.
        if (isOperate) {
            isOperate = false;
            // The knob is reset before ratio() runs, so onCancel always receives 0.5.
            mKnob = 0;
            invalidate();
            mListener.onCancel(this, mButtonIndex, ratio());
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
        // Clears the drag without calling the listener.
        isOperate = false;
        mKnob = 0;
        invalidate();
    }
}
