/*
 * Keeps the picture from setDrawBitmap in drawBitmap until initView hands it to the ScrawlView as
 * its background. Calling setDrawBitmap after that swaps the background and redraws. ScrawlView
 * keeps one Path per touch and paints white, then the stretched background, then every path in
 * black. The dialog's changed flag is set by ScrawlView on each new stroke and by each successful
 * undo. It is never cleared, so it stays true even after every stroke is undone. toBitmap renders
 * the same layers at the view's current size.
 */
package com.lanbera.neuro.configuration.program.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFragment;
import com.lanbera.neuro.utils.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing pad for a picture block. The picture the page already holds (setDrawBitmap) is the
 * background; each finger stroke is one record that undo removes. The buttons only call the
 * listener: the caller dismisses the dialog. Confirm hands over the pad as an opaque bitmap and
 * whether strokes were drawn or undone here.
 */
public class ScrawlDialog extends BaseDialogFragment {

    /**
     * May be null, which leaves a plain white pad.
     */
    private Bitmap drawBitmap;
    private ScrawlView scrawlView;
    /**
     * Written by the inner ScrawlView as well as by the undo handler.
     */
    private boolean changed;
    private ScrawlListener mScrawlListener;

    public ScrawlDialog() {
        // Clears the inherited outsideCancelAble flag for this dialog.
        this.outsideCancelAble = false;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.program_dialog_scrawl, container, false);
        scrawlView = new ScrawlView(inflater.getContext());
        scrawlView.background = drawBitmap;
        ((FrameLayout) view.findViewById(R.id.fl_program_scrawl)).addView(scrawlView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewClickUtils.setClick(view.findViewById(R.id.tv_program_undo), v -> {
            // oneRecord is 1 when no stroke is left to undo.
            int oneRecord = scrawlView.undo() ? 0 : 1;
            // Removing a stroke counts as a change as well.
            if (oneRecord == 0) {
                changed = true;
            }
            if (mScrawlListener != null) {
                mScrawlListener.onUndoClick(this, oneRecord);
            }
        });
        ViewClickUtils.setClick(view.findViewById(R.id.tv_program_cancel), v -> {
            if (mScrawlListener != null) {
                mScrawlListener.onCancelClick(this);
            }
        });
        ViewClickUtils.setClick(view.findViewById(R.id.tv_program_confirm), v -> {
            if (mScrawlListener != null) {
                // The bitmap is rendered at click time, from whatever is on the pad.
                mScrawlListener.onConfirmClick(this, scrawlView.toBitmap(), changed);
            }
        });
        return view;
    }

    public void setDrawBitmap(Bitmap bitmap) {
        drawBitmap = bitmap;
        if (scrawlView != null) {
            scrawlView.background = bitmap;
            scrawlView.invalidate();
        }
    }

    public void setScrawlListener(ScrawlListener scrawlListener) {
        mScrawlListener = scrawlListener;
    }

    public interface ScrawlListener {
        void onCancelClick(BaseDialogFragment dialog);

        void onConfirmClick(BaseDialogFragment dialogFragment, Bitmap bitmap, boolean isChangedInDialog);

        void onUndoClick(BaseDialogFragment dialog, int oneRecord);
    }

    private class ScrawlView extends View {
        /**
         * One path per touch-down, in drawing order; undo removes from the end.
         */
        private final List<Path> paths = new ArrayList<>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Bitmap background;

        ScrawlView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(8);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.WHITE);
            if (background != null) {
                // With a null source rect and the view's bounds as the target, the whole picture
                // is stretched to fill the pad, ignoring its aspect ratio.
                canvas.drawBitmap(background, null, new Rect(0, 0, getWidth(), getHeight()), null);
            }
            for (Path path : paths) {
                canvas.drawPath(path, paint);
            }
        }

        /**
         * Only the first pointer's coordinates are used.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    Path path = new Path();
                    path.moveTo(event.getX(), event.getY());
                    paths.add(path);
                    // Writes the dialog's flag, so a stroke marks the picture as changed even if
                    // it is later undone.
                    changed = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Extends the stroke begun by the latest ACTION_DOWN.
                    paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
                    break;
                // Up and cancel end nothing explicitly; the next down starts a new path.
                default:
                    break;
            }
            invalidate();
            // Returning true on ACTION_DOWN makes Android send the rest of the gesture to this
            // view.
            return true;
        }

        boolean undo() {
            if (paths.isEmpty()) {
                return false;
            }
            paths.remove(paths.size() - 1);
            invalidate();
            return true;
        }

        Bitmap toBitmap() {
            // At least 1 by 1, because Bitmap.createBitmap rejects zero sizes before layout.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            // draw() paints the white fill first, so the result has no transparent pixels.
            draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
