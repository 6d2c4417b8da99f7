package com.lanbera.neuro.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanbera.neuro.configuration.official.operate.OfficialOperateViewInterface;
import com.lanbera.neuro.configuration.official.operate.OfficialSensorMapInfo;

/**
 * Switch of a module such as an actuator or a sucker: each click asks the listener to put the
 * module in its next state (0, 1, ... one per icon) and shows that state's icon once the
 * listener reports that the command was sent.
 */
public class SensorOperateButton extends AppCompatImageView implements OfficialOperateViewInterface {

    private OfficialSensorMapInfo mSensorInfo;
    private OnOperateListener mListener;
    private boolean isEnable = true;

    public SensorOperateButton(Context context) {
        this(context, null);
    }

    public SensorOperateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (!isEnable || mSensorInfo == null || mListener == null) {
                return;
            }
            int count = mSensorInfo.icons == null || mSensorInfo.icons.isEmpty() ? 2 : mSensorInfo.icons.size();
            int newState = (mSensorInfo.state + 1) % count;
            if (mListener.onStateChanged(this, mSensorInfo.modelIndex, mSensorInfo.modelType, newState)) {
                mSensorInfo.state = newState;
                showState();
            }
        });
    }

    /**
     * A null info leaves the button without a module; it then ignores clicks.
     */
    public void bindAction(OfficialSensorMapInfo sensorInfo, OnOperateListener listener) {
        mSensorInfo = sensorInfo;
        mListener = listener;
        showState();
    }

    private void showState() {
        if (mSensorInfo != null && mSensorInfo.icons != null && mSensorInfo.state < mSensorInfo.icons.size()) {
            setImageResource(mSensorInfo.icons.get(mSensorInfo.state));
        }
    }

    @Override
    public void setEnable(boolean enable) {
        setAlpha(enable ? 1.0F : 0.6F);
        isEnable = enable;
    }

    @Override
    public void stopExecute() {
        // A switch has nothing running; the module keeps its state.
        showState();
    }

    public interface OnOperateListener {
        /**
         * @return true when the module was told to change to currentState
         */
        boolean onStateChanged(SensorOperateButton view, int modelIndex, int modelType, int currentState);
    }
}
