/*
 * Shows an exit button, a record-switch button and a seconds counter, and while recording draws a
 * shrinking progress arc in a rectangle taken from the switch button's paddings. A 30-second
 * ValueAnimator drives the arc, the counter and the stored play time. Its start, end and cancel
 * listeners move mState to and from RECORDING and refresh the switch icon through onStateChange. A
 * switch tap starts recording only when the callback's onRecordStart returns true. A stop reports
 * either onRecordSuccess with the stored play time or onRecordShort. The view draws nothing of its
 * own while idle.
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

public class VideoRecordMenuLayout2 extends FrameLayout {

    /**
     * 状态
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    /**
     * Set to RECORDING only in onAnimationStart; the end and cancel listeners, a short stopRecord
     * and stopRecordVideo bring it back to IDLE.
     */
    protected int mState = STATE_IDLE;

    protected Context mContext;
    protected int mWidth;
    protected int mHeight;
    private VideoRecordCallBack mCallBack;

    private ImageView imgExit;
    private ImageView imgSwitch;

    private TextView tvCountdown;
    protected float recordProgressWidth;
    protected int whiteColor;
    protected RectF recordProgressRect;
    protected Paint recordProgressPaint;



    public VideoRecordMenuLayout2(Context context) {
        this(context, null);
    }

    public VideoRecordMenuLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecordMenuLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // A FrameLayout skips onDraw by default, so without this call the arc would never be
        // painted.
        setWillNotDraw(false);

        this.mContext = context;

        View view = LayoutInflater.from(context).inflate(R.layout.layout_video_record_menu2, this);
        imgExit = view.findViewById(R.id.img_exit);
        imgSwitch = view.findViewById(R.id.img_switch);
        tvCountdown = view.findViewById(R.id.tv_countdown);
        tvCountdown.setVisibility(GONE);

        onViewClick();

        recordProgressWidth = mContext.getResources().getDimension(R.dimen.dp_1_5);

        // The arc color is read from R.color.black.
        whiteColor = mContext.getResources().getColor(R.color.black);
        recordProgressPaint = new Paint();
        recordProgressPaint.setAntiAlias(true);
        recordProgressPaint.setDither(true);
        recordProgressPaint.setStyle(Paint.Style.STROKE);
        recordProgressPaint.setStrokeWidth(recordProgressWidth);
        recordProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        recordProgressPaint.setColor(whiteColor);


        createRotateAnim();

        onStateChange();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The left edge works out to imgExit's measured width plus imgSwitch's left padding, since
        // padding = w minus that sum and left = w - padding. The children are measured before
        // onSizeChanged runs during layout. With w 300, h 100, an exit width of 100 and all switch
        // paddings of 10, the rect is (110, 10, 290, 90), which is 180 by 80, so the arc is an
        // oval unless width and height match.
        int parentWidth = imgExit.getMeasuredWidth() ;
        int padding = w - parentWidth - imgSwitch.getPaddingLeft();
        int progressLeft = w - padding;
        int progressTop = imgSwitch.getPaddingTop();
        int progressRight = w - imgSwitch.getPaddingRight();
        int progressBottom = h - imgSwitch.getPaddingBottom();

        recordProgressRect = new RectF(progressLeft, progressTop, progressRight,
                progressBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When idle only the children appear.
        if (mState == STATE_RECORDING) {
            drawRecordingState(canvas);
        }
    }

    /**
     * The end stays at 269 degrees (startAngle + 270 + 359 - startAngle = 629, minus 360), and the
     * start moves clockwise from the top as startAngle rises, so the arc shrinks to nothing at
     * 359.
     */
    private void drawRecordingState(Canvas canvas) {
        // draw record progress circle
        canvas.drawArc(recordProgressRect, ((startAngle + 270) % 360), 359 - startAngle, false, recordProgressPaint);
    }


    /**
     * throttleFirst passes the first click and drops further ones for 1000 units of
     * Constant.BUTTON_THROTTLE_UNIT, and stream errors go to Timber.e.
     */
    public void onViewClick() {

        RxView.clicks(imgExit)
                .throttleFirst(1000L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(object -> {
                    if (mCallBack != null) {
                        mCallBack.onExitClick();
                    }
                }, Timber::e);

        RxView.clicks(imgSwitch)
                .throttleFirst(1000L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(object -> {
                    Timber.i("mState==" + mState);
                    if (mState == STATE_IDLE) {
                        startRecord();
                    } else {
                        stopRecord();
                    }
                }, Timber::e);
    }

    /**
     * Only the switch icon and the counter's visibility follow mState; the arc is redrawn
     * separately through invalidate.
     */
    public void onStateChange() {
        if (mState == STATE_RECORDING) {
            imgSwitch.setImageResource(R.drawable.icon_record_ing);
            tvCountdown.setVisibility(VISIBLE);
        } else {
            imgSwitch.setImageResource(R.drawable.icon_record);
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
        // end() runs onAnimationEnd at once. Past 1000 ms mState is still RECORDING, so
        // onRecordSuccess fires; for plays of 1000 ms or less only onRecordShort fires.
        if (null != progressAnim && progressAnim.isRunning()) {
            // Only picks the branch; the time handed to onRecordSuccess comes from recordPlayTime.
            long duration = progressAnim.getCurrentPlayTime();
            Timber.d("cancelRecord");
            if (duration > 1000) {
                //动画仍在运行，所以状态mState 等于 STATE_RECORDING
                //时长就是progressAnim的已播放时长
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


    private ValueAnimator progressAnim;
    private int startAngle;// 录制进度的当前弧度
    /**
     * Play time in ms at the latest animation frame, the value passed to onRecordSuccess.
     */
    private long recordPlayTime;

    private void createRotateAnim() {
        // Linear from 1 to 359 over 30000 ms, about 12 units per second (358 / 30).
        progressAnim = ValueAnimator.ofInt(1, 359);
        progressAnim.setDuration(30 * 1000);
        progressAnim.setInterpolator(new LinearInterpolator());
        progressAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (int) animation.getAnimatedValue();
                long duration = animation.getCurrentPlayTime();
                recordPlayTime = duration;
                // Shows whole elapsed seconds, counting up: at 12500 ms it reads 12.
                tvCountdown.setText(duration / 1000 + "");
                invalidate();
            }
        });
        progressAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mState = STATE_RECORDING;
                onStateChange();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //未取消，正常结束
                Timber.d("onAnimationEnd  mState = %d", mState);
                if (mState == STATE_RECORDING) {
                    if (mCallBack != null) {
                        // Play time recorded at the last update.
                        mCallBack.onRecordSuccess(recordPlayTime);
                    }
                }

                mState = STATE_IDLE;
                onStateChange();
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // ValueAnimator.cancel() calls this before onAnimationEnd, so IDLE is already set
                // and the end listener reports no success.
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
     * onRecordStart decides whether a tap on the switch begins recording.
     */
    public interface VideoRecordCallBack {
        void onExitClick();

        boolean onRecordStart();

        void onRecordSuccess(long duration);

        void onRecordShort();

    }

}
