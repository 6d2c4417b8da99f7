package com.lanbera.neuro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanbera.neuro.configuration.official.operate.OfficialButtonMapInfo;

import java.util.List;

/**
 * Rocker of an arm joint that turns, bound to one official button: the knob runs round a ring,
 * and the listener is told its turn as a ratio from 0 (at the bottom, going clockwise) to 1. The
 * knob stays where it is let go, so the joint holds its angle.
 */
public class ArmCircleRocker extends ArmRocker {

    private OnOperateListener mListener;
    private int mButtonIndex = -1;
    // Turn of the knob, 0..1.
    private float mRatio;

    public ArmCircleRocker(Context context) {
        this(context, null);
    }

    public ArmCircleRocker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindAction(List<OfficialButtonMapInfo> buttonMapInfoList, OnOperateListener listener) {
        if (buttonMapInfoList == null || buttonMapInfoList.isEmpty() || buttonMapInfoList.get(0).buttonInfo == null) {
            return;
        }
        mButtonIndex = buttonMapInfoList.get(0).buttonInfo.btnIndex;
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float knobRadius = radius / 4;
        mPaint.setColor(Color.argb(96, 255, 255, 255));
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(isOperate ? Color.rgb(254, 131, 45) : Color.WHITE);
        double angle = Math.PI / 2 + mRatio * 2 * Math.PI;
        canvas.drawCircle(cx + (float) Math.cos(angle) * (radius - knobRadius),
                cy + (float) Math.sin(angle) * (radius - knobRadius), knobRadius, mPaint);
    }

    @Override
    protected boolean isBound() {
        return mListener != null && mButtonIndex >= 0;
    }

    @Override
    protected void drag(MotionEvent event) {
        double angle = Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f) - Math.PI / 2;
        float ratio = (float) (((angle % (2 * Math.PI)) + 2 * Math.PI) % (2 * Math.PI) / (2 * Math.PI));
        if (ratio != mRatio) {
            mRatio = ratio;
            mListener.onChange(this, mButtonIndex, mRatio);
        }
    }

    @Override
    protected void release() {
        mListener.onCancel(this, mButtonIndex, mRatio);
    }

    public interface OnOperateListener {
        void onChange(ArmCircleRocker view, int buttonIndex, float ratio);

        void onCancel(ArmCircleRocker view, int buttonIndex, float ratio);
    }
}
