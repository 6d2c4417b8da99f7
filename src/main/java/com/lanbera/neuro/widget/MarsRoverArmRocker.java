/*
 * Draws a round pad and a knob; a drag turns the touch's offset from the centre into -1..1 on each
 * axis and reports the sideways value to the first button and the up-and-down value to the second.
 * ArmRocker calls drag and release only while isBound holds, that is when a listener and a first
 * button are bound. The knob is not re-centred on release.
 */
package com.lanbera.neuro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanbera.neuro.configuration.official.operate.OfficialButtonMapInfo;

import java.util.List;

/**
 * Two-axis rocker of an arm. Dragging the knob sideways drives the first bound button, up and
 * down the second; each axis reports a ratio from 0 (left / bottom) to 1 (right / top). The knob
 * stays where it is let go, so the arm holds its pose.
 */
public class MarsRoverArmRocker extends ArmRocker {

    private OnOperateListener mListener;
    private int mFirstButtonIndex = -1;
    private int mSecondButtonIndex = -1;
    // Knob offset from the centre, -1..1 on each axis (y grows downwards).
    private float mKnobX, mKnobY;

    public MarsRoverArmRocker(Context context) {
        this(context, null);
    }

    public MarsRoverArmRocker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindAction(List<OfficialButtonMapInfo> buttonMapInfoList, OnOperateListener listener) {
        if (buttonMapInfoList == null || buttonMapInfoList.isEmpty()) {
            return;
        }
        // A first entry without buttonInfo leaves the index at -1, so isBound fails and touches
        // are ignored.
        mFirstButtonIndex = buttonMapInfoList.get(0).buttonInfo == null ? -1 : buttonMapInfoList.get(0).buttonInfo.btnIndex;
        // The second button is optional: with one entry, or a second entry without buttonInfo, it
        // stays -1.
        mSecondButtonIndex = buttonMapInfoList.size() > 1 && buttonMapInfoList.get(1).buttonInfo != null
                ? buttonMapInfoList.get(1).buttonInfo.btnIndex : -1;
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float knobRadius = radius / 3;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setColor(Color.argb(96, 255, 255, 255));
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(isOperate ? Color.rgb(254, 131, 45) : Color.WHITE);
        // Each axis is clamped on its own, so the knob moves within a square rather than a circle.
        canvas.drawCircle(cx + mKnobX * (radius - knobRadius), cy + mKnobY * (radius - knobRadius), knobRadius, mPaint);
    }

    @Override
    protected boolean isBound() {
        return mListener != null && mFirstButtonIndex >= 0;
    }

    @Override
    protected void drag(MotionEvent event) {
        // Math.max(1, ...) avoids dividing by zero before layout.
        float radius = Math.max(1, Math.min(getWidth(), getHeight()) / 2f);
        // For a 300 x 300 view, a touch at (225, 75) gives x = 75 / 150 = 0.5 and y = -75 / 150 =
        // -0.5.
        float x = clamp((event.getX() - getWidth() / 2f) / radius);
        float y = clamp((event.getY() - getHeight() / 2f) / radius);
        if (x != mKnobX) {
            mKnobX = x;
            // Maps -1..1 to 0..1; x 0.5 gives (0.5 + 1) / 2 = 0.75.
            mListener.onFirstChange(this, mFirstButtonIndex, (x + 1) / 2);
        }
        // Without a second button mKnobY stays 0, so the knob only moves sideways; y -0.5 gives (1
        // + 0.5) / 2 = 0.75, top being 1 because screen y grows downward.
        if (y != mKnobY && mSecondButtonIndex >= 0) {
            mKnobY = y;
            mListener.onSecondChange(this, mSecondButtonIndex, (1 - y) / 2);
        }
    }

    private static float clamp(float value) {
        return Math.max(-1, Math.min(1, value));
    }

    @Override
    protected void release() {
        // Passes both indices, the second possibly -1.
        mListener.onCancel(this, mFirstButtonIndex, mSecondButtonIndex);
    }

    public interface OnOperateListener {
        void onFirstChange(MarsRoverArmRocker view, int buttonIndex, float ratio);

        void onSecondChange(MarsRoverArmRocker view, int buttonIndex, float ratio);

        void onCancel(MarsRoverArmRocker view, int buttonIndex, int buttonIndex2);
    }
}
