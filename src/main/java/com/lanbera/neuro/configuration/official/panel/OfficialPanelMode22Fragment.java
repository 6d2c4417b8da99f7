/*
 * Builds the panel for mode 22 by reusing the mode 8 layout. The switch and both press buttons are
 * hidden and left unregistered. Slots 0 to 2 are a direction pad, an arm rocker and a direction
 * rocker, each bound from the button map. The gripper in slot 3 is driven by sensor-map key 13
 * instead. onCreateView binds whichever of the two maps were stored beforehand, button actions
 * first and then the sensor.
 */
package com.lanbera.neuro.configuration.official.panel;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.official.operate.OfficialButtonMapInfo;
import com.lanbera.neuro.configuration.official.operate.OfficialSensorMapInfo;
import com.lanbera.neuro.widget.MarsRoverArmRocker;
import com.lanbera.neuro.widget.MarsRoverDirectionRocker2;
import com.lanbera.neuro.widget.OfficialBinarySwitchButton;
import com.lanbera.neuro.widget.OfficialDirectionOperateLayout;
import com.lanbera.neuro.widget.OfficialPressButton;
import com.lanbera.neuro.widget.SensorOperateButton;

import java.util.List;

import timber.log.Timber;

public class OfficialPanelMode22Fragment extends OfficialPanelBaseFragment {
    private static final String TAG = OfficialPanelMode22Fragment.class.getSimpleName();

    public ViewHolder mViewHolder;

    public static OfficialPanelMode22Fragment getInstance(int mode) {
        OfficialPanelMode22Fragment fragment = new OfficialPanelMode22Fragment();
        fragment.currentMode = mode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout also contains views this panel does not use; they are hidden below.
        View view = inflater.inflate(R.layout.layout_official_panel_mode_8, container, false);
        mViewHolder = new ViewHolder(view);
        // These three views are never put in mOperateViewList, so mutex and stop calls skip them.
        mViewHolder.vBinarySwitch.setVisibility(View.GONE);
        mViewHolder.btnLeftPress.setVisibility(View.GONE);
        mViewHolder.btnRightPress.setVisibility(View.GONE);
        // Applied before any binding, so the rocker already has its direction when its listener is
        // attached.
        mViewHolder.vDirectionRocker.setDirection(1);
        mOperateViewList.put(0, mViewHolder.vDirectionOperate);
        mOperateViewList.put(1, mViewHolder.vArmRocker);
        mOperateViewList.put(2, mViewHolder.vDirectionRocker);
        // Slot 3 has no entry in bindActionToButtons; this view is bound only through
        // bindSensorToButtons.
        mOperateViewList.put(3, mViewHolder.vSensorGripper);
        if (mButtonMap != null) {
            bindActionToButtons(mButtonMap);
        }
        // Each binding step runs on its own null check, so a panel can have actions without a
        // sensor, or the reverse.
        if (mSensorMap != null) {
            bindSensorToButtons(mSensorMap);
        }
        return view;
    }

    @Override
    public void bindActionToButtons(SparseArray<List<OfficialButtonMapInfo>> buttonMap) {
        Timber.d("bindActionToButtons");
        // Only keys 0 to 2 are read; any other keys in the map are ignored.
        if (buttonMap != null && buttonMap.size() > 0) {
            mViewHolder.vDirectionOperate.bindAction(buttonMap.get(0), mPanelContainerView == null ? null : mPanelContainerView.createDirectionOperateListener());
            mViewHolder.vArmRocker.bindAction(buttonMap.get(1), mPanelContainerView == null ? null : mPanelContainerView.createMarsRoverArmRockerOperateListener());
            mViewHolder.vDirectionRocker.bindAction(buttonMap.get(2), mPanelContainerView == null ? null : mPanelContainerView.createDirectionRockerOperateListener());
        }
    }


    @Override
    public void bindSensorToButtons(SparseArray<OfficialSensorMapInfo> sensorMap) {
        // sensorMap must be non-null here, unlike buttonMap, which is null-checked. An absent key
        // 13 logs "null" and binds the gripper with a null map entry.
        Timber.d("setSensorMap : %s", new Gson().toJson(sensorMap.get(13)));
        mViewHolder.vSensorGripper.bindAction(sensorMap.get(13), mPanelContainerView == null ? null : mPanelContainerView.createSensorOperateListener());
    }

    /**
     * Binding fails unless the mode 8 layout has all seven ids, including the hidden ones.
     */
    static class ViewHolder {
        @BindView(R.id.v_direction_operate)
        OfficialDirectionOperateLayout vDirectionOperate;
        @BindView(R.id.v_binary_switch)
        OfficialBinarySwitchButton vBinarySwitch;
        @BindView(R.id.btn_left_press)
        OfficialPressButton btnLeftPress;
        @BindView(R.id.btn_right_press)
        OfficialPressButton btnRightPress;
        @BindView(R.id.v_arm_rocker)
        MarsRoverArmRocker vArmRocker;
        @BindView(R.id.v_direction_rocker)
        MarsRoverDirectionRocker2 vDirectionRocker;
        @BindView(R.id.v_sensor_gripper)
        SensorOperateButton vSensorGripper;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
