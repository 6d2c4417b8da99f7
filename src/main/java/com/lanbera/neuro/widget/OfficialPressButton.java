package com.lanbera.neuro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanbera.neuro.configuration.official.operate.OfficialButtonMapInfo;
import com.lanbera.neuro.configuration.official.operate.OfficialOperateViewInterface;

import java.util.List;

import timber.log.Timber;

/**
 * Hold-to-run button of an official panel: pressing starts the bound button's action, releasing
 * stops it. Entry 0 of the bound list is the button that runs; entry 1, if any, is the button run
 * after a stop that has no stop commands of its own. It shows the entry's normal icon (images key
 * 1) and, while held, the pressed one (key 2).
 */
public class OfficialPressButton extends AppCompatImageView implements OfficialOperateViewInterface {

    private OnOperateListener mListener;
    private int mButtonIndex = -1;
    private int mButtonIndex2 = -1;
    private int mNormalRes = -1;
    private int mPressRes = -1;
    private boolean isEnable = true;
    private boolean isOperate = false;

    public OfficialPressButton(Context context) {
        this(context, null);
    }

    public OfficialPressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null or empty list leaves the previous binding unchanged.
     */
    public void bindAction(List<OfficialButtonMapInfo> buttonMapInfoList, OnOperateListener listener) {
        if (buttonMapInfoList == null || buttonMapInfoList.isEmpty() || buttonMapInfoList.get(0).buttonInfo == null) {
            return;
        }
        OfficialButtonMapInfo info = buttonMapInfoList.get(0);
        mButtonIndex = info.buttonInfo.btnIndex;
        mButtonIndex2 = buttonMapInfoList.size() > 1 && buttonMapInfoList.get(1).buttonInfo != null
                ? buttonMapInfoList.get(1).buttonInfo.btnIndex : -1;
        if (info.images != null) {
            mNormalRes = info.images.get(1, -1);
            mPressRes = info.images.get(2, mNormalRes);
        } else {
            mNormalRes = info.imageRes;
            mPressRes = info.imageRes;
        }
        mListener = listener;
        showState(false);
    }

    private void showState(boolean pressed) {
        int res = pressed ? mPressRes : mNormalRes;
        if (res > 0) {
            setImageResource(res);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable || mListener == null || mButtonIndex < 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isOperate = true;
                showState(true);
                mListener.onStart(this, mButtonIndex, mButtonIndex2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isOperate) {
                    isOperate = false;
                    showState(false);
                    mListener.onStop(this, mButtonIndex, mButtonIndex2);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void setEnable(boolean enable) {
        Timber.d("isEnable = %b", enable);
        setAlpha(enable ? 1.0F : 0.6F);
        isEnable = enable;
        // Disabled while held: the run is cancelled.
        if (!enable && isOperate) {
            isOperate = false;
            showState(false);
            if (mListener != null) {
                mListener.onCancel(this, mButtonIndex, mButtonIndex2);
            }
        }
    }

    @Override
    public void stopExecute() {
        isOperate = false;
        showState(false);
    }

    public interface OnOperateListener {
        void onStart(OfficialPressButton view, int buttonIndex, int buttonIndex2);

        void onStop(OfficialPressButton view, int buttonIndex, int buttonIndex2);

        void onCancel(OfficialPressButton view, int buttonIndex, int buttonIndex2);
    }
}
