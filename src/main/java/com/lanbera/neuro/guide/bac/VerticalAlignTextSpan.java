package com.lanbera.neuro.guide.bac;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * Draws its text at the given size (px), centred on the line's height, so that small text beside
 * large text sits in the middle instead of on the baseline.
 */
public class VerticalAlignTextSpan extends ReplacementSpan {

    private final int mFontSizePx;

    public VerticalAlignTextSpan(int fontSizePx) {
        mFontSizePx = fontSizePx;
    }

    private TextPaint sizedPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(mFontSizePx);
        return textPaint;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) sizedPaint(paint).measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        TextPaint textPaint = sizedPaint(paint);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        float baseline = (top + bottom) / 2f - (fm.descent + fm.ascent) / 2f;
        canvas.drawText(text, start, end, x, baseline, textPaint);
    }
}
