/*
 * Builds the panel for mode 35 on the mode 34 layout. Slots 0 to 2 are a direction pad, an arm
 * rocker and a direction rocker. Slots 3 and 4 are two click buttons. Slot 5 is a sensor gripper.
 * Button-map keys 0 to 4 drive the first five slots. The gripper is bound separately from
 * sensor-map key 13. onCreateView registers all six views and then binds whichever of the two maps
 * were set before it ran.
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
import com.lanbera.neuro.widget.OfficialClickButton2;
import com.lanbera.neuro.widget.OfficialDirectionOperateLayout;
import com.lanbera.neuro.widget.SensorOperateButton;

import java.util.List;

import timber.log.Timber;

public class OfficialPanelMode35Fragment extends OfficialPanelBaseFragment {
    private static final String TAG = OfficialPanelMode35Fragment.class.getSimpleName();

    public ViewHolder mViewHolder;

    public static OfficialPanelMode35Fragment getInstance(int mode) {
        OfficialPanelMode35Fragment fragment = new OfficialPanelMode35Fragment();
        fragment.currentMode = mode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout file is named for mode 34, so any change to it also changes this panel.
        View view = inflater.inflate(R.layout.layout_official_panel_mode_34, container, false);
        mViewHolder = new ViewHolder(view);
        // Sets the rocker's direction before its listener is attached below.
        mViewHolder.vDirectionRocker.setDirection(1);
        mOperateViewList.put(0, mViewHolder.vDirectionOperate);
        mOperateViewList.put(1, mViewHolder.vArmRocker);
        mOperateViewList.put(2, mViewHolder.vDirectionRocker);
        // Both views are OfficialClickButton2. setMutexButtonsState sets them even when one of
        // them is the view passed in, so they are never left out of a mutex change.
        mOperateViewList.put(3, mViewHolder.leftOfficialClick);
        mOperateViewList.put(4, mViewHolder.leftOfficialClick2);
        // The gripper takes slot 5, but the button map has no key 5 read. Only the sensor map
        // configures it.
        mOperateViewList.put(5, mViewHolder.vSensorGripper);
        if (mButtonMap != null) {
            bindActionToButtons(mButtonMap);
        }
        // Runs after the action binding so the sensor listener is attached last.
        if (mSensorMap != null) {
            bindSensorToButtons(mSensorMap);
        }
        return view;
    }

    @Override
    public void bindActionToButtons(SparseArray<List<OfficialButtonMapInfo>> buttonMap) {
        Timber.d("bindActionToButtons");
        // Skipped entirely for a null or empty map. Each view otherwise receives whatever
        // SparseArray.get returns for its key, possibly null.
        if (buttonMap != null && buttonMap.size() > 0) {
            mViewHolder.vDirectionOperate.bindAction(buttonMap.get(0), mPanelContainerView == null ? null : mPanelContainerView.createDirectionOperateListener());
            mViewHolder.vArmRocker.bindAction(buttonMap.get(1), mPanelContainerView == null ? null : mPanelContainerView.createMarsRoverArmRockerOperateListener());
            mViewHolder.vDirectionRocker.bindAction(buttonMap.get(2), mPanelContainerView == null ? null : mPanelContainerView.createDirectionRockerOperateListener());
            // Each click button gets its own listener instance from the container.
            mViewHolder.leftOfficialClick.bindAction(buttonMap.get(3), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.leftOfficialClick2.bindAction(buttonMap.get(4), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
        }
    }


    @Override
    public void bindSensorToButtons(SparseArray<OfficialSensorMapInfo> sensorMap) {
        // Dereferences sensorMap without a null check; onCreateView calls this only when
        // mSensorMap is set.
        Timber.d("setSensorMap : %s", new Gson().toJson(sensorMap.get(13)));
        mViewHolder.vSensorGripper.bindAction(sensorMap.get(13), mPanelContainerView == null ? null : mPanelContainerView.createSensorOperateListener());
    }
    public void initViewState(int progress,int directionRocker1,int directionRocker2){

    }
    /**
     * ButterKnife binds the gripper from the id right_sensor_gripper, which must exist in the mode
     * 34 layout.
     */
    static class ViewHolder {
        @BindView(R.id.v_direction_operate)
        OfficialDirectionOperateLayout vDirectionOperate;
        @BindView(R.id.v_arm_rocker)
        MarsRoverArmRocker vArmRocker;
        @BindView(R.id.v_direction_rocker)
        MarsRoverDirectionRocker2 vDirectionRocker;
        @BindView(R.id.left_official_click)
        OfficialClickButton2 leftOfficialClick;
        @BindView(R.id.left_official_click2)
        OfficialClickButton2 leftOfficialClick2;
        @BindView(R.id.right_sensor_gripper)
        SensorOperateButton vSensorGripper;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
