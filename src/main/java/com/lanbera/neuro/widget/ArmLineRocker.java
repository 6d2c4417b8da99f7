/*
 * Draws a horizontal track with a round knob, turns a touch's x position into a 0..1 ratio and
 * reports it through the listener. ArmRocker's onTouchEvent calls drag on down and move, and
 * release on up or cancel, but only after isBound has returned true, so drag and release here can
 * use mListener without a null check. The ratio starts at 0.5, so the knob is drawn in the middle
 * until the first touch.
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
 * Slider of an arm joint, bound to one official button: the listener is told the knob's place
 * along the line as a ratio from 0 (left) to 1 (right). The knob stays where it is let go.
 */
public class ArmLineRocker extends ArmRocker {

    private OnOperateListener mListener;
    private int mButtonIndex = -1;
    // Place of the knob along the line, 0..1.
    private float mRatio = 0.5f;

    public ArmLineRocker(Context context) {
        this(context, null);
    }

    public ArmLineRocker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the first entry is used; a null or empty list, or a first entry without buttonInfo,
     * returns early and keeps any earlier binding.
     */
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
        canvas.drawRect(0, cy - knobRadius / 2, getWidth(), cy + knobRadius / 2, mPaint);
        mPaint.setColor(isOperate ? Color.rgb(254, 131, 45) : Color.WHITE);
        // The knob's centre runs from knobRadius to width minus knobRadius, so the whole knob
        // stays inside the view; for a 400 x 100 view, radius is 50, knobRadius 12.5, and ratio
        // 0.5 gives x = 12.5 + 0.5 * 375 = 200.
        canvas.drawCircle(knobRadius + mRatio * (getWidth() - 2 * knobRadius), cy, knobRadius, mPaint);
    }

    @Override
    protected boolean isBound() {
        return mListener != null && mButtonIndex >= 0;
    }

    @Override
    protected void drag(MotionEvent event) {
        // The ratio is taken over the full width, and Math.max(1, ...) avoids dividing by zero
        // before layout; a touch at x 100 on a 400-wide view gives 0.25, and touches past either
        // edge are clamped to 0 or 1.
        float ratio = clamp(event.getX() / Math.max(1, getWidth()));
        // The listener is called only when the ratio really changes, so a touch-down on the knob's
        // current place sends nothing.
        if (ratio != mRatio) {
            mRatio = ratio;
            mListener.onChange(this, mButtonIndex, mRatio);
        }
    }

    private static float clamp(float value) {
        return Math.max(0, Math.min(1, value));
    }

    @Override
    protected void release() {
        // Reports the last ratio; mRatio is not reset, so the knob is drawn where it was let go.
        mListener.onCancel(this, mButtonIndex, mRatio);
    }

    public interface OnOperateListener {
        void onChange(ArmLineRocker view, int buttonIndex, float ratio);

        void onCancel(ArmLineRocker view, int buttonIndex, float ratio);
    }
}
