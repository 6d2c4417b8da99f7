package com.lanbera.neuro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lanbera.neuro.configuration.official.operate.OfficialOperateViewInterface;

/**
 * Rocker of a two-link arm: the listener is told one ratio (0 to 1) for each link.
 * No panel layout places this control yet, so only its listener type and its part in the
 * panel's enable/stop group are here.
 */
public class TwoLinkArmRocker extends View implements OfficialOperateViewInterface {

    public TwoLinkArmRocker(Context context) {
        this(context, null);
    }

    public TwoLinkArmRocker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnable(boolean enable) {
        setAlpha(enable ? 1.0F : 0.6F);
        setEnabled(enable);
    }

    @Override
    public void stopExecute() {
    }

    public interface OnOperateListener {
        void onChange(TwoLinkArmRocker view, int buttonIndex, float firstRatio, float secondRatio);

        void onCancel(TwoLinkArmRocker view, int buttonIndex, float firstRatio, float secondRatio);
    }
}
