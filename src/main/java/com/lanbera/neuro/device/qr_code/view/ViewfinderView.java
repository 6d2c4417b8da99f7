/*
 * Paints a scanner overlay on each draw from the framing rectangle the camera manager gives for
 * the view's size, then schedules its own next draw 30 ms later, so the scan line keeps moving
 * while the view is shown. The three setters only store values read by onDraw, and nothing is
 * painted until a camera manager is set.
 */
package com.lanbera.neuro.device.qr_code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lanbera.neuro.R;
import com.lanbera.neuro.device.qr_code.camera.CameraManager;

/**
 * Drawn over the camera preview: darkens what lies outside the scanned area (none when the whole
 * preview is scanned), frames the area and sweeps a scan line through it, with an optional hint
 * below.
 */
public class ViewfinderView extends View {

    private static final long FRAME_DELAY_MS = 30L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    private boolean needDrawText;
    private boolean scanAreaFullScreen;
    private int scanLineOffset;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void setNeedDrawText(boolean needDrawText) {
        this.needDrawText = needDrawText;
    }

    public void setScanAreaFullScreen(boolean scanAreaFullScreen) {
        this.scanAreaFullScreen = scanAreaFullScreen;
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a camera manager, or before layout, there is no frame to draw against, and no
        // next redraw is scheduled either.
        if (cameraManager == null || getWidth() == 0) {
            return;
        }
        Rect frame = cameraManager.getFramingRect(new Point(getWidth(), getHeight()));
        if (!scanAreaFullScreen) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(96, 0, 0, 0));
            // The four rectangles cover above, left of, right of and below the frame, leaving its
            // inside undimmed.
            canvas.drawRect(0, 0, getWidth(), frame.top, paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.WHITE);
            canvas.drawRect(frame, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0xFE, 0x83, 0x2D));
        // Advances 8 px and wraps inside the frame height: with height 300, an offset of 296
        // becomes 4. Math.max keeps an empty frame from dividing by zero.
        scanLineOffset = (scanLineOffset + 8) % Math.max(1, frame.height());
        int y = frame.top + scanLineOffset;
        // The line is 4 px tall and inset a tenth of the frame width on each side, so a 500 px
        // wide frame gives a 400 px line.
        canvas.drawRect(frame.left + frame.width() / 10f, y, frame.right - frame.width() / 10f, y + 4, paint);
        if (needDrawText) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(Paint.Align.CENTER);
            // Two text heights below the frame, but never lower than one text height above the
            // view's bottom edge.
            float textY = Math.min(getHeight() - paint.getTextSize(), frame.bottom + 2 * paint.getTextSize());
            canvas.drawText(getResources().getString(R.string.cr_brain_scan_qr), frame.centerX(), textY, paint);
        }
        // Only the frame's area is marked dirty for the next draw.
        postInvalidateDelayed(FRAME_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
    }
}
