/*
 * A RelativeLayout that inflates a fixed layout holding five OfficialClickButton2 views (top,
 * left, right, bottom, centre) plus a background view, and hands them to callers. The constructor
 * inflates and binds the layout through ViewHolder. After that, each getter returns its button,
 * and each bind method forwards a mapping list and listener to that button's bindAction.
 * setFourClickButtonBg swaps the background resource of the backing view.
 */
package com.lanbera.neuro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.official.operate.OfficialButtonMapInfo;
import com.lanbera.neuro.configuration.official.operate.OfficialClickOperateListener;

import java.util.List;

public class OfficialFourClickButtonGroup extends RelativeLayout {
  public static final int MODE_LEFT = 0;
  public static final int MODE_RIGHT = 1;

  //默认宽高
  public int mHeight;
  public int mWidth;
  public int mCenterX, mCenterY;

  private int currentSelectMode = MODE_LEFT;

  private Context mContext;
  private ViewHolder mHolder;

  public OfficialFourClickButtonGroup(Context context) {
    this(context, null);
  }

  public OfficialFourClickButtonGroup(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public OfficialFourClickButtonGroup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    initAttrs(attrs, defStyleAttr);
    init(attrs, defStyleAttr);
  }

  private void initAttrs(AttributeSet attrs, int defStyleAttr) {

  }

  private void init(AttributeSet attrs, int defStyleAttr) {
    LayoutInflater inflater = LayoutInflater.from(mContext);
    // Inflating with this as root attaches the layout's children directly to the group.
    View mainView = inflater.inflate(R.layout.layout_official_four_click_button_group, this);
    // ButterKnife fills the holder from the inflated views; every getter and bind method reaches
    // the buttons through it.
    mHolder = new ViewHolder(mainView);

  }

  public OfficialClickButton2 getTopButton() {
    // Returns the button with id img_top.
    return (mHolder == null) ? null : mHolder.imgTop;
  }

  /**
   * Delegates to the top button. An exception from binding is printed and swallowed, and fields
   * the button had already assigned before the failure, such as its index, stay changed.
   */
  public void bindTopAction(List<OfficialButtonMapInfo> officialButtonMapInfoList, OfficialClickOperateListener listener) {
    if (mHolder != null) {
      try {
        mHolder.imgTop.bindAction(officialButtonMapInfoList, listener);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public OfficialClickButton2 getLeftButton() {
    return (mHolder == null) ? null : mHolder.imgLeft;
  }

  /**
   * Same forwarding and exception handling as bindTopAction, for the left button.
   */
  public void bindLeftActions(List<OfficialButtonMapInfo> officialButtonMapInfoList, OfficialClickOperateListener listener) {
    if (mHolder != null) {
      try {
        mHolder.imgLeft.bindAction(officialButtonMapInfoList, listener);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public OfficialClickButton2 getRightButton() {
    return (mHolder == null) ? null : mHolder.imgRight;
  }

  public void bindRightActions(List<OfficialButtonMapInfo> officialButtonMapInfoList, OfficialClickOperateListener listener) {
    if (mHolder != null) {
      try {
        mHolder.imgRight.bindAction(officialButtonMapInfoList, listener);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public OfficialClickButton2 getBottomButton() {
    return (mHolder == null) ? null : mHolder.imgBottom;
  }

  /**
   * drawable is a resource id; nothing happens when the holder or the background view is null.
   */
  public void setFourClickButtonBg(int drawable) {
    if (mHolder != null && mHolder.fourClickButtonBg != null) {
      mHolder.fourClickButtonBg.setBackgroundResource(drawable);
    }
  }

  public void bindBottomActions(List<OfficialButtonMapInfo> officialButtonMapInfoList, OfficialClickOperateListener listener) {
    if (mHolder != null) {
      try {
        mHolder.imgBottom.bindAction(officialButtonMapInfoList, listener);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public OfficialClickButton2 getCenterButton() {
    return (mHolder == null) ? null : mHolder.imgCenter;
  }

  public void bindCenterActions(List<OfficialButtonMapInfo> officialButtonMapInfoList, OfficialClickOperateListener listener) {
    if (mHolder != null) {
      try {
        mHolder.imgCenter.bindAction(officialButtonMapInfoList, listener);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Package-visible fields let ButterKnife.bind fill them through
   * OfficialFourClickButtonGroup$ViewHolder_ViewBinding.
   */
  static class ViewHolder {
    @BindView(R.id.img_top)
    OfficialClickButton2 imgTop;
    @BindView(R.id.img_left)
    OfficialClickButton2 imgLeft;
    @BindView(R.id.img_right)
    OfficialClickButton2 imgRight;
    @BindView(R.id.img_bottom)
    OfficialClickButton2 imgBottom;
    @BindView(R.id.img_center)
    OfficialClickButton2 imgCenter;
    @BindView(R.id.four_click_button_bg)
    View fourClickButtonBg;

    ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
