/*
 * Keeps hue, saturation and value as floats and shows them as a shaded square with a marker.
 * Touches set saturation and value, setBaseColor swaps only the hue, and setInitialColor sets all
 * three; each path ends in notifyColor, which redraws and reports the opaque colour built from the
 * current triple.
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
 * Saturation/value square for the hue of the base colour: x is saturation (0 left, 1 right), y is
 * value (1 top, 0 bottom). The listener gets the resulting opaque colour.
 */
public class SVPicker extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float hue;
    /**
     * Saturation and value start at 1, so before any colour is set the marker sits top right on
     * the pure hue.
     */
    private float saturation = 1f;
    private float value = 1f;
    private OnSVChangeListener mOnSVChangeListener;

    public SVPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(4);
        markerPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // White to the pure hue across the width gives saturation; the shader is rebuilt on each
        // draw because the hue can change between draws.
        paint.setShader(new LinearGradient(0, 0, w, 0, Color.WHITE,
                Color.HSVToColor(new float[]{hue, 1f, 1f}), Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
        // A transparent-to-black layer drawn on top darkens toward the bottom, giving value.
        paint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
        // Saturation 0.5 and value 0.25 on a 200x100 square put the marker at (100, 75).
        canvas.drawCircle(saturation * w, (1 - value) * h, 10, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both sizes are divided by below, so both must be positive.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        saturation = Math.max(0, Math.min(event.getX() / getWidth(), 1f));
        // y is flipped: a touch at y 25 of 100 gives value 0.75.
        value = 1f - Math.max(0, Math.min(event.getY() / getHeight(), 1f));
        notifyColor(true);
        return true;
    }

    /**
     * Takes the hue of the given colour and keeps the current saturation and value.
     */
    public void setBaseColor(int color, boolean isManual) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        // isManual is passed through unchanged, so the caller decides how the listener sees this
        // change.
        notifyColor(isManual);
    }

    /**
     * Takes hue, saturation and value of the given colour and reports it as not manual.
     */
    public void setInitialColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        saturation = hsv[1];
        value = hsv[2];
        notifyColor(false);
    }

    private void notifyColor(boolean isManual) {
        invalidate();
        if (mOnSVChangeListener != null) {
            mOnSVChangeListener.onSVChange(Color.HSVToColor(new float[]{hue, saturation, value}), isManual);
        }
    }

    public void setOnSVChangeListener(OnSVChangeListener onSVChangeListener) {
        mOnSVChangeListener = onSVChangeListener;
    }

    public interface OnSVChangeListener {
        void onSVChange(int color, boolean isManual);
    }
}
