/*
 * Turns a drag inside the view into two ratios, each 0..1, and draws a knob at the spot they name.
 * bindAction stores the button index and listener, drag updates the ratios, onDraw reads them back
 * to place the knob, and release hands the last pair to onCancel. isBound is true only once a
 * listener and a non-negative index are both held.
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
 * Rocker of a two-link arm, bound to one official button: dragging sideways sets the first link's
 * ratio (0 left, 1 right), up and down the second's (0 bottom, 1 top), and the listener is told
 * both. The knob stays where it is let go, so the arm holds its pose.
 */
public class TwoLinkArmRocker extends ArmRocker {

    private OnOperateListener mListener;
    /**
     * -1 means no button is bound; bindAction replaces it with the first entry's btnIndex.
     */
    private int mButtonIndex = -1;
    // Ratios of the two links, 0..1.
    private float mFirstRatio = 0.5f;
    private float mSecondRatio = 0.5f;

    public TwoLinkArmRocker(Context context) {
        this(context, null);
    }

    public TwoLinkArmRocker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindAction(List<OfficialButtonMapInfo> buttonMapInfoList, OnOperateListener listener) {
        // A null or empty list, or a first entry without buttonInfo, leaves the earlier binding as
        // it was; only the first entry is read.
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
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        mPaint.setColor(isOperate ? Color.rgb(254, 131, 45) : Color.WHITE);
        // The knob centre is inset by knobRadius so the whole knob stays inside: on a 200x100 view
        // knobRadius is 12.5, and ratios 0.5/0.5 put it at (100, 50).
        canvas.drawCircle(knobRadius + mFirstRatio * (getWidth() - 2 * knobRadius),
                knobRadius + (1 - mSecondRatio) * (getHeight() - 2 * knobRadius), knobRadius, mPaint);
    }

    @Override
    protected boolean isBound() {
        return mListener != null && mButtonIndex >= 0;
    }

    @Override
    protected void drag(MotionEvent event) {
        // Math.max(1, ...) avoids dividing by zero before layout, and clamp pins a finger outside
        // the view to 0 or 1. On a 200x100 view a touch at (150, 25) gives 0.75 and 0.75, y
        // flipped so the top is 1.
        float first = clamp(event.getX() / Math.max(1, getWidth()));
        float second = clamp(1 - event.getY() / Math.max(1, getHeight()));
        // Moves that land on the same ratios send nothing to the listener.
        if (first != mFirstRatio || second != mSecondRatio) {
            mFirstRatio = first;
            mSecondRatio = second;
            mListener.onChange(this, mButtonIndex, mFirstRatio, mSecondRatio);
        }
    }

    private static float clamp(float value) {
        return Math.max(0, Math.min(1, value));
    }

    @Override
    protected void release() {
        mListener.onCancel(this, mButtonIndex, mFirstRatio, mSecondRatio);
    }

    public interface OnOperateListener {
        void onChange(TwoLinkArmRocker view, int buttonIndex, float firstRatio, float secondRatio);

        void onCancel(TwoLinkArmRocker view, int buttonIndex, float firstRatio, float secondRatio);
    }
}
