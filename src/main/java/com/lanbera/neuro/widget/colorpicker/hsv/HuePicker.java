/*
 * Maps a horizontal touch to a hue and back. onTouchEvent turns x into 0..360, setHue stores it,
 * redraws and reports the matching pure colour, and onDraw puts a marker at the same fraction of
 * the width. setInitialColor goes through the same setHue path with isManual false.
 */
package com.lanbera.neuro.widget.colorpicker.hsv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal hue bar: the x position picks the hue (0..360) and the listener gets that hue as a
 * fully saturated, fully bright colour.
 */
public class HuePicker extends View {

    /**
     * Red at both ends makes hue 0 and 360 the same colour; with no positions given the seven
     * stops are spread evenly, so each sixth of the width covers 60 degrees.
     */
    private static final int[] HUE_COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float hue;
    private OnHueChangeListener mOnHueChangeListener;

    public HuePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(4);
        markerPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The gradient spans the width, so it is rebuilt on every size change.
        barPaint.setShader(new LinearGradient(0, 0, w, 0, HUE_COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), barPaint);
        // Hue 180 on a 300px bar puts the 6px-wide marker at x 150.
        float x = hue / 360f * getWidth();
        canvas.drawRect(x - 3, 1, x + 3, getHeight() - 1, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the width is 0 and the division below would divide by zero.
        if (getWidth() <= 0) {
            return false;
        }
        // Keeps a scrolling parent from taking over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        float x = Math.max(0, Math.min(event.getX(), getWidth()));
        // Every touch action, up included, sets the hue; x 450 on a 300px bar is clamped to 300,
        // giving hue 360.
        setHue(x / getWidth() * 360f, true);
        return true;
    }

    /**
     * Takes the hue of the given colour and reports it as not manual.
     */
    public void setInitialColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        setHue(hsv[0], false);
    }

    private void setHue(float hue, boolean isManual) {
        this.hue = hue;
        invalidate();
        if (mOnHueChangeListener != null) {
            mOnHueChangeListener.onHueChange(Color.HSVToColor(new float[]{hue, 1f, 1f}), isManual);
        }
    }

    public void setOnHueChangeListener(OnHueChangeListener onHueChangeListener) {
        mOnHueChangeListener = onHueChangeListener;
    }

    public interface OnHueChangeListener {
        void onHueChange(int color, boolean isManual);
    }
}
