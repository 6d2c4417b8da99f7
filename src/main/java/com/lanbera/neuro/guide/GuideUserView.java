/*
 * Draws a full-screen guide overlay over an Activity and cuts highlight holes in it around
 * targets, each described by a ViewEntity. A static show call builds the view, which adds itself
 * to the window's decor view and waits for the first global layout. At that point each entity's
 * centre and half-size are resolved, its hint layout is inflated and placed around the hole by its
 * Direction, and any frame animation in it is started. onDraw paints the overlay colour into a
 * layer and erases each shape with a DST_OUT paint. The first touch anywhere calls the optional
 * click listener and removes the overlay.
 */
package com.lanbera.neuro.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbera.neuro.R;

import timber.log.Timber;

public class GuideUserView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

  /**
   * Read per entity in onDraw; CIRCULAR uses only the half-width as its radius, while the other
   * two fill the box of half-width by half-height around the centre.
   */
  public enum Shape {
    /***
     * 圆形
     */
    CIRCULAR,

    /***
     * 自定义椭圆形
     */
    ELLIPSE,

    /***
     * 自定义形状 圆角矩形
     */
    RECTANGULAR

  }

  /**
   * Read in onGlobalLayout to set the rules and margins of the hint layout relative to the hole;
   * CUSTOM hands placement to the entity's CustomListener, and a null direction centres the layout
   * in the overlay.
   */
  public enum Direction {
    /***
     * 提示语所在位置，左
     */
    LEFT,

    /***
     * 提示语所在位置，上
     */
    TOP,

    /***
     * 提示语所在位置，右
     */
    RIGHT,

    /***
     * 提示语所在位置，下
     */
    BOTTOM,

    /***
     * 提示语所在位置，左上
     */
    LEFT_TOP,

    /***
     * 提示语所在位置，左中上
     */
    LEFT_CENTER_TOP,

    /***
     * 提示语所在位置，左下
     */
    LEFT_BOTTOM,

    /***
     * 提示语所在位置，左中下
     */
    LEFT_CENTER_BOTTOM,

    /***
     * 提示语所在位置，右上
     */
    RIGHT_TOP,

    /***
     * 提示语所在位置，右下
     */
    RIGHT_BOTTOM,

    /***
     * 提示语所在位置，上
     */
    TOP_COVER,

    /***
     * 自定义
     */
    CUSTOM
  }

  /**
   * One highlight: either a target view, whose screen centre is measured after layout, or a fixed
   * centre. mCenter, targetW and targetH hold the centre and half-sizes in screen pixels once
   * onGlobalLayout has run, and a value of -1 in targetW or targetH means no explicit size was
   * given.
   */
  public static class ViewEntity {
    /****
     * 自定义控件id
     */
    private int mCustomLayoutID;
    /***
     * 目标View
     */
    private View mTargetView;

    /**
     * 高亮形状
     */
    private Shape mShape;

    /***
     * 提示语所在位置
     */
    private Direction mDirection;

    /***
     * 中心坐标
     */
    public int[] mCenter = new int[2];
    /***
     * 目标的平均宽度
     */
    private int targetW = -1;
    /***
     * 目标的平均高度
     */
    public int targetH = -1;

    /**
     * Only consulted when the direction is CUSTOM; without it the inflated layout keeps its own
     * layout params.
     */
    private CustomListener customListener;

    /**
     * Must be set before the first global layout, since placement happens only once.
     */
    public void setCustomListener(CustomListener customListener) {
      this.customListener = customListener;
    }

    /**
     * Size comes from the target view's measured width and height after layout.
     */
    public ViewEntity(View targetView, Shape shape, int customLayoutID, Direction direction) {
      this(targetView, null, shape, customLayoutID, direction);
    }

    /**
     * 覆盖指定的view
     *
     * @param targetView     目标view
     * @param size           view大小
     * @param shape          形状
     * @param customLayoutID 提示文字界面
     * @param direction      提示文字方向
     */
    public ViewEntity(View targetView, int[] size, Shape shape, int customLayoutID, Direction direction) {
      // The size array is halved here, so {200, 80} stores half-sizes 100 and 40; these then
      // override the measured target size in onGlobalLayout.
      this.mTargetView = targetView;
      this.mShape = shape;
      this.mCustomLayoutID = customLayoutID;
      this.mDirection = direction;
      if (size != null) {
        targetW = (size[0] / 2);
        targetH = (size[1] / 2);
      }
    }

    /**
     * Defaults to a circular hole sized from the target view.
     */
    public ViewEntity(View targetView, int customLayoutID, Direction direction) {
      this(targetView, null, Shape.CIRCULAR, customLayoutID, direction);
    }

    /**
     * 覆盖指定的view 圆心
     *
     * @param center         圆心坐标
     * @param size           view大小
     * @param shape          形状
     * @param customLayoutID 提示文字界面
     * @param direction      提示文字方向
     */
    public ViewEntity(int[] center, int[] size, Shape shape, int customLayoutID, Direction direction) {
      // The caller's array becomes mCenter and is used as given, because with no target view
      // onGlobalLayout never recomputes it; it needs at least two elements.
      this.mCenter = center;
      this.mShape = shape;
      this.mCustomLayoutID = customLayoutID;
      this.mDirection = direction;
      if (size != null) {
        targetW = (size[0] / 2);
        targetH = (size[1] / 2);
      }
    }

    /**
     * Circular hole with an explicit size; the radius is half of size[0].
     */
    public ViewEntity(View targetView, int[] size, int customLayoutID, Direction direction) {
      this(targetView, size, Shape.CIRCULAR, customLayoutID, direction);
    }

    /**
     * 覆盖指定的view 圆心
     *
     * @param size           view大小
     * @param customLayoutID 提示文字界面
     * @param direction      提示文字方向
     */
    public ViewEntity(int[] center, int[] size, int customLayoutID, Direction direction) {
      // Circular hole at a fixed centre; without a size the half-sizes resolve to 0 and onDraw
      // draws no hole for it.
      this(center, size, Shape.CIRCULAR, customLayoutID, direction);
    }
  }


  /**
   * Must be an Activity: the constructor and onTouchEvent cast it to reach the decor view.
   */
  private Context mContent;

  /***
   * 设置高亮的View 数量
   */
  private ViewEntity[] mViews;

  /**
   * 点击监听事件
   */
  private final OnClickListener mClickListener;

  /**
   * Anti-aliased and set to DST_OUT, so each shape drawn with it erases the overlay colour instead
   * of adding paint.
   */
  private final Paint mPaint = new Paint();
  private final RectF mRect = new RectF();

  /**
   * Applied to the tv_message view when hint layouts are inflated; an empty value leaves the
   * layout's own text.
   */
  private String mMessage;

  /**
   * tvMessage and imgAnim are reassigned for every entity in onGlobalLayout, so afterwards they
   * point into the last entity's hint layout.
   */
  private TextView tvMessage;
  private ImageView imgAnim;

  private AnimationDrawable animationDrawable;

  /**
   * Makes the touch handling run once, even though later touch events keep arriving until the view
   * is detached.
   */
  private boolean handleTouch = false;


  /**
   * The layout listener is registered before the view is attached, so it fires after the first
   * layout pass, when the target views have real sizes and screen positions.
   */
  private GuideUserView(Context content, OnClickListener listener, ViewEntity... views) {
    super(content);
    Timber.d("GuideUserView");
    this.mContent = content;
    this.mClickListener = listener;
    this.mViews = views;
    mPaint.setAntiAlias(true);
    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    setBackgroundColor(Color.TRANSPARENT);
    getViewTreeObserver().addOnGlobalLayoutListener(this);
    ((FrameLayout) ((Activity) mContent).getWindow().getDecorView()).addView(this);

  }

  /**
   * Always shows, with no click listener.
   */
  public static GuideUserView show(Context context, ViewEntity... views) {
    return show(false, null, context, views);
  }

  public static GuideUserView show(OnClickListener onClickListener, Context context, ViewEntity... views) {
    return show(false, onClickListener, context, views);
  }

  /**
   * With isRun set, the overlay appears at most once per key in private SharedPreferences; the key
   * is built only from the first entity as "<target id or -1>_<layout id>". The flag is written
   * before the view is built, so a failure after it still counts as shown. Any exception, such as
   * an empty entity array or a non-Activity context, is caught and null is returned, as it is for
   * an already-shown key.
   */
  public static GuideUserView show(boolean isRun, OnClickListener onClickListener, Context context, ViewEntity... views) {
    try {
      if (isRun) {
        String key = "";
        ViewEntity viewEntity = views[0];
        key += ((viewEntity.mTargetView != null ? viewEntity.mTargetView.getId() : -1) + "_" + viewEntity.mCustomLayoutID);

        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean(key, false)) {
          return null;
        }
        sharedPreferences.edit().putBoolean(key, true).apply();
      }
      return new GuideUserView(context, onClickListener, views);
    } catch (Throwable t) {
    }
    return null;
  }

  /**
   * Runs once after the first layout. For a 120x60 target whose screen origin is (50, 300), the
   * half-sizes are 60 and 30 and the centre becomes (110, 330); an explicit size from the entity
   * replaces the half-sizes. The results are written back into the entity for onDraw, and each
   * hint layout is inflated, placed and added without a layout request, followed by one
   * requestLayout at the end.
   */
  @Override
  public void onGlobalLayout() {
    Timber.d("onGlobalLayout");
    // 在绘制结束后移除
    getViewTreeObserver().removeOnGlobalLayoutListener(this);
    // Reset to 0 per entity, so an entity with neither a target view nor a size keeps zero
    // half-sizes.
    int targetW, targetH;
    for (ViewEntity viewEntity : mViews) {
      targetW = targetH = 0;

      if (viewEntity.mTargetView != null) {
        targetW = viewEntity.mTargetView.getWidth() / 2;
        targetH = viewEntity.mTargetView.getHeight() / 2;
        viewEntity.mTargetView.getLocationOnScreen(viewEntity.mCenter);
        viewEntity.mCenter[0] += targetW;
        viewEntity.mCenter[1] += targetH;
      }

      // Once resolved, targetW and targetH are no longer -1, so the explicit size stays in effect.
      if (viewEntity.targetW > -1) {
        targetW = viewEntity.targetW;
      }
      viewEntity.targetW = targetW;
      if (viewEntity.targetH > -1) {
        targetH = viewEntity.targetH;
      }
      viewEntity.targetH = targetH;

      // Inflating against this RelativeLayout without attaching gives RelativeLayout.LayoutParams,
      // which the cast on the next line relies on.
      View customView = LayoutInflater.from(getContext()).inflate(viewEntity.mCustomLayoutID, this, false);
      LayoutParams layoutParams = (LayoutParams) customView.getLayoutParams();
      // 由于已经设置了具体值，所以WRAP_CONTENT 固定的值。可以直接用getLayoutParams得到具体数值
      Timber.d("view width : %d  height : %d", layoutParams.width, layoutParams.height);
      if (viewEntity.mDirection != null) {
        if (viewEntity.mDirection == Direction.CUSTOM) {
          if (viewEntity.customListener != null) {
            viewEntity.customListener.custom(layoutParams, viewEntity, GuideUserView.this, customView);
          }
        } else {
          // Many cases align to the right or bottom edge of the overlay and turn the hole's edge
          // into a margin from that side. For LEFT on a 1080 px wide overlay with a hole whose
          // left edge is at 50, the right margin is 1030, so the layout ends at x = 50.
          int measuredWidth = getWidth();
          int measuredHeight = getHeight();
          int leftPos = viewEntity.mCenter[0] - viewEntity.targetW;
          int topPos = viewEntity.mCenter[1] - viewEntity.targetH;
          int rightPos = viewEntity.mCenter[0] + viewEntity.targetW;
          int bottomPos = viewEntity.mCenter[1] + viewEntity.targetH;

          switch (viewEntity.mDirection) {
            case LEFT:
              layoutParams.addRule(ALIGN_PARENT_RIGHT);
              // The height-based centring only works when the layout's height is a fixed value, as
              // the comment above assumes.
              layoutParams.setMargins(0, viewEntity.mCenter[1] - (layoutParams.height / 2), measuredWidth - leftPos, 0);
              break;
            case TOP:
              layoutParams.addRule(ALIGN_PARENT_BOTTOM);
              layoutParams.setMargins(leftPos, 0, 0, measuredHeight - topPos);
              break;
            case RIGHT:
              // Top-left corner at the hole's top-right corner.
              layoutParams.setMargins(rightPos, topPos, 0, 0);
              break;
            case BOTTOM:
              // Centred horizontally on the hole and starting just below it; this needs a fixed
              // layout width.
              layoutParams.setMargins(viewEntity.mCenter[0] - (layoutParams.width / 2), bottomPos, 0, 0);
              break;
            case LEFT_TOP:
              layoutParams.addRule(ALIGN_PARENT_BOTTOM);
              layoutParams.addRule(ALIGN_PARENT_RIGHT);
              layoutParams.setMargins(0, 0, measuredWidth - leftPos, measuredHeight - topPos);
              break;
            case LEFT_CENTER_TOP:
              layoutParams.addRule(ALIGN_PARENT_BOTTOM);
              layoutParams.addRule(ALIGN_PARENT_RIGHT);
              // Bottom edge sits at the hole's vertical centre rather than its top.
              layoutParams.setMargins(0, 0, measuredWidth - leftPos, measuredHeight - viewEntity.mCenter[1]);
              break;
            case LEFT_BOTTOM:
              layoutParams.addRule(ALIGN_PARENT_RIGHT);
              layoutParams.setMargins(0, bottomPos, measuredWidth - leftPos, 0);
              break;
            case LEFT_CENTER_BOTTOM:
              layoutParams.addRule(ALIGN_PARENT_RIGHT);
              layoutParams.setMargins(0, viewEntity.mCenter[1], measuredWidth - leftPos, 0);
              break;
            case RIGHT_TOP:
              layoutParams.addRule(ALIGN_PARENT_BOTTOM);
              // Starts right of the hole and ends at its vertical centre.
              layoutParams.setMargins(rightPos, 0, 0, measuredHeight - viewEntity.mCenter[1]);
              break;
            case RIGHT_BOTTOM:
              layoutParams.setMargins(rightPos, bottomPos, 0, 0);
              break;
            case TOP_COVER:
              layoutParams.addRule(ALIGN_PARENT_BOTTOM);
              layoutParams.addRule(ALIGN_PARENT_LEFT);
              // Bottom edge lines up with the hole's bottom, so the layout covers the hole from
              // above, centred on it horizontally.
              layoutParams.setMargins(viewEntity.mCenter[0] - (layoutParams.width / 2), 0, 0, measuredHeight - bottomPos);
              break;
          }
        }
      } else {
        // With no direction, the layout is centred on the overlay, ignoring the hole.
        layoutParams.addRule(CENTER_IN_PARENT);
      }

      // The message set earlier is applied here; a message set later goes through setMessage.
      tvMessage = customView.findViewById(R.id.tv_message);
      if (tvMessage != null) {
        if (!TextUtils.isEmpty(mMessage)) {
          tvMessage.setText(mMessage);
        }
      }
      imgAnim = customView.findViewById(R.id.img_anim);
      if (imgAnim != null) {
        // An animation set before layout replaces the image; otherwise a frame animation already
        // in the layout's image is started.
        if (animationDrawable != null) {
          imgAnim.setImageDrawable(animationDrawable);
          animationDrawable.start();
        } else {
          Drawable drawable = imgAnim.getDrawable();
          if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
          }
        }
      } else {
        // Without an img_anim view, only direct ImageView children of the root are searched for
        // frame animations to start.
        if (customView instanceof ViewGroup) {
          ViewGroup parent = (ViewGroup) customView;
          for (int chileIndex = 0; chileIndex < parent.getChildCount(); chileIndex++) {
            View childView = parent.getChildAt(chileIndex);
            if (childView instanceof ImageView) {
              Drawable drawable = ((ImageView) childView).getDrawable();
              if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
              }
            }
          }
        }
      }
      // Added with layout requests suppressed; the single requestLayout after the loop lays out
      // all hint layouts.
      addViewInLayout(customView, -1, layoutParams, true);
    }

    requestLayout();
  }

  /**
   * Called for CUSTOM entities with the hint layout's params before the view is added, so changes
   * to the params take effect.
   */
  public interface CustomListener {
    void custom(LayoutParams lp, ViewEntity viewEntity, GuideUserView userView, View customView);
  }

  /**
   * Drawing into a separate layer makes DST_OUT erase only the overlay colour, leaving the hole
   * transparent over the Activity below.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    Timber.d("onDraw");
    canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
    canvas.drawColor(0xE3050B39);
    for (ViewEntity viewEntity : mViews) {
      Timber.d("mCenterx = %d mCentery = %d targetW = %d targetH = %d", viewEntity.mCenter[0], viewEntity.mCenter[1]
          , viewEntity.targetW, viewEntity.targetH);
      // A zero half-size ends the loop, so neither this entity nor any later entity gets a hole.
      if (viewEntity.targetW == 0 || viewEntity.targetH == 0) {
        break;
      }

      if (viewEntity.mShape == Shape.ELLIPSE) {
        mRect.left = viewEntity.mCenter[0] - viewEntity.targetW;
        mRect.top = viewEntity.mCenter[1] - viewEntity.targetH;
        mRect.right = viewEntity.mCenter[0] + viewEntity.targetW;
        mRect.bottom = viewEntity.mCenter[1] + viewEntity.targetH;
        canvas.drawOval(mRect, mPaint);
      } else if (viewEntity.mShape == Shape.RECTANGULAR) {
        mRect.left = viewEntity.mCenter[0] - viewEntity.targetW;
        mRect.top = viewEntity.mCenter[1] - viewEntity.targetH;
        mRect.right = viewEntity.mCenter[0] + viewEntity.targetW;
        mRect.bottom = viewEntity.mCenter[1] + viewEntity.targetH;
        // Rounded rectangle with a fixed 16 px corner radius.
        canvas.drawRoundRect(mRect, 16, 16, mPaint);
      } else if (viewEntity.mShape == Shape.CIRCULAR) {
        canvas.drawCircle(viewEntity.mCenter[0], viewEntity.mCenter[1], viewEntity.targetW, mPaint);
      }
    }
  }

  /**
   * Consumes every touch so the screen underneath gets no input while the overlay is attached;
   * only the first event triggers the listener and removal.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!handleTouch) {
      handleTouch = true;
      if (mClickListener != null) {
        mClickListener.onClick(this);
      }
      ((FrameLayout) ((Activity) mContent).getWindow().getDecorView()).removeView(this);
    }
    return true;
  }


  /**
   * Before layout the text is only stored and applied on inflation; after layout it goes to the
   * last entity's tv_message, and only when that view is visible.
   */
  public void setMessage(String message) {
    Timber.d("message : %s", message);
    mMessage = message;
    if (tvMessage != null && tvMessage.getVisibility() == VISIBLE) {
      tvMessage.setText(message);
      Timber.d("message : %s", message);
      requestLayout();
    }
  }

  /**
   * After layout it replaces the image of the last entity's img_anim and starts it right away,
   * only when that view is visible.
   */
  public void setAnimationDrawable(AnimationDrawable animationDrawable) {
    this.animationDrawable = animationDrawable;
    if (animationDrawable != null && imgAnim != null && imgAnim.getVisibility() == VISIBLE) {
      imgAnim.setImageDrawable(animationDrawable);
      animationDrawable.start();
    }
  }

  private static final String TAG = "GuideUserView";
}
