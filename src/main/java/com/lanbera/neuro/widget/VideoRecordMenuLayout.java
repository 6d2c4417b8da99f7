/*
 * Shows the record menu (exit, record-switch and reset buttons plus a seconds counter) and draws a
 * ring around the view's center, which a 30-second animator turns into a shrinking progress arc. A
 * tap on the switch button asks the callback through onRecordStart before the animator starts. The
 * animator's start, end and cancel listeners are where mState moves to and from RECORDING, and
 * each change reaches the buttons through onStateChange and the ring through invalidate. Stopping
 * reports either onRecordSuccess with a play time or onRecordShort, depending on how long the
 * animator has run. startRecordVideo and stopRecordVideo drive the same animator without asking
 * the callback.
 */
package com.lanbera.neuro.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding3.view.RxView;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.Constant;

import timber.log.Timber;

public class VideoRecordMenuLayout extends FrameLayout {
    /**
     * Ring diameter as a share of the padded height: with a 200 px height and no padding, the
     * radius is 200 * 0.75 / 2 = 75 px.
     */
    protected float recordProgressRadiusFactor = 0.75f;

    protected float recordProgressWidth;
    protected RectF recordProgressRect;
    protected float recordProgressRadius;

    protected Paint idleCirclePaint;
    protected Paint recordCirclePaint;
    protected Paint recordProgressPaint;

    protected int whiteColor;
    protected int grayColor;

    /**
     * 状态
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    /**
     * RECORDING is set only in onAnimationStart. IDLE comes back through the end and cancel
     * listeners, resetRecord, stopRecordVideo and a short stopRecord.
     */
    protected int mState = STATE_IDLE;

    protected Context mContext;
    protected int paddingTop;
    protected int paddingBottom;
    protected int paddingLeft;
    protected int paddingRight;
    protected int mWidth;
    protected int mHeight;
    protected int mCenterX;
    protected int mCenterY;
    private VideoRecordCallBack mCallBack;

    private ImageView imgExit;
    private ImageView imgSwitch;
    private ImageView imgReset;

    private TextView tvCountdown;


    public VideoRecordMenuLayout(Context context) {
        this(context, null);
    }

    public VideoRecordMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecordMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // A FrameLayout skips onDraw by default, so without this call the ring would never be
        // painted.
        setWillNotDraw(false);

        this.mContext = context;

        View view = LayoutInflater.from(context).inflate(R.layout.layout_video_record_menu, this);
        imgExit = view.findViewById(R.id.img_exit);
        imgSwitch = view.findViewById(R.id.img_switch);
        imgReset = view.findViewById(R.id.img_reset);
        tvCountdown = view.findViewById(R.id.tv_countdown);
        tvCountdown.setVisibility(GONE);

        onViewClick();

        recordProgressWidth = mContext.getResources().getDimension(R.dimen.dp_1_5);

        whiteColor = mContext.getResources().getColor(R.color.white);
        grayColor = mContext.getResources().getColor(R.color.white_translucent_33);

        idleCirclePaint = new Paint();
        idleCirclePaint.setAntiAlias(true);
        idleCirclePaint.setStyle(Paint.Style.STROKE);
        idleCirclePaint.setStrokeWidth(recordProgressWidth);
        idleCirclePaint.setColor(whiteColor);

        recordCirclePaint = new Paint();
        recordCirclePaint.setAntiAlias(true);
        recordCirclePaint.setStyle(Paint.Style.STROKE);
        recordCirclePaint.setStrokeWidth(recordProgressWidth);
        recordCirclePaint.setColor(grayColor);

        recordProgressPaint = new Paint();
        recordProgressPaint.setAntiAlias(true);
        recordProgressPaint.setDither(true);
        recordProgressPaint.setStyle(Paint.Style.STROKE);
        recordProgressPaint.setStrokeWidth(recordProgressWidth);
        recordProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        recordProgressPaint.setColor(whiteColor);


        createRotateAnim();

        // Runs last, after the click bindings and the animator exist, so the idle look is applied
        // at creation: red point icon, reset dimmed to 0.3 and unclickable, counter hidden.
        onStateChange();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // size change use padding
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();

        mWidth = w - paddingLeft - paddingRight;
        mHeight = h - paddingTop - paddingBottom;

        // The center uses the full width and height, while the radius uses the height less
        // vertical padding, so padding shrinks the ring but does not move its center.
        mCenterX = w / 2;
        mCenterY = h / 2;

        recordProgressRadius = mHeight * recordProgressRadiusFactor / 2;
        // Bounding square of the progress arc, so the arc lies on the same circle as the
        // background ring drawn with recordProgressRadius.
        recordProgressRect = new RectF(mCenterX - recordProgressRadius, mCenterY - recordProgressRadius, mCenterX + recordProgressRadius,
                mCenterY + recordProgressRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only RECORDING shows the progress arc; any other state draws the plain white ring.
        if (mState == STATE_RECORDING) {
            drawRecordingState(canvas);
        } else {
            drawIdleState(canvas);
        }
    }

    /**
     * The gray ring goes under the arc. The arc always ends at 269 degrees, just short of the top,
     * because start plus sweep is startAngle + 270 + 359 - startAngle = 629, that is 269. As
     * startAngle climbs from 1 to 359 the start moves clockwise from the top. At startAngle 180
     * the arc starts at 90 (the bottom) and sweeps 179 degrees, so half the ring is left.
     */
    private void drawRecordingState(Canvas canvas) {
        // draw background circle
        canvas.drawCircle(mCenterX, mCenterY, recordProgressRadius, recordCirclePaint);

        // draw record progress circle
        canvas.drawArc(recordProgressRect, ((startAngle + 270) % 360), 359 - startAngle, false, recordProgressPaint);
    }

    private void drawIdleState(Canvas canvas) {
        // draw background circle
        canvas.drawCircle(mCenterX, mCenterY, recordProgressRadius, idleCirclePaint);
    }

    /**
     * Binds the three buttons. throttleFirst passes the first click and drops further ones for
     * 1000 units of Constant.BUTTON_THROTTLE_UNIT, and stream errors go to Timber.e. Called once
     * from init.
     */
    public void onViewClick() {
        RxView.clicks(imgExit)
                .throttleFirst(1000L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(object -> {
                    if (mCallBack != null) {
                        mCallBack.onExitClick();
                    }
                }, Timber::e);

        // onStateChange makes this button unclickable outside RECORDING, so a reset comes from a
        // tap made during a recording.
        RxView.clicks(imgReset)
                .throttleFirst(1000L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(object -> {
                    resetRecord();
                }, Timber::e);

        RxView.clicks(imgSwitch)
                .throttleFirst(1000L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(object -> {
                    Timber.i("mState==" + mState);
                    // The switch toggles on mState, which the animator listeners keep in step with
                    // the animator.
                    if (mState == STATE_IDLE) {
                        startRecord();
                    } else {
                        stopRecord();
                    }
                }, Timber::e);
    }

    public void onStateChange() {
        if (mState == STATE_RECORDING) {
            imgSwitch.setImageResource(R.drawable.icon_red_rect);
            imgReset.setAlpha(1f);
            imgReset.setClickable(true);
            tvCountdown.setVisibility(VISIBLE);
        } else {
            imgSwitch.setImageResource(R.drawable.icon_red_point);
            imgReset.setAlpha(0.3f);
            imgReset.setClickable(false);
            tvCountdown.setVisibility(GONE);
        }
    }


    /**
     * Starts only when a callback is set and its onRecordStart returns true; with no callback the
     * tap does nothing. start() fires onAnimationStart, which sets RECORDING.
     */
    private void startRecord() {
        if (null == progressAnim) {
            createRotateAnim();
        }
        Timber.i("startRecord()==" + mCallBack);
        if (mCallBack != null) {
            boolean canRecord = mCallBack.onRecordStart();
            if (canRecord) {
                progressAnim.start();
            }
        }
    }

    /**
     * 取消录制
     */
    private void stopRecord() {
        // Both branches end the animator. Past 1000 ms, end() runs onAnimationEnd at once while
        // mState is still RECORDING, so onRecordSuccess gets the played time. Otherwise IDLE is
        // set first, so only onRecordShort fires.
        if (null != progressAnim && progressAnim.isRunning()) {
            // Elapsed animator time in ms, read before end() jumps the animator to its final
            // value.
            long duration = progressAnim.getCurrentPlayTime();
            Timber.d("cancelRecord");
            if (duration > 1000) {
                //动画仍在运行，所以状态mState 等于 STATE_RECORDING
                //时长就是progressAnim的已播放时长
                mPlayedTime = duration;
                progressAnim.end();
            } else {
                //同上，结束动画
                mState = STATE_IDLE;
                progressAnim.end();

                // 录制时间太短
                if (mCallBack != null) {
                    mCallBack.onRecordShort();
                }
            }
        }
    }


    /**
     * Setting IDLE before end() makes onAnimationEnd skip onRecordSuccess, so a reset never
     * reports a finished recording. onRecordReset fires even when no animation was running, and
     * its return value is ignored.
     */
    public void resetRecord() {
        mState = STATE_IDLE;
        if (progressAnim != null && progressAnim.isRunning()) {
            progressAnim.end();
        }
        if (null == progressAnim) {
            createRotateAnim();
        }

        if (mCallBack != null) {
            mCallBack.onRecordReset();
        }
    }

    private ValueAnimator progressAnim;
    private int startAngle;// 录制进度的当前弧度
    private long mPlayedTime;

    private void createRotateAnim() {
        // Linear from 1 to 359 over 30000 ms, so the value rises about 12 per second (358 / 30).
        progressAnim = ValueAnimator.ofInt(1, 359);
        progressAnim.setDuration(30 * 1000);
        progressAnim.setInterpolator(new LinearInterpolator());
        progressAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (int) animation.getAnimatedValue();
                long duration = animation.getCurrentPlayTime();
                // Shows whole elapsed seconds, counting up: at 12500 ms it reads 12.
                tvCountdown.setText(duration / 1000 + "");
                invalidate();
            }
        });
        progressAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Primes the reported time with the full 30000 ms duration; stopRecord overwrites
                // it when the user stops after 1000 ms.
                mPlayedTime = animation.getDuration();
                mState = STATE_RECORDING;
                onStateChange();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //未取消，正常结束
                Timber.d("onAnimationEnd  mState = %d", mState);
                if (mState == STATE_RECORDING) {
                    if (mCallBack != null) {
                        // Passes the time played, or the full 30000 ms on a natural end.
                        mCallBack.onRecordSuccess(mPlayedTime);
                    }
                }

                mState = STATE_IDLE;
                onStateChange();
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // ValueAnimator.cancel() calls this before onAnimationEnd, so IDLE is already set
                // when the end listener runs and no success is reported.
                Timber.d("onAnimationCancel");
                mState = STATE_IDLE;
                onStateChange();
                invalidate();
            }
        });
    }

    /**
     * Starts without consulting onRecordStart; the start listener still switches the state to
     * RECORDING.
     */
    public void startRecordVideo() {
        if (null == progressAnim) {
            createRotateAnim();
        }
        progressAnim.start();
    }

    public void stopRecordVideo() {
        // IDLE is set before end(), so neither onRecordSuccess nor onRecordShort fires.
        mState = STATE_IDLE;
        if (progressAnim != null && progressAnim.isRunning()) {
            progressAnim.end();
        }
    }

    public void setCallBack(VideoRecordCallBack videoRecordCallBack) {
        this.mCallBack = videoRecordCallBack;
    }


    /**
     * onRecordStart decides whether a tap begins recording; the boolean from onRecordReset is not
     * read by this view.
     */
    public interface VideoRecordCallBack {
        void onExitClick();

        boolean onRecordStart();

        void onRecordSuccess(long duration);

        void onRecordShort();

        boolean onRecordReset();
    }

}
