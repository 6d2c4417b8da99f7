package com.lanbera.neuro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lanbera.neuro.configuration.official.operate.OfficialOperateViewInterface;

/**
 * Slider of an arm joint: the listener is told the knob's place along the line as a ratio from 0 to 1.
 * No panel layout places this control yet, so only its listener type and its part in the
 * panel's enable/stop group are here.
 */
public class ArmLineRocker extends View implements OfficialOperateViewInterface {

    public ArmLineRocker(Context context) {
        this(context, null);
    }

    public ArmLineRocker(Context context, AttributeSet attrs) {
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
        void onChange(ArmLineRocker view, int buttonIndex, float ratio);

        void onCancel(ArmLineRocker view, int buttonIndex, float ratio);
    }
}
