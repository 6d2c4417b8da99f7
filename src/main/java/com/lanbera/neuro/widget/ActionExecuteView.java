/*
 * Draws a small progress indicator for an action running on a connected device, driven by one
 * ValueAnimator at a time. startAnimation picks either a single-pass shrinking pie or an endless
 * spinning gradient; each animator's update listener writes startAngle and invalidates, and its
 * lifecycle callbacks set the state field that onDraw branches on. onMeasure caches padding that
 * onSizeChanged then uses to derive the radius, rectangle and gradient that drawing relies on.
 * Cancelling the animator, whether explicitly, on a visibility change or on detach, returns state
 * to none and clears the drawing.
 */
package com.lanbera.neuro.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.device.socket.SocketManager;

public class ActionExecuteView extends View {

    private static final int EXECUTE_STATE_NONE = 0;
    private static final int EXECUTE_STATE_SINGLE_SERVO = 1;
    private static final int EXECUTE_STATE_REPEAT_SERVO = 2;

    private final Context mContext;
    /**
     * These start as the dp_20 content size that onMeasure requests, then onSizeChanged overwrites
     * them with the laid-out size minus padding.
     */
    public int mWidth, mHeight;
    //圆心进度条画笔相关
    private Paint mProgressPaint;
    private int mProgressColor;
    private LinearGradient mProgressGradient;

    private Paint mSweepPaint;
    private SweepGradient mRotateSweepGradient;
    private SweepGradient mServoSweepGradient;

    /**
     * Changed only from animator start, end and cancel callbacks; onDraw draws nothing while it is
     * EXECUTE_STATE_NONE.
     */
    private int state = EXECUTE_STATE_NONE;

    /**
     * Multiplies the radius in onSizeChanged and again when the rectangle and circle are sized; at
     * the default of 1 both use the plain half of the shorter side.
     */
    private float centerScale = 1f;
    private int mCenterProgressRadius;
    private RectF centerProgressRect;

    /**
     * Cached in onMeasure and read by onSizeChanged, so they hold the padding from the last
     * measure pass.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private ValueAnimator executeAnim;
    /**
     * Current animated value, from 1 to 359, shared by all three animators and read in onDraw.
     */
    private int startAngle;

    public ActionExecuteView(Context context){
        this(context, null);
    }

    public ActionExecuteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionExecuteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttrs(attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }


    /**
     * The sweep gradients are centered at the origin because onDraw translates the canvas to the
     * view center before drawing.
     */
    private void initAttrs(AttributeSet attrs, int defStyleAttr){
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ActionEditView);
        mWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_20);
        mHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_20);
        mProgressColor = mContext.getResources().getColor(R.color.black_translucent_20);

        mRotateSweepGradient = new SweepGradient(0f, 0f,
                getResources().getColor(R.color.text_light_blue_1),getResources().getColor(R.color.blue));
        mServoSweepGradient = new SweepGradient(0f, 0f,
                getResources().getColor(R.color.text_light_blue_1),getResources().getColor(R.color.yellow1));

        typedArray.recycle();
    }

    /**
     * Must run after initAttrs, since the sweep paint takes mRotateSweepGradient as its initial
     * shader.
     */
    private void init(AttributeSet attrs, int defStyleAttr){
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setDither(true);

        mProgressPaint.setStyle(Paint.Style.FILL);
        mProgressPaint.setStrokeWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_1_5));
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);

        mSweepPaint = new Paint();
        mSweepPaint.setColor(getResources().getColor(R.color.black_translucent_40));
        mSweepPaint.setAntiAlias(true);
        mSweepPaint.setShader(mRotateSweepGradient);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
        int wContent = mWidth + paddingLeft + paddingRight;
        int hContent = mHeight + paddingTop + paddingBottom;

        // Wrap-content sides get exactly the content size; other sides take the larger of the
        // offered size and the content size, so the view never measures smaller than its content.
        // For example, an exact height of 50 px with a 60 px content height measures 60.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(wContent, hContent);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(wContent, Math.max(heightSize, hContent));
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(Math.max(widthSize, wContent), hContent);
        } else {
            setMeasuredDimension(Math.max(widthSize, wContent), Math.max(heightSize, hContent));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w - paddingLeft -paddingRight;
        mHeight = h - paddingTop - paddingBottom;

        // Radius is half the shorter content side; a 40 by 30 content area at scale 1 gives 15,
        // and the rectangle spans from minus 15 to 15 around the origin.
        mCenterProgressRadius = (int) (Math.min(mWidth,mHeight)/2f * centerScale);
        centerProgressRect = new RectF(-mCenterProgressRadius * centerScale, -mCenterProgressRadius * centerScale,
                mCenterProgressRadius * centerScale, mCenterProgressRadius * centerScale);

        // The gradient runs from the origin down to 60 percent of the content height in the
        // translated canvas, so with clamping the upper half of the pie is solid yellow1 and the
        // lower half blends toward text_light_blue_1.
        mProgressGradient = new LinearGradient(0,0,0, mHeight * 0.6f, getResources().getColor(R.color.yellow1),
                getResources().getColor(R.color.text_light_blue_1),Shader.TileMode.CLAMP);
        mProgressPaint.setShader(mProgressGradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        int cx = w / 2;
        int cy = h / 2;
        // The pie starts at the top (270 degrees), shifted clockwise by startAngle, and sweeps 359
        // minus startAngle, so it shrinks as the animation advances; at startAngle 90 it starts at
        // 0 degrees and sweeps 269. useCenter true fills it as a wedge.
        if(state == EXECUTE_STATE_SINGLE_SERVO){
            canvas.translate(cx, cy);
            canvas.drawArc(centerProgressRect, (270+startAngle)%360, 359 - startAngle, true, mProgressPaint);
        }else if(state == EXECUTE_STATE_REPEAT_SERVO){
            canvas.translate(cx, cy);
            // Rotating the canvas rather than the gradient makes the centered sweep gradient spin
            // one full turn per animation cycle.
            canvas.rotate((270+startAngle)%360);
            canvas.drawCircle(0, 0, mCenterProgressRadius * centerScale, mSweepPaint);
        }
    }

    //执行动画
    public void startAnimation(ActionInfo actionInfo, boolean isLoop){
        SocketManager socketManager = SocketManager.getInstance();
        // Returns without a connected socket or without an action, leaving any running animation
        // untouched.
        if(socketManager == null || !socketManager.isConnect() || actionInfo == null) return;
        // Cancels the previous animator first so that only one writes startAngle and state; an
        // unknown actType ends up stopped with nothing new started.
        stopAnimation();
        switch (actionInfo.actType){
            case 0:
                if(isLoop) {
                    createRepeatServoAnim(actionInfo);
                }else {
                    createServoAnim(actionInfo);
                }
                break;
            case 1:
                createRotateAnim();
                break;
            default:
        }

    }

    //结束动画
    public void stopAnimation(){
        if(executeAnim != null && executeAnim.isRunning()){
            executeAnim.cancel();
        }
    }

    //执行单独舵机动画
    private void createServoAnim(ActionInfo actionInfo){
        // Scales the action duration by 1000 into milliseconds with a 20 ms floor, then adds 1100
        // ms; a duration of 0.5 gives 500 + 1100 = 1600 ms, and 0 gives 1120 ms. No interpolator
        // is set, so the platform default easing applies.
        long duration = Math.max((long) (actionInfo.getDuration() * 1000), 20);
        executeAnim = ValueAnimator.ofInt(1, 359);
        executeAnim.setDuration(duration + 1100);
        executeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        executeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // State is set on start rather than when the animator is built, so onDraw ignores
                // the animator until it actually runs.
                state = EXECUTE_STATE_SINGLE_SERVO;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                state = EXECUTE_STATE_NONE;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                state = EXECUTE_STATE_NONE;
                invalidate();
            }
        });
        executeAnim.start();
    }

    //执行循环舵机动画
    private void createRepeatServoAnim(ActionInfo actionInfo){
        // One linear 2000 ms pass from 1 to 359 per turn, restarted forever, so it stops only
        // through cancel.
        executeAnim = ValueAnimator.ofInt(1, 359);
        executeAnim.setDuration(2000);
        executeAnim.setRepeatMode(ValueAnimator.RESTART);
        executeAnim.setRepeatCount(ValueAnimator.INFINITE);
        executeAnim.setInterpolator(new LinearInterpolator());
        executeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        executeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Swaps the shared sweep paint's shader here because the wheel animation uses the
                // same paint and state with a different gradient.
                mSweepPaint.setShader(mServoSweepGradient);
                state = EXECUTE_STATE_REPEAT_SERVO;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                state = EXECUTE_STATE_NONE;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                state = EXECUTE_STATE_NONE;
                invalidate();
            }
        });
        executeAnim.start();
    }

    //执行轮子动画
    private void createRotateAnim(){
        executeAnim = ValueAnimator.ofInt(1, 359);
        executeAnim.setDuration(2000);
        executeAnim.setRepeatMode(ValueAnimator.RESTART);
        executeAnim.setRepeatCount(ValueAnimator.INFINITE);
        executeAnim.setInterpolator(new LinearInterpolator());
        executeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        executeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Restores the wheel gradient in case a looping servo animation last replaced it.
                mSweepPaint.setShader(mRotateSweepGradient);
                state = EXECUTE_STATE_REPEAT_SERVO;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                state = EXECUTE_STATE_NONE;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                state = EXECUTE_STATE_NONE;
                invalidate();
            }
        });
        executeAnim.start();
    }

    public boolean isAnimRunning(){
        if(executeAnim == null) return false;
        return executeAnim.isRunning();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any visibility change of this view or an ancestor cancels the animation, including
        // becoming visible, so callers must start it again.
        if(executeAnim != null && executeAnim.isRunning()){
            executeAnim.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling before detaching stops the animator from invalidating a view that is no
        // longer attached.
        if(executeAnim != null && executeAnim.isRunning()){
            executeAnim.cancel();
        }
        super.onDetachedFromWindow();
    }
}
