/*
 * Draws a circle with a knob and turns a finger drag into direction, power and angle. A drag
 * begins only on the knob; the first move with power starts an RxJava interval that reads the
 * latest values and passes them to the listener on an io thread, and release stops it, recentres
 * the knob and reports the stop. bindMotion2CenterKey indexes the bound action's postures by step
 * index and then module id, and that same map goes out with every start and tick.
 * clearMotionKeyView drops the binding and returns to idle.
 */
package com.lanbera.neuro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.device.bean.StepInfo;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Steering wheel (joystick) that drives a bound steering action. The user drags the knob inside
 * the circle; the view reports a direction (1 forward, -1 backward, fixed by the first sample of a
 * drag), a power from 0 to 100 and an angle in degrees (90 ahead, 0 right, 180 left), together
 * with the bound action and its postures by step index and module id, every 50 ms while the drag
 * lasts. Mode 0 is this joystick, the only mode there is; state 1 is idle and ready, 2 dragging.
 */
public class SteeringWheelLayout extends RelativeLayout {
    public static final int STATE_IDLE = 1, STATE_OPERATING = 2;
    private static final long SEND_INTERVAL_MS = 50;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mKnobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMode;
    private int mState = STATE_IDLE;
    private ActionInfo mCenterKey;
    private HashMap<Integer, HashMap<Integer, ModelPostureInfo>> mStepMap;
    private OperationListener mOperationListener;
    private Disposable mSendDisposable;
    private float mKnobX, mKnobY;
    /**
     * volatile because touch handling writes them on the UI thread while ticks read them on an io
     * thread.
     */
    private volatile int mDirection, mPower;
    private volatile double mAngle;

    public SteeringWheelLayout(Context context) {
        this(context, null);
    }

    public SteeringWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A RelativeLayout skips onDraw by default; this lets the circle and knob be drawn.
        setWillNotDraw(false);
        mCirclePaint.setColor(Color.LTGRAY);
        mKnobPaint.setColor(ContextCompat.getColor(context, R.color.color_3782ff));
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    /**
     * STATE_IDLE puts the knob back in the centre.
     */
    public void setState(int state) {
        mState = state;
        if (state == STATE_IDLE) {
            resetKnob();
        }
    }

    public void setOperationListener(OperationListener listener) {
        mOperationListener = listener;
    }

    /**
     * Binds the steering action the wheel drives.
     */
    public void bindMotion2CenterKey(ActionInfo actionInfo) {
        mCenterKey = actionInfo;
        // A fresh map on every bind, even for a null action, so a rebind keeps no old steps.
        mStepMap = new HashMap<>();
        if (actionInfo != null && actionInfo.STEP != null) {
            for (StepInfo stepInfo : actionInfo.STEP) {
                // Steps without postures are left out of the map.
                if (stepInfo == null || stepInfo.POSTURE == null) {
                    continue;
                }
                HashMap<Integer, ModelPostureInfo> postures = new HashMap<>();
                for (ModelPostureInfo posture : stepInfo.POSTURE) {
                    if (posture != null) {
                        // A later posture with the same module id replaces an earlier one; a
                        // repeated step index likewise keeps the last step.
                        postures.put(posture.moduleId, posture);
                    }
                }
                mStepMap.put(stepInfo.stepIndex, postures);
            }
        }
        // Redraws because the circle's alpha depends on whether an action is bound.
        invalidate();
    }

    public void clearMotionKeyView() {
        // Stops the reports first; setState(STATE_IDLE) then recentres the knob and zeroes the
        // values.
        stopSendData();
        mCenterKey = null;
        mStepMap = null;
        setState(STATE_IDLE);
    }

    /**
     * Stops the periodic report; a tick already queued sends nothing.
     */
    public void stopSendData() {
        // Dropping to idle makes any tick still on its way skip the listener, since each tick
        // checks the state.
        if (mState == STATE_OPERATING) {
            mState = STATE_IDLE;
        }
        if (mSendDisposable != null && !mSendDisposable.isDisposed()) {
            mSendDisposable.dispose();
        }
    }

    private void startSendData() {
        // Disposes any running interval so only one reports at a time.
        stopSendData();
        mState = STATE_OPERATING;
        // No initial delay, so the first report goes out at once and then every 50 ms; observeOn
        // moves the listener call to an io thread.
        mSendDisposable = Observable.interval(0, SEND_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(tick -> {
                    if (mState == STATE_OPERATING && mOperationListener != null) {
                        mOperationListener.onBoundKeyDragging(mDirection, mPower, mAngle, mCenterKey, mStepMap);
                    }
                }, e -> {
                    // On an error the reports stop and the error is logged.
                    stopSendData();
                    Timber.e(e);
                });
    }

    private float radius() {
        // 90% of half the shorter side; a 400 x 300 view gives 135.
        return Math.min(getWidth(), getHeight()) / 2f * 0.9f;
    }

    private void resetKnob() {
        mKnobX = getWidth() / 2f;
        mKnobY = getHeight() / 2f;
        mDirection = 0;
        mPower = 0;
        mAngle = 0;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetKnob();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        // Faded to alpha 80 when no action is bound and brain debug is off, the case in which
        // ACTION_DOWN refuses a drag.
        mCirclePaint.setAlpha(mCenterKey == null && !AppDataManager.getInstance().isBrainDebug ? 80 : 255);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mCirclePaint);
        canvas.drawCircle(mKnobX, mKnobY, r / 3f, mKnobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        // dy is flipped so up is positive, matching the usual angle convention.
        float dx = event.getX() - cx, dy = cy - event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts on the knob only, and only with an action bound (or in brain debug).
                if (mCenterKey == null && !AppDataManager.getInstance().isBrainDebug) {
                    return false;
                }
                // The touch must fall within the knob radius, a third of the circle radius,
                // measured from the centre where the idle knob rests.
                if (dx * dx + dy * dy > (r / 3f) * (r / 3f)) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                // Cleared so the first move of this drag fixes the direction.
                mDirection = 0;
                if (mOperationListener != null) {
                    mOperationListener.onStartOperate(mDirection, mPower, mAngle, mCenterKey, mStepMap);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                double distance = Math.sqrt(dx * dx + dy * dy);
                // A finger outside the circle is pulled onto its edge along the same line, so
                // power tops out at 100: r 135 and a finger 270 away halves dx and dy.
                if (distance > r) {
                    dx = (float) (dx * r / distance);
                    dy = (float) (dy * r / distance);
                    distance = r;
                }
                if (mDirection == 0) {
                    // Fixed by the first move: above or level with the centre gives 1, below gives
                    // -1; later moves keep it.
                    mDirection = dy >= 0 ? 1 : -1;
                }
                // atan2 gives -180..180; adding 360 and taking the remainder maps it to 0..360,
                // e.g. dx 0, dy -50 gives -90, then 270.
                double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
                mAngle = angle;
                // Distance as a percentage of the radius, rounded up: r 135 and distance 67.5 give
                // 50, and any distance above zero gives at least 1.
                mPower = (int) Math.min(100, Math.ceil(distance * 100 / r));
                mKnobX = cx + dx;
                mKnobY = cy - dy;
                // Reports begin on the first move with power above zero, not on the touch itself.
                if (mState != STATE_OPERATING && mPower > 0) {
                    startSendData();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopSendData();
                // resetKnob zeroes direction, power and angle before the listener call, so
                // onStopOperate receives 0 for all three.
                resetKnob();
                if (mOperationListener != null) {
                    mOperationListener.onStopOperate(mDirection, mPower, mAngle, mCenterKey);
                }
                return true;
            default:
                return true;
        }
    }

    public interface OperationListener {
        void onBoundKeyDragging(int direction, int power, double angle, ActionInfo centerKey,
                                HashMap<Integer, HashMap<Integer, ModelPostureInfo>> stepMap);

        void onStartOperate(int direction, int power, double angle, ActionInfo centerKey,
                            HashMap<Integer, HashMap<Integer, ModelPostureInfo>> stepMap);

        void onStopOperate(int direction, int power, double angle, ActionInfo centerKey);
    }
}
