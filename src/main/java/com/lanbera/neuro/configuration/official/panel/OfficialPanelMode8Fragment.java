/*
 * Builds the mars rover control panel. onCreateView inflates the layout and lets ButterKnife fill
 * the ViewHolder. It then registers seven controls in the inherited mOperateViewList under keys 0
 * to 6 and binds any maps already present. bindActionToButtons gives keys 0 to 5 of the button map
 * to the direction pad, the two press buttons, the arm rocker, the direction rocker and the mode
 * switch, each with a listener made by mPanelContainerView. bindSensorToButtons gives sensor key
 * 13 to the gripper. Both bind methods reach the views through mViewHolder, so they work only
 * after onCreateView.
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

/**
 * Panel of mars_rover, both modes: the direction pad (slot 0), two hold-to-run buttons (slots 1
 * and 2), the two-axis head rocker (slot 3), the arm rocker (slot 4), the mode switch (slot 5) and
 * the sensor gripper (sensor key 13).
 */
public class OfficialPanelMode8Fragment extends OfficialPanelBaseFragment {

    /**
     * Null until onCreateView runs.
     */
    public ViewHolder mViewHolder;

    /**
     * The mode is stored on the instance, not in the arguments bundle, and reaches the mode switch
     * in onCreateView.
     */
    public static OfficialPanelMode8Fragment getInstance(int mode) {
        OfficialPanelMode8Fragment fragment = new OfficialPanelMode8Fragment();
        fragment.currentMode = mode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_official_panel_mode_8, container, false);
        mViewHolder = new ViewHolder(view);
        // Keys 0 to 5 match the button map keys used in bindActionToButtons. The gripper under key
        // 6 is bound from sensor key 13 instead.
        mOperateViewList.put(0, mViewHolder.vDirectionOperate);
        mOperateViewList.put(1, mViewHolder.btnLeftPress);
        mOperateViewList.put(2, mViewHolder.btnRightPress);
        mOperateViewList.put(3, mViewHolder.vArmRocker);
        mOperateViewList.put(4, mViewHolder.vDirectionRocker);
        // The switch shows the mode passed to getInstance before any action is bound to it.
        mViewHolder.vBinarySwitch.setCurrentSelectMode(currentMode);
        mOperateViewList.put(5, mViewHolder.vBinarySwitch);
        mOperateViewList.put(6, mViewHolder.vSensorGripper);
        mViewHolder.vDirectionRocker.setDirection(1);
        // Maps set before the view existed are applied here. Maps set later go straight through
        // the bind methods.
        if (mButtonMap != null) {
            bindActionToButtons(mButtonMap);
        }
        if (mSensorMap != null) {
            bindSensorToButtons(mSensorMap);
        }
        return view;
    }

    @Override
    public void bindActionToButtons(SparseArray<List<OfficialButtonMapInfo>> buttonMap) {
        Timber.d("bindActionToButtons");
        // A null or empty map binds nothing and leaves earlier bindings in place.
        if (buttonMap != null && buttonMap.size() > 0) {
            // Without mPanelContainerView each control gets a null listener. A key missing from
            // the SparseArray gives a null list.
            mViewHolder.vDirectionOperate.bindAction(buttonMap.get(0), mPanelContainerView == null ? null : mPanelContainerView.createDirectionOperateListener());
            mViewHolder.btnLeftPress.bindAction(buttonMap.get(1), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            // Each press button gets its own listener from a separate factory call.
            mViewHolder.btnRightPress.bindAction(buttonMap.get(2), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.vArmRocker.bindAction(buttonMap.get(3), mPanelContainerView == null ? null : mPanelContainerView.createMarsRoverArmRockerOperateListener());
            mViewHolder.vDirectionRocker.bindAction(buttonMap.get(4), mPanelContainerView == null ? null : mPanelContainerView.createDirectionRockerOperateListener());
            mViewHolder.vBinarySwitch.bindAction(buttonMap.get(5), mPanelContainerView == null ? null : mPanelContainerView.createSwitchViewListener());
        }
    }

    @Override
    public void bindSensorToButtons(SparseArray<OfficialSensorMapInfo> sensorMap) {
        // Gson writes "null" here when key 13 is absent.
        Timber.d("setSensorMap : %s", new Gson().toJson(sensorMap.get(13)));
        mViewHolder.vSensorGripper.bindAction(sensorMap.get(13), mPanelContainerView == null ? null : mPanelContainerView.createSensorOperateListener());
    }

    /**
     * ButterKnife fills these fields from the views with the matching ids in the inflated layout.
     */
    static class ViewHolder {
        @BindView(R.id.v_direction_operate)
        OfficialDirectionOperateLayout vDirectionOperate;
        @BindView(R.id.btn_left_press)
        OfficialPressButton btnLeftPress;
        @BindView(R.id.btn_right_press)
        OfficialPressButton btnRightPress;
        @BindView(R.id.v_arm_rocker)
        MarsRoverArmRocker vArmRocker;
        @BindView(R.id.v_direction_rocker)
        MarsRoverDirectionRocker2 vDirectionRocker;
        @BindView(R.id.v_binary_switch)
        OfficialBinarySwitchButton vBinarySwitch;
        @BindView(R.id.v_sensor_gripper)
        SensorOperateButton vSensorGripper;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
