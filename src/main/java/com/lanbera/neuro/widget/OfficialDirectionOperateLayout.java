/*
 * Draws an up/down joystick made of a big circle, a draggable center knob, up and down half
 * images, arrow icons and a clipped speed bar. Touches on the root layout become a direction (1
 * up, -1 down, 0 idle), a power from 0 to 100 and an angle in degrees. A gesture must press inside
 * the knob radius and then move past the system touch slop. From then on calculateOnOperate
 * updates the shared fields, an Rx interval reports them to the OperationListener every 50 ms, and
 * up or cancel resets them and stops the interval. Touches are declined while the center button
 * index is negative, unless the app's isBrainDebug flag is set, so bindAction normally runs first.
 * All sizes come from a 110-unit design and are scaled to the measured view.
 */
package com.lanbera.neuro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lanbera.neuro.utils.DensityUtils;
import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.official.operate.OfficialButtonMapInfo;
import com.lanbera.neuro.configuration.official.operate.OfficialOperateViewInterface;
import com.lanbera.neuro.data.AppDataManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class OfficialDirectionOperateLayout extends RelativeLayout implements OfficialOperateViewInterface {

    private static final String TAG = "OfficialDirectionOperateLayout";

    /**
     * Cached in onMeasure and read in onSizeChanged, so they hold the padding of the last measure
     * pass.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    /**
     * 是否可以操作
     */
    private Boolean isEnable = true;
    /**
     * 操作中
     */
    private Boolean isOperating;
    /**
     * 是否中断
     */
    private Boolean isBreak = isOperating = false;

    /**
     * mWidth and mHeight are the size inside the padding, while mCenterX and mCenterY are the
     * center of the whole view with padding included; all touch math uses that center.
     */
    public int mWidth;
    public int mHeight;
    public int mCenterX;
    public int mCenterY;

    /**
     * Radius in the 110-unit design space, scaled into mBigCircleRadius in onSizeChanged.
     */
    private int defaultBigCircleRadius;

    private static final double ANGLE_360 = 360.0;
    private static final double ANGLE_180 = 180.0;
    private static final double ANGLE_270 = 270.0;
    private static final double ANGLE_0 = 0.0;

    /**
     * 缩放比例
     */
    private float scaleFactor;

    /**
     * Pixel radii after scaling: the big circle limits how far the knob travels, and the center
     * circle limits where a drag may start.
     */
    private int mCenterCircleRadius;
    private int mBigCircleRadius;

    private int defaultCenterCircleRadius;

    private int mTouchSlop;
    /**
     * Squared so the slop test in onTouch compares squared distances and needs no square root.
     */
    private int mTouchSlopSquare;

    private Context mContext;
    private ViewHolder mHolder;

    private OperationListener mOperationListener;

    /**
     * Period in milliseconds of the Rx interval that repeats onBoundKeyDragging while dragging.
     */
    private Long dataOperateInterval = 50L;
    /**
     * Set by the observer's onSubscribe and disposed in stopSendData and onDetachedFromWindow.
     */
    private Disposable publishDisposable;

    private int defaultHeight;
    private int defaultWidth;
    /**
     * Runs from 0 to 360 degrees counter-clockwise from the positive x axis, with screen up as
     * positive; mPower is the knob's distance as a percent of the big radius. Both are reset to 0
     * on up, cancel or disable.
     */
    private double mAngle;
    private int mPower;

    /**
     * -1 means unbound; a negative center index makes ACTION_DOWN decline the touch unless the
     * debug flag is set.
     */
    private int mCenterButtonIndex = -1;
    private int mResetButtonIndex = -1;

    private int mSpeedTextColor;

    private Paint mSpeedTextPaint;
    private Paint mSpeedArcPaint;
    private Paint mSpeedDotPaint;
    private Drawable mCenterActionDrawable;
    /**
     * 1 by default; the value 2 moves both speed bars to the left of the big circle and mirrors
     * them.
     */
    private int clipDirection = 1;
    /**
     * 1 for up, -1 for down, 0 for idle; set by the first drag sample and kept until the gesture
     * is reset.
     */
    private int mDirection;

    /**
     * Only the value 2 changes the layout, and only once mHolder exists. Setting another value
     * afterwards leaves the rules and the mirroring in place.
     */
    public void setClipDirection(int clipDirection) {
        this.clipDirection = clipDirection;

        if (clipDirection == 2 && mHolder != null) {
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mHolder.speed_solid.getLayoutParams();
            layoutParams1.addRule(RelativeLayout.LEFT_OF, R.id.img_big_circle);
            layoutParams1.addRule(RelativeLayout.RIGHT_OF, -1);
            mHolder.speed_solid.setLayoutParams(layoutParams1);
            // A scaleX of -1 mirrors the bar image horizontally around its own center.
            mHolder.speed_solid.setScaleX(-1);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mHolder.speed_empty.getLayoutParams();
            layoutParams2.addRule(RelativeLayout.LEFT_OF, R.id.img_big_circle);
            layoutParams2.addRule(RelativeLayout.RIGHT_OF, -1);
            mHolder.speed_empty.setLayoutParams(layoutParams2);
            mHolder.speed_empty.setScaleX(-1);
        }
    }

    public OfficialDirectionOperateLayout(Context context) {
        this(context, null);
    }

    public OfficialDirectionOperateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mContext is assigned first because both initAttrs and init read it.
     */
    public OfficialDirectionOperateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        initAttrs(attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Fixes the design at a 110 by 110 box with a big radius of 40 and a center radius of 15.
     * onSizeChanged scales these; for example, a 220 px inner square gives a scale of 2 and radii
     * of 80 and 30.
     */
    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        defaultBigCircleRadius = 40;
        defaultCenterCircleRadius = 15;
        defaultHeight = 110;
        defaultWidth = 110;

        mSpeedTextColor = mContext.getResources().getColor(R.color.text_white);

        mSpeedTextPaint = new Paint();
        mSpeedTextPaint.setAntiAlias(true);
        mSpeedTextPaint.setDither(true); //防抖动
        mSpeedTextPaint.setColor(mSpeedTextColor);
        mSpeedTextPaint.setStrokeCap(Paint.Cap.ROUND);
        mSpeedTextPaint.setStrokeWidth(DensityUtils.dip2px(mContext, 1.5f));
        mSpeedTextPaint.setStyle(Paint.Style.FILL);

        mSpeedArcPaint = new Paint();
        mSpeedArcPaint.setAntiAlias(true);
        mSpeedArcPaint.setDither(true); //防抖动
        mSpeedArcPaint.setColor(mSpeedTextColor);
        mSpeedArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mSpeedArcPaint.setStyle(Paint.Style.STROKE);

        mSpeedDotPaint = new Paint();
        mSpeedDotPaint.setAntiAlias(true);
        mSpeedDotPaint.setDither(true); //防抖动
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // A ViewGroup skips onDraw by default, and onDraw is what pushes mPower into the speed
        // bar.
        setWillNotDraw(false);
        // Passing this as the root attaches the inflated children directly to this layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_official_direction_operate2, this);
        mHolder = new ViewHolder(view);
        // The knob gets no listener of its own, so the listener on the root layout handles the
        // whole gesture.
        mHolder.imgCenter.setOnTouchListener(null);
        mHolder.rlRootView.setOnTouchListener(new MotionOperationListener());

        final ViewConfiguration configuration = ViewConfiguration.get(mContext);
        mTouchSlop = configuration.getScaledTouchSlop();
        // Compared against the squared distance from the down point to decide when a press turns
        // into a drag.
        mTouchSlopSquare = mTouchSlop * mTouchSlop;
    }

    /**
     * Uses the 110-unit default plus padding as the size floor. AT_MOST dimensions take exactly
     * that size, and the others take the larger of the spec size and that size. For example,
     * wrap_content on both sides with 10 px padding everywhere measures 130 by 130.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthModeSpec = MeasureSpec.getMode(widthMeasureSpec);
        int widthSizeSpec = MeasureSpec.getSize(widthMeasureSpec);
        int heightModeSpec = MeasureSpec.getMode(heightMeasureSpec);
        int heightSizeSpec = MeasureSpec.getSize(heightMeasureSpec);

        // Measures the inflated children so RelativeLayout has their sizes when super.onLayout
        // runs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();

        int expectWidth = paddingLeft + paddingRight + defaultWidth;
        int expectHeight = paddingTop + paddingBottom + defaultHeight;
        if (widthModeSpec == MeasureSpec.AT_MOST && heightModeSpec == MeasureSpec.AT_MOST) {
            setMeasuredDimension(expectWidth, expectHeight);
        } else if (widthModeSpec == MeasureSpec.AT_MOST) {
            setMeasuredDimension(expectWidth, Math.max(heightSizeSpec, expectHeight));
        } else if (heightModeSpec == MeasureSpec.AT_MOST) {
            setMeasuredDimension(Math.max(widthSizeSpec, expectWidth), expectHeight);
        } else {
            setMeasuredDimension(Math.max(widthSizeSpec, expectWidth), Math.max(heightSizeSpec, expectHeight));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mCenterX = w / 2;
        mCenterY = h / 2;

        mWidth = w - paddingLeft - paddingRight;
        mHeight = h - paddingTop - paddingBottom;

        // Scales by the shorter inner side against the 110 design width so both circles fit; an
        // inner size of 220 by 330 gives 2.0, a big radius of 80 and a knob radius of 30.
        scaleFactor = Math.min(mWidth, mHeight) * 1.0f / defaultWidth;

        mBigCircleRadius = Math.round(defaultBigCircleRadius * scaleFactor);
        mCenterCircleRadius = Math.round(defaultCenterCircleRadius * scaleFactor);
    }

    /**
     * After RelativeLayout places the children, re-lays the circle, the knob and the two half
     * images around the center with the scaled radii. imgUp fills the top half of the big circle's
     * box and imgDown the bottom half. Any layout pass therefore puts the knob back at the center,
     * which setEnable relies on through requestLayout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // 背景图片
        mHolder.imgBigCircle.layout(
                mCenterX - mBigCircleRadius,
                mCenterY - mBigCircleRadius,
                mCenterX + mBigCircleRadius,
                mCenterY + mBigCircleRadius);

        // 中心按钮
        mHolder.imgCenter.layout(
                mCenterX - mCenterCircleRadius,
                mCenterY - mCenterCircleRadius,
                mCenterX + mCenterCircleRadius,
                mCenterY + mCenterCircleRadius);

        // 上箭头
        mHolder.imgUp.layout(
                mCenterX - mBigCircleRadius,
                mCenterY - mBigCircleRadius,
                mCenterX + mBigCircleRadius,
                mCenterY);
        //下箭头
        mHolder.imgDown.layout(
                mCenterX - mBigCircleRadius,
                mCenterY,
                mCenterX + mBigCircleRadius,
                mCenterY + mBigCircleRadius);
    }

    /**
     * While dragging, each redraw copies mPower into the speed bar's clip level; the move
     * handler's postInvalidate triggers it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isOperating) {
            drawSpeedArc();
        }
    }

    /**
     * Disposes the reporting interval so it stops calling the listener once the view leaves the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (null != publishDisposable && !publishDisposable.isDisposed()) {
            publishDisposable.dispose();
            publishDisposable = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Fields are package-private because the generated binding class assigns and clears them
     * directly.
     */
    static class ViewHolder {
        @BindView(R.id.img_big_circle)
        ImageView imgBigCircle;
        @BindView(R.id.img_up)
        ImageView imgUp;
        @BindView(R.id.img_down)
        ImageView imgDown;
        @BindView(R.id.img_center)
        ImageView imgCenter;
        @BindView(R.id.icon_arrow_steering_up)
        ImageView icon_arrow_steering_up;
        @BindView(R.id.icon_arrow_steering_down)
        ImageView icon_arrow_steering_down;

        @BindView(R.id.speed_solid)
        ImageView speed_solid;
        @BindView(R.id.speed_empty)
        ImageView speed_empty;

        @BindView(R.id.rl_root_view)
        RelativeLayout rlRootView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Does no canvas drawing of its own; it only sets the speed bar's clip level from mPower.
     */
    public void drawSpeedArc() {
        setDrawableLevel(mPower);
    }


    /**
     * Levels 0 to 100 map onto the ClipDrawable range of 0 to 10000, so a power of 37 shows 37
     * percent of the bar. The speed_solid drawable must be a ClipDrawable or the cast throws.
     */
    private void setDrawableLevel(int level) {
        ClipDrawable clipDrawable = (ClipDrawable) mHolder.speed_solid.getDrawable();
        clipDrawable.setLevel(level * 100);
    }

    /**
     * The first entry supplies the center button index and its icon, and an optional second entry
     * supplies the reset index. A null or empty list returns early and keeps the previous binding
     * and listener. A null first entry or a missing buttonInfo gives index -1, which declines
     * touches outside debug mode.
     */
    public void bindAction(List<OfficialButtonMapInfo> buttonIndexList, OperationListener operationListener) {
        Timber.d("bindAction : %s", new Gson().toJson(buttonIndexList));
        if (buttonIndexList == null || buttonIndexList.size() < 1) {
            return;
        }
        OfficialButtonMapInfo officialButtonMapInfo = buttonIndexList.get(0);
        int centerButtonIndex = -1;
        Drawable actionDrawable = null;
        if (officialButtonMapInfo != null) {
            centerButtonIndex = officialButtonMapInfo.buttonInfo != null ? officialButtonMapInfo.buttonInfo.btnIndex : -1;
            // imageRes is resolved whenever the first entry is non-null, even when its buttonInfo
            // is null.
            actionDrawable = getResources().getDrawable(officialButtonMapInfo.imageRes);
        }
        int resetButtonIndex = -1;
        if (buttonIndexList.size() > 1) {
            OfficialButtonMapInfo resetButtonInfo = buttonIndexList.get(1);
            if (resetButtonInfo != null && resetButtonInfo.buttonInfo != null) {
                resetButtonIndex = resetButtonInfo.buttonInfo.btnIndex;
            }
        }
        bindAction(centerButtonIndex, resetButtonIndex, actionDrawable, operationListener);
    }

    /**
     * 设置动作类型
     *
     * @param centerButtonIndex 中间的按钮
     * @param resetButtonIndex  复位按钮
     */
    public void bindAction(int centerButtonIndex, int resetButtonIndex, Drawable actionDrawable, OperationListener operationListener) {
        // Replaces every earlier binding, the listener included; a null drawable clears the knob
        // image.
        mCenterButtonIndex = centerButtonIndex;
        mResetButtonIndex = resetButtonIndex;
        mCenterActionDrawable = actionDrawable;
        mHolder.imgCenter.setImageDrawable(mCenterActionDrawable);
        mOperationListener = operationListener;
    }

    /**
     * Alpha is applied on every call, even when the state is unchanged. Disabling in the middle of
     * a drag zeroes the outputs, stops the interval, resets the images and relays out so onLayout
     * recenters the knob. This path sends no onStopOperate.
     */
    @Override
    public void setEnable(boolean enable) {
        Timber.d("isEnable = %b", enable);
        setAlpha(enable ? 1 : 0.6f);
        if (isEnable == enable) {
            return;
        }

        isEnable = enable;

        if (isOperating && !enable) {
            mAngle = 0;
            mPower = 0;
            mDirection = 0;
            stopSendData();
            // A fresh listener instance works here because updateBackImage reads only the outer
            // view's state.
            new MotionOperationListener().updateBackImage();
            requestLayout();
        }
    }

    /**
     * 滑动事件监听类
     */
    public class MotionOperationListener implements View.OnTouchListener {
        /**
         * 小球运动中心点
         */
        private int mCenterCircleX;
        /**
         * Knob center after clamping, in touch coordinates; written by calculateOnOperate and read
         * by updateCenterCircle.
         */
        private int mCenterCircleY;
        /**
         * The down point, against which each move is measured until the slop is crossed.
         */
        int mDownFocusX;
        int mDownFocusY;
        int mLastFocusX;
        int mLastFocusY;
        private float mRadius;

        /**
         * Returning false declines the event; on ACTION_DOWN this rejects an unbound button or a
         * press outside the knob radius.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While disabled every event is declined, including an up that ends a drag; in that
            // case setEnable(false) performs the reset itself.
            if (!isEnable) {
                return false;
            }

            int action = event.getAction();
            // Adding 0.5 before truncating rounds non-negative coordinates to the nearest pixel;
            // for example, 12.6 becomes 13.
            int x = (int) (event.getX() + 0.5f);
            int y = (int) (event.getY() + 0.5f);
            switch (action) {
                case MotionEvent.ACTION_DOWN:

                    mLastFocusX = x;
                    mDownFocusX = x;
                    mLastFocusY = y;
                    mDownFocusY = y;

                    // The debug flag lets touches through even when no center button is bound.
                    if (!AppDataManager.getInstance().isBrainDebug) {
                        if (mCenterButtonIndex < 0) {
                            return false;
                        }

                    }
                    //判断是否距离按钮太远，该情况下取消点击事件
                    if (outOfDragStartRange(mDownFocusX, mDownFocusY)) {
                        return false;
                    }
                    // Fires on the press itself with the values left from the last reset, which
                    // are normally direction 0, power 0 and angle 0.
                    if (mOperationListener != null) {
                        mOperationListener.onStartOperate(OfficialDirectionOperateLayout.this,mCenterButtonIndex, mResetButtonIndex, mDirection, mPower, mAngle);
                    }
                    isBreak = false;
                    break;
                case MotionEvent.ACTION_MOVE:

                    if (!isOperating) {
                        // Before the drag starts, distance is measured from the down point rather
                        // than the center. With a slop of 8, a move of 6 px right and 6 px down
                        // gives 72, which exceeds 64 and starts the drag.
                        final int deltaX = x - mDownFocusX;

                        final int deltaY = y - mDownFocusY;

                        int distance = deltaX * deltaX + deltaY * deltaY;

                        if (distance > mTouchSlopSquare) {// 当滑动距离超过系统默认的最短距离，才当作滑动处理
                            //滑动处理
                            calculateOnOperate(x, y);

                            // Must be true before the interval starts, because onNext reports only
                            // while it is set.
                            isOperating = true;//拖拽情况

                            // The interval has no initial delay, so the first report is sent right
                            // away on an io thread.
                            startSendData();//开始发送
                            // calculateOnOperate has just set mDirection, so this shows the up or
                            // down highlight.
                            updateBackImage();//更新背景
                        }
                    }

                    if (isBreak) {//直接给复位数据过去，不需要继续移动
                        mDirection = 0;
                        updateBackImage();

                        if (mOperationListener != null) {
                            mOperationListener.onStopOperate(OfficialDirectionOperateLayout.this,mCenterButtonIndex, mResetButtonIndex, mDirection, mPower, mAngle);
                        }
                        break;
                    }

                    // On the move that crosses the slop, calculateOnOperate runs again with the
                    // same point; mDirection is already set, so the result is the same.
                    if (isOperating) {//遥感更新
                        calculateOnOperate(x,y);

                        // Moves the knob directly; any later layout pass puts it back at the
                        // center.
                        updateCenterCircle();

                        // Triggers onDraw, which pushes the new power into the speed bar.
                        postInvalidate();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mAngle = 0;
                    mPower = 0;
                    mDirection = 0;
                    // Clears isOperating before onStopOperate, so interval ticks stop reporting.
                    stopSendData();
                    updateBackImage();

                    if (mOperationListener != null) {
                        // Sent on every up or cancel this listener receives, even when the press
                        // never passed the slop, and always with direction 0, power 0 and angle 0.
                        mOperationListener.onStopOperate(OfficialDirectionOperateLayout.this, mCenterButtonIndex, mResetButtonIndex, mDirection, mPower, mAngle);
                    }

                    //恢复原来的位置
                    mHolder.imgCenter.layout(
                            mCenterX - mCenterCircleRadius,
                            mCenterY - mCenterCircleRadius,
                            mCenterX + mCenterCircleRadius,
                            mCenterY + mCenterCircleRadius);
                    postInvalidate();
                    break;
            }
            return true;
        }

        /**
         * Computes the angle from the raw point by quadrant and clamps the knob onto the big
         * circle's edge when the point lies outside it. It then locks the direction on first use
         * and derives power from the knob's distance to the center. With a radius of 80 and a
         * touch 40 px right and 40 px up, the angle is 45, the point is inside, and power is
         * ceil(56.57 * 100 / 80) = 71.
         */
        private void calculateOnOperate(int x, int y) {
            mCenterCircleX = x;
            mCenterCircleY = y;

            boolean outOfRange = outOfRange(x, y);
            // Outside the circle, the knob is placed at the radius along the same angle. With a
            // radius of 80, a touch 120 px right and level with the center gives angle 0 and puts
            // the knob 80 px right of the center. At the exact center no branch matches, and
            // mAngle keeps its previous value.
            if (x >= mCenterX && y < mCenterY) {// 第一象限
                mAngle = Math.toDegrees(Math.atan(1.0 * (mCenterY - y) / (x - mCenterX)));
                if (outOfRange) {
                    mCenterCircleX = (int) (mCenterX + Math.cos(Math.toRadians(mAngle)) * mBigCircleRadius);
                    mCenterCircleY = (int) (mCenterY - Math.sin(Math.toRadians(mAngle)) * mBigCircleRadius);
                }
            } else if (x < mCenterX && y <= mCenterY) { // 第二象限
                mAngle = ANGLE_180 - Math.toDegrees(Math.atan(1.0 * (mCenterY - y) / (mCenterX - x)));
                if (outOfRange) {
                    mCenterCircleX = (int) (mCenterX - Math.cos(Math.toRadians(ANGLE_180 - mAngle)) * mBigCircleRadius);
                    mCenterCircleY = (int) (mCenterY - Math.sin(Math.toRadians(ANGLE_180 - mAngle)) * mBigCircleRadius);
                }
            } else if (x <= mCenterX && y > mCenterY) { // 第三象限
                // Here atan is measured from the downward vertical, so straight down gives 270 and
                // a point far to the left approaches 180.
                mAngle = ANGLE_270 - Math.toDegrees(Math.atan(1.0 * (mCenterX - x) / (y - mCenterY)));
                if (outOfRange) {
                    mCenterCircleX = (int) (mCenterX - Math.cos(Math.toRadians(mAngle - ANGLE_180)) * mBigCircleRadius);
                    mCenterCircleY = (int) (mCenterY + Math.sin(Math.toRadians(mAngle - ANGLE_180)) * mBigCircleRadius);
                }
            } else if (x > mCenterX && y >= mCenterY) { // 第四象限
                mAngle = ANGLE_360 - Math.toDegrees(Math.atan(1.0 * (y - mCenterY) / (x - mCenterX)));
                if (outOfRange) {
                    mCenterCircleX = (int) (mCenterX + Math.cos(Math.toRadians(ANGLE_360 - mAngle)) * mBigCircleRadius);
                    mCenterCircleY = (int) (mCenterY + Math.sin(Math.toRadians(ANGLE_360 - mAngle)) * mBigCircleRadius);
                }
            }

            // The first sample fixes the direction, and a point exactly level with the center
            // counts as up.
            if (mDirection == 0) {
                if (y - mCenterY <= 0) {//上
                    mDirection = 1;
                } else {//下
                    mDirection = -1;
                }
            } else {
                int direction;
                if (y - mCenterY > 0) {//下
                    direction = -1;
                } else {
                    direction = 1;
                }

                // When the finger crosses into the other half, the knob snaps to the center line
                // at its current x and the angle becomes 0 or 180. mDirection itself stays
                // unchanged until the gesture is reset.
                if (mDirection != direction) {//上下方向变换了，让图标移动到水平初始位置
                    mCenterCircleY = mCenterY;
                    if (x - mCenterX > 0) {
                        mAngle = ANGLE_0;
                    } else {
                        mAngle = ANGLE_180;
                    }
                }
            }

            // After such a snap, power reflects only the horizontal offset; for example, 40 px out
            // of a radius of 80 gives 50.
            mPower = (int) (Math.ceil(Math.sqrt(Math.pow(mCenterCircleX - mCenterX, 2) + Math.pow(mCenterCircleY - mCenterY, 2)) * 100 / mBigCircleRadius));
            if (mPower > 100) {//可能出现超出误差，所以判断下
                mPower = 100;
            }
        }

        /**
         * Centers the knob image on the clamped point, keeping the knob's scaled size.
         */
        private void updateCenterCircle() {
            mHolder.imgCenter.layout(
                    mCenterCircleX - mCenterCircleRadius,
                    mCenterCircleY - mCenterCircleRadius,
                    mCenterCircleX + mCenterCircleRadius, mCenterCircleY + mCenterCircleRadius);
        }

        /**
         * Maps mDirection to the visible half image, the arrow icons and their spacing; any other
         * value leaves the images as they are. Direction 0 also empties the speed bar.
         */
        private void updateBackImage() {
            switch (mDirection) {
                case -1: //下
                    mHolder.imgUp.setVisibility(View.GONE);
                    mHolder.imgDown.setVisibility(View.VISIBLE);
                    mHolder.icon_arrow_steering_up.setBackground(ContextCompat.getDrawable(mHolder.icon_arrow_steering_up.getContext(), R.drawable.icon_arrow_act_steering_disable));
                    mHolder.icon_arrow_steering_down.setBackground(ContextCompat.getDrawable(mHolder.icon_arrow_steering_up.getContext(), R.drawable.icon_arrow_act_steering_activate));
                    // Gives the down arrow a 20 px top margin and the up arrow no bottom margin.
                    setSteeringUpLayout(20, 0);
                    break;
                case 0: //清除
                    mHolder.imgUp.setVisibility(View.GONE);
                    mHolder.imgDown.setVisibility(View.GONE);
                    mHolder.icon_arrow_steering_up.setBackground(ContextCompat.getDrawable(mHolder.icon_arrow_steering_up.getContext(), R.drawable.icon_arrow_steering_nor));
                    mHolder.icon_arrow_steering_down.setBackground(ContextCompat.getDrawable(mHolder.icon_arrow_steering_up.getContext(), R.drawable.icon_arrow_steering_nor));
                    setDrawableLevel(0);
                    setSteeringUpLayout(0, 0);
                    break;
                case 1: //上
                    mHolder.imgUp.setVisibility(View.VISIBLE);
                    mHolder.icon_arrow_steering_up.setBackground(ContextCompat.getDrawable(mHolder.icon_arrow_steering_up.getContext(), R.drawable.icon_arrow_act_steering_activate));
                    mHolder.icon_arrow_steering_down.setBackground(ContextCompat.getDrawable(mHolder.icon_arrow_steering_up.getContext(), R.drawable.icon_arrow_act_steering_disable));
                    mHolder.imgDown.setVisibility(View.GONE);
                    setSteeringUpLayout(0, 20);
                    break;
            }
        }

        /**
         * The bottom argument sets the down arrow's top margin and topMargin sets the up arrow's
         * bottom margin; both are raw pixels and are not scaled.
         */
        private void setSteeringUpLayout(int bottom, int topMargin) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHolder.icon_arrow_steering_up.getLayoutParams();
            layoutParams.bottomMargin = topMargin;
            mHolder.icon_arrow_steering_up.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mHolder.icon_arrow_steering_down.getLayoutParams();
            layoutParams2.topMargin = bottom;
            mHolder.icon_arrow_steering_down.setLayoutParams(layoutParams2);
        }

        /**
         * A point exactly on the edge counts as inside, since the comparison is strict.
         */
        private boolean outOfRange(int newX, int newY) {
            return Math.pow(newX - mCenterX, 2) + Math.pow(newY - mCenterY, 2) > Math.pow(mBigCircleRadius, 2);
        }

        /**
         * A press counts only inside the knob radius around the center. With a radius of 30, a
         * press 20 px and 25 px away gives 1025, which exceeds 900, so the press is rejected.
         */
        private boolean outOfDragStartRange(int newX, int newY) {
            return Math.pow(newX - mCenterX, 2) + Math.pow(newY - mCenterY, 2) > Math.pow(mCenterCircleRadius, 2);
        }
    }

    public void setOperationListener(OperationListener operationListener) {
        mOperationListener = operationListener;
    }

    /**
     * Each call subscribes a new interval and overwrites publishDisposable. The first tick comes
     * at once, then one every 50 ms. Ticks are delivered on an io thread, so onBoundKeyDragging
     * runs off the main thread and reads fields the touch handler writes.
     */
    public void startSendData() {
        Observable
                .interval(0, dataOperateInterval, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(getPublishObserver());
    }

    private Observer getPublishObserver() {
        return new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                publishDisposable = d;
            }

            @Override
            public void onNext(Long value) {
                if (mOperationListener != null) {
                    if (isOperating) {
                        mOperationListener.onBoundKeyDragging(OfficialDirectionOperateLayout.this, mCenterButtonIndex, mResetButtonIndex, mDirection, mPower, mAngle);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                stopSendData();
                Timber.e(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * Clears isOperating first so pending ticks stop reporting; publishDisposable stays assigned
     * until the next startSendData replaces it.
     */
    public void stopSendData() {
        isOperating = false;
        if (null != publishDisposable && !publishDisposable.isDisposed()) {
            publishDisposable.dispose();
        }
    }

    @Override
    public void stopExecute() {

    }

    /**
     * All three callbacks receive the same values: the bound center index as leftButtonIndex, the
     * reset index as rightButtonIndex, the direction, power from 0 to 100 and the angle in
     * degrees. onBoundKeyDragging arrives on an io thread, and the other two come from the touch
     * handler.
     */
    public interface OperationListener {
        void onStartOperate(OfficialDirectionOperateLayout layout, int leftButtonIndex, int rightButtonIndex, int direction, int power, double angle);

        void onStopOperate(OfficialDirectionOperateLayout layout, int leftButtonIndex, int rightButtonIndex, int direction, int power, double angle);

        void onBoundKeyDragging(OfficialDirectionOperateLayout layout, int leftButtonIndex, int rightButtonIndex, int direction, int power, double angle);
    }
}
