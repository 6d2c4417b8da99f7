package com.lanbera.neuro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanbera.neuro.configuration.official.operate.OfficialButtonMapInfo;
import com.lanbera.neuro.configuration.official.operate.OfficialOperateViewInterface;

import java.util.List;

/**
 * Slider of an arm joint, bound to one official button: the listener is told the knob's place
 * along the line as a ratio from 0 (left) to 1 (right). The knob stays where it is let go.
 */
public class ArmLineRocker extends View implements OfficialOperateViewInterface {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnOperateListener mListener;
    private int mButtonIndex = -1;
    private boolean isEnable = true;
    private boolean isOperate = false;
    // Place of the knob along the line, 0..1.
    private float mRatio = 0.5f;

    public ArmLineRocker(Context context) {
        this(context, null);
    }

    public ArmLineRocker(Context context, AttributeSet attrs) {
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
        canvas.drawRect(0, cy - knobRadius / 2, getWidth(), cy + knobRadius / 2, mPaint);
        mPaint.setColor(isOperate ? Color.rgb(254, 131, 45) : Color.WHITE);
        canvas.drawCircle(knobRadius + mRatio * (getWidth() - 2 * knobRadius), cy, knobRadius, mPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable || mListener == null || mButtonIndex < 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                isOperate = true;
                float ratio = clamp(event.getX() / Math.max(1, getWidth()));
                if (ratio != mRatio) {
                    mRatio = ratio;
                    mListener.onChange(this, mButtonIndex, mRatio);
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

    private static float clamp(float value) {
        return Math.max(0, Math.min(1, value));
    }

    private void cancel() {
        if (isOperate) {
            isOperate = false;
            invalidate();
            mListener.onCancel(this, mButtonIndex, mRatio);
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

    public interface OnOperateListener {
        void onChange(ArmLineRocker view, int buttonIndex, float ratio);

        void onCancel(ArmLineRocker view, int buttonIndex, float ratio);
    }
}
