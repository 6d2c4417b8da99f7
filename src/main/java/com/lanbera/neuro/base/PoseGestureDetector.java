package com.lanbera.neuro.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Gesture detector for the servo editor's pose and delay items. It works like
 * android.view.GestureDetector for down, tap and long press, but a drag is only reported after a
 * long press (the long press picks the item up, the drag resizes it), and two more callbacks tell
 * the end of the gesture: onLongPressUp when the finger of a long press lifts, onScrollFinished
 * when a drag ends in which onScroll handled at least one move (returned true). A move past the touch slop before the long press cancels both the long press
 * and the tap, so the enclosing list can scroll instead.
 */
public class PoseGestureDetector {
    private final SimpleOnGestureListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlopSquare;
    private final int mLongPressTimeout = ViewConfiguration.getLongPressTimeout();

    private MotionEvent mCurrentDownEvent;
    private float mLastX;
    private float mLastY;
    private boolean mInLongPress;
    private boolean mIsScrolling;
    private boolean mAlwaysInTapRegion;

    private final Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            mInLongPress = true;
            mAlwaysInTapRegion = false;
            mListener.onLongPress(mCurrentDownEvent);
        }
    };

    public PoseGestureDetector(Context context, SimpleOnGestureListener listener) {
        mListener = listener;
        int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTouchSlopSquare = touchSlop * touchSlop;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mCurrentDownEvent != null) {
                    mCurrentDownEvent.recycle();
                }
                mCurrentDownEvent = MotionEvent.obtain(ev);
                mLastX = ev.getX();
                mLastY = ev.getY();
                mInLongPress = false;
                mIsScrolling = false;
                mAlwaysInTapRegion = true;
                mHandler.removeCallbacks(mLongPressRunnable);
                mHandler.postDelayed(mLongPressRunnable, mLongPressTimeout);
                handled = mListener.onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentDownEvent == null) {
                    break;
                }
                float distanceX = mLastX - ev.getX();
                float distanceY = mLastY - ev.getY();
                if (mInLongPress) {
                    handled = mListener.onScroll(mCurrentDownEvent, ev, distanceX, distanceY);
                    mIsScrolling |= handled;
                    mLastX = ev.getX();
                    mLastY = ev.getY();
                } else if (mAlwaysInTapRegion) {
                    int dx = (int) (ev.getX() - mCurrentDownEvent.getX());
                    int dy = (int) (ev.getY() - mCurrentDownEvent.getY());
                    if (dx * dx + dy * dy > mTouchSlopSquare) {
                        mAlwaysInTapRegion = false;
                        mHandler.removeCallbacks(mLongPressRunnable);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mHandler.removeCallbacks(mLongPressRunnable);
                if (mInLongPress) {
                    mListener.onLongPressUp(ev);
                    if (mIsScrolling) {
                        handled = mListener.onScrollFinished(ev);
                    }
                } else if (mAlwaysInTapRegion) {
                    handled = mListener.onSingleTapUp(ev);
                    handled |= mListener.onSingleTapConfirmed(ev);
                }
                mInLongPress = false;
                mIsScrolling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mLongPressRunnable);
                if (mInLongPress) {
                    mListener.onLongPressUp(ev);
                    if (mIsScrolling) {
                        mListener.onScrollFinished(ev);
                    }
                }
                mInLongPress = false;
                mIsScrolling = false;
                mAlwaysInTapRegion = false;
                break;
            default:
                break;
        }
        return handled;
    }

    /**
     * Listener with empty defaults, so each caller overrides only what it uses.
     */
    public static class SimpleOnGestureListener {
        public boolean onDown(MotionEvent e) {
            return false;
        }

        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        public void onLongPress(MotionEvent e) {
        }

        /**
         * The finger of a long press has lifted (or the gesture was cancelled).
         */
        public void onLongPressUp(MotionEvent e) {
        }

        /**
         * @param e1 the down event of the gesture
         * @param e2 the current move event
         */
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        /**
         * A drag that followed a long press has ended.
         */
        public boolean onScrollFinished(MotionEvent e) {
            return false;
        }
    }
}
