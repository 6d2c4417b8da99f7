/*
 * Draws a round game button: a background bitmap that switches between a pressed and an idle
 * image, an action icon (or a placeholder when nothing is bound), and a spinning loading ring
 * while an action runs. bindAction sets the button index, icon and duration, and prepares a
 * ValueAnimator of that length. onClick then either starts the animator and reports onStart, or
 * cancels it and reports onCancel. The animator's update callback drives the ring angle, its start
 * and end callbacks flip isOperate, and reaching the end reports onStop. Sizes come from a 41-unit
 * design grid, scaled in onSizeChanged to the measured content area.
 */
package com.lanbera.neuro.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.google.gson.Gson;
import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.official.operate.OfficialButtonMapInfo;
import com.lanbera.neuro.configuration.official.operate.OfficialClickOperateListener;
import com.lanbera.neuro.configuration.official.operate.OfficialOperateViewInterface;
import com.lanbera.neuro.utils.ViewLayoutUtils;

import java.util.List;

import timber.log.Timber;

public class OfficialClickButton2 extends View implements View.OnClickListener, OfficialOperateViewInterface {
  private final Context mContext;

  //默认宽高
  public int mHeight;
  public int mWidth;

  //按钮显示背景
  private Drawable disableBg, pressBg;
  /**
   * Icon drawn while mButtonIndex is 0 or more; mEmptyActionDrawable replaces it otherwise.
   */
  private Drawable mActionDrawable;
  private Drawable mEmptyActionDrawable;

  private Drawable loadingDrawable;

  //背景半宽高
  private float defaultBackgroundHalfHeight;
  private float defaultBackgroundHalfWidth;

  //图标半宽高
  private float defaultActionDrawableHalfWidth, defaultActionDrawableHalfHeight;
  private Paint mDrawablePaint;
  private int defaultWidth, defaultHeight;
  private RectF mActionDrawableRect, mBackgroundDrawableRect;
  /**
   * Current ring rotation in degrees, written by the animator's update listener and read by
   * onDraw.
   */
  private int startAngle = 0;
  private RectF mProgressRect;
  private int mCenterX, mCenterY;
  private float defaultProgressRadius;
  private int paddingLeft, paddingRight, paddingTop, paddingBottom;
  /**
   * Ratio of the smaller content side to defaultWidth (41); the icon and background rectangles are
   * multiplied by it.
   */
  private float scaleFactor;
  private boolean isEnable = true;
  private OfficialClickOperateListener mListener;

  /**
   * True only between the animator's start and its end or cancel; it selects the pressed
   * background and the ring, and makes the next click a cancel.
   */
  private boolean isOperate = false;
  private ValueAnimator mOperateAnim;
  /**
   * -1 means no action is bound: onDraw shows the placeholder icon and onClick does nothing.
   */
  private int mButtonIndex = -1;
  /**
   * Animation length in ms; at 0 a click reports onStart without any animation, so isOperate stays
   * false and every later click reports onStart again.
   */
  private long mActionDuration = 0;

  public void setActionDrawable(Drawable actionDrawable) {
    mActionDrawable = actionDrawable;
  }

  private int actionDrawableRotation = 0;
  private int mProgressColor;

  public OfficialClickButton2(Context context) {
    this(context, null);
  }

  public OfficialClickButton2(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public OfficialClickButton2(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    initAttrs(attrs, defStyleAttr);
    init(attrs, defStyleAttr);
  }

  private void initAttrs(AttributeSet attrs, int defStyleAttr) {
    // Attributes are read by position in the styleable array: 2 is the pressed background and 0
    // the idle one.
    TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.OfficialClickButton2);
    pressBg = a.getDrawable(2);
    disableBg = a.getDrawable(0);
    a.recycle();

    mEmptyActionDrawable = mContext.getResources().getDrawable(R.drawable.icon_official_empty_button);
    loadingDrawable = mContext.getResources().getDrawable(R.drawable.official_button_loading);
    mProgressColor = mContext.getResources().getColor(R.color.black_translucent_40);

  }

  private void init(AttributeSet attrs, int defStyleAttr) {
    //背景尺寸35, 取半
    defaultBackgroundHalfHeight = 35 / 2.0f;
    defaultBackgroundHalfWidth = 35 / 2.0f;
    // The 41-unit layout box is larger than the 35-unit background, so a margin remains around it;
    // scaling is based on this 41.
    defaultHeight = 41;
    defaultWidth = 41;

    //图标尺寸25, 取半
    defaultActionDrawableHalfWidth = (float) 25 / 2;
    defaultActionDrawableHalfHeight = (float) 25 / 2;

    defaultProgressRadius = 35.0f / 2;

    mDrawablePaint = new Paint();
    mDrawablePaint.setAntiAlias(true);
    mDrawablePaint.setDither(true);

    // The view is its own click listener, so every tap goes through onClick.
    setOnClickListener(this);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);

    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    paddingLeft = getPaddingLeft();
    paddingRight = getPaddingRight();
    paddingTop = getPaddingTop();
    paddingBottom = getPaddingBottom();

    int minContentWidth = defaultWidth + paddingLeft + paddingRight;
    int minContentHeight = defaultHeight + paddingTop + paddingBottom;

    if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
      setMeasuredDimension(minContentWidth, minContentHeight);
    } else if (widthMode == MeasureSpec.AT_MOST) {
      setMeasuredDimension(minContentWidth, Math.max(heightSize, minContentHeight));
    } else if (heightMode == MeasureSpec.AT_MOST) {
      setMeasuredDimension(Math.max(widthSize, minContentWidth), minContentHeight);
    } else {
      setMeasuredDimension(Math.max(widthSize, minContentWidth), Math.max(heightSize, minContentHeight));
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    mCenterX = w / 2;
    mCenterY = h / 2;
    mWidth = w - paddingLeft - paddingRight;
    mHeight = h - paddingTop - paddingBottom;

    scaleFactor = (float) Math.min(mWidth, mHeight) / defaultWidth;
    Timber.i("mWidth = %d , mHeight = %d ", mWidth, mHeight);

    //图标绘制区域, 以中心为原点
    mActionDrawableRect = new RectF(-defaultActionDrawableHalfWidth * scaleFactor, -defaultActionDrawableHalfHeight * scaleFactor, defaultActionDrawableHalfWidth * scaleFactor, defaultActionDrawableHalfHeight * scaleFactor);

    //背景绘制区域
    mBackgroundDrawableRect = new RectF(-defaultBackgroundHalfWidth * scaleFactor, -defaultBackgroundHalfHeight * scaleFactor, defaultBackgroundHalfWidth * scaleFactor, defaultBackgroundHalfHeight * scaleFactor);
    // The ring rectangle has a fixed dp_24 half size in view coordinates and does not follow
    // scaleFactor.
    int size = ViewLayoutUtils.getDimensionDp(getContext(), R.dimen.dp_24);
    mProgressRect = new RectF(mCenterX - size, mCenterY - size, mCenterX + size, mCenterY + size);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int baseSaved = canvas.save();

    Drawable target;

    if (mButtonIndex <= -1) {
      target = mEmptyActionDrawable;
    } else {
      target = mActionDrawable;
      // This rotation stays active for the background, icon and ring drawn below, until baseSaved
      // is restored.
      canvas.rotate(actionDrawableRotation, mCenterX, mCenterY);


    }
    // The backgrounds, the icon and the loading drawable must be BitmapDrawables, because their
    // bitmaps are drawn directly into the rectangles.
    if (isOperate) {
      if (pressBg != null) {
        int saved = canvas.save();
        canvas.translate(mCenterX, mCenterY);
        canvas.drawBitmap(((BitmapDrawable) pressBg).getBitmap(), null, mBackgroundDrawableRect, mDrawablePaint);
        canvas.restoreToCount(saved);
      }
    } else {
      if (disableBg != null) {//非操作时背景
        int saved = canvas.save();
        canvas.translate(mCenterX, mCenterY);
        canvas.drawBitmap(((BitmapDrawable) disableBg).getBitmap(), null, mBackgroundDrawableRect, mDrawablePaint);
        canvas.restoreToCount(saved);
      }
    }

    //绘制图标
    if (target != null) {
      int saved = canvas.save();
      canvas.translate(mCenterX, mCenterY);
      canvas.drawBitmap(((BitmapDrawable) target).getBitmap(), null, mActionDrawableRect, mDrawablePaint);
      canvas.restoreToCount(saved);
    }

    //绘制操作动画(转圈)

    if (isOperate ) {
      // The ring is drawn last, so this rotation affects only the ring.
      canvas.rotate(startAngle, (float) mCenterX, (float) mCenterY);
      canvas.drawBitmap(((BitmapDrawable) loadingDrawable).getBitmap(), null, mProgressRect, mDrawablePaint);
    }
    canvas.restoreToCount(baseSaved);

  }

  /**
   * Reuses an existing animator whatever its duration; callers that change the duration set
   * mOperateAnim to null first.
   */
  private void ensureActionAnimExist(long duration) {
    if (mOperateAnim != null) {
      return;
    }
    createActionAnim(duration);
  }

  private void createActionAnim(long duration) {
    // The end angle counts whole seconds only, by integer division: 2500 ms gives 2500 / 1000 = 2,
    // so the ring turns 0..720 degrees over 2.5 s.
    mOperateAnim = ValueAnimator.ofInt(0, (int) (360 * (duration / 1000)));
    mOperateAnim.setDuration(duration);
    mOperateAnim.setInterpolator(new LinearInterpolator());

    mOperateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // Each frame stores the angle and redraws, so onDraw rotates the ring to it.
        startAngle = (int) animation.getAnimatedValue();
        invalidate();
      }
    });

    //监听动画
    mOperateAnim.addListener(new AnimatorListenerAdapter() {

      @Override
      public void onAnimationStart(Animator animation) {
        // isOperate is set here rather than in onClick, so it is true only once the animator has
        // actually started.
        isOperate = true;
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // Also reached after onAnimationCancel, since Android's cancel() ends the animator as
        // well; both paths reset isOperate and redraw to remove the ring.
        isOperate = false;
        invalidate();
        if (mListener != null) {
          Timber.d("onStop mButtonIndex = %d time = %d", mButtonIndex, System.currentTimeMillis());
          mListener.onStop(OfficialClickButton2.this, mButtonIndex);
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        isOperate = false;
        invalidate();
      }
    });
  }

  @Override
  public void setEnable(boolean enable) {
    Timber.d("isEnable = %b", enable);
    setAlpha(enable ? 1.0F : 0.6F);
    if (isEnable == enable) {
      return;
    }
    isEnable = enable;

    if (isOperate && !enable) {
      mOperateAnim.cancel();
      if (mListener != null) {
        if (mButtonIndex >= 0) {
          mListener.onCancel(this, mButtonIndex);
        }
      }
    }
  }

  @Override
  public void stopExecute() {
    Timber.d("stopExecute");
    // Cancels without calling the listener's onCancel, unlike onClick and setEnable.
    if (mOperateAnim != null && mOperateAnim.isRunning()) {
      mOperateAnim.cancel();
    }
  }

  @Override
  public void onClick(View v) {
    Timber.d("onClick mListener =null ? %b  , mButtonIndex = %d ", mListener == null, mButtonIndex);
    if (isEnable && mListener != null && mButtonIndex >= 0) {

      if (isOperate) {
        // mOperateAnim is non-null here because isOperate only becomes true from its start
        // callback.
        mOperateAnim.cancel();
        mListener.onCancel(this, mButtonIndex);
      } else {
        mListener.onStart(this, mButtonIndex);
        if (mActionDuration > 0) {
          ensureActionAnimExist(mActionDuration);
          mOperateAnim.start();
        }
        Timber.d("onStart mButtonIndex = %d time = %d", mButtonIndex, System.currentTimeMillis());
      }


    }
  }

  /**
   * Only the first list entry is used; a null or empty list leaves the button and listener
   * unchanged. btnTime is in seconds: 2.0 becomes 2.0 * 1000 + 500 = 2500 ms.
   */
  public void bindAction(List<OfficialButtonMapInfo> officialButtonMapInfoList, OfficialClickOperateListener listener) {
    Timber.d("bindAction : %s", new Gson().toJson(officialButtonMapInfoList));
    if (officialButtonMapInfoList != null && officialButtonMapInfoList.size() > 0) {
      OfficialButtonMapInfo searchInfo = officialButtonMapInfoList.get(0);
      mButtonIndex = searchInfo.buttonInfo.btnIndex;
      // A negative imageRes keeps the current icon.
      if (searchInfo.imageRes >= 0) {
        mActionDrawable = getResources().getDrawable(searchInfo.imageRes);
      }
      long time = (long) (searchInfo.buttonInfo.btnTime * 1000.0f + 500);
      // A changed duration drops the cached animator so ensureActionAnimExist builds one with the
      // new length; an equal duration keeps the old one.
      if (mActionDuration != time) {
        mOperateAnim = null;
      }
      mActionDuration = time;
      Timber.d("btnTime = %f  mActionDuration = %d", searchInfo.buttonInfo.btnTime, mActionDuration);
      if (mActionDuration > 0) {
        ensureActionAnimExist(time);
      }
      mListener = listener;
    }
  }

  /**
   * Takes the duration directly in ms and the drawable as given; the listener is left alone and
   * comes from setOperateListener.
   */
  public void bindAction(int buttonIndex, long time, Drawable drawable) {
    if (mActionDuration != time) {
      // A running animation is cancelled before its animator is dropped, so the ring stops.
      stopExecute();
      mOperateAnim = null;
    }
    mButtonIndex = buttonIndex;
    mActionDrawable = drawable;
    mActionDuration = time;
    if (mActionDuration > 0) {
      ensureActionAnimExist(time);
    }
  }

  public int getBindingAction() {
    return mButtonIndex;
  }


  /**
   * Returns to the unbound state: the placeholder icon is drawn and clicks are ignored until the
   * next bindAction. The icon and listener stay set.
   */
  public void clearBindingAction() {
    stopExecute();
    mButtonIndex = -1;
    mActionDuration = 0;
    mOperateAnim = null;

    invalidate();
  }

  /**
   * The angle turns the whole drawing around the centre, but only while an action is bound.
   */
  public void setActionDrawableRotation(int angle) {
    actionDrawableRotation = angle;
    invalidate();
  }

  public void setOperateListener(OfficialClickOperateListener listener) {
    mListener = listener;
  }
}
