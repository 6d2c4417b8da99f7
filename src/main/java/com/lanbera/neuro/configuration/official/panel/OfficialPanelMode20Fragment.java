/*
 * Inflates a five-control panel, puts each control in mOperateViewList under a slot, and binds
 * each to the button-map list with the same key. The switch is set to currentMode before it is
 * registered. Binding runs from onCreateView when a map is already held, and again whenever
 * bindActionToButtons is called with a new one.
 */
package com.lanbera.neuro.configuration.official.panel;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.official.operate.OfficialButtonMapInfo;
import com.lanbera.neuro.widget.OfficialBinarySwitchButton;
import com.lanbera.neuro.widget.OfficialClickButton2;
import com.lanbera.neuro.widget.OfficialDirectionOperateLayout;
import com.lanbera.neuro.widget.OfficialPressButton;

import java.util.List;

import timber.log.Timber;

/**
 * Panel of jeep: the direction pad (slot 0), a click button (slot 1), two hold-to-run buttons
 * (slots 2 and 3) and the mode switch (slot 4).
 */
public class OfficialPanelMode20Fragment extends OfficialPanelBaseFragment {

    public ViewHolder mViewHolder;

    /**
     * The mode stored here becomes the switch's starting mode in onCreateView.
     */
    public static OfficialPanelMode20Fragment getInstance(int mode) {
        OfficialPanelMode20Fragment fragment = new OfficialPanelMode20Fragment();
        fragment.currentMode = mode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the framework attaches the returned view.
        View view = inflater.inflate(R.layout.layout_official_panel_mode_20, container, false);
        mViewHolder = new ViewHolder(view);
        mOperateViewList.put(0, mViewHolder.vDirectionOperate);
        // Slot 1 is a click button placed between the pad and the press buttons, so the press
        // buttons take keys 2 and 3.
        mOperateViewList.put(1, mViewHolder.btnClick1);
        mOperateViewList.put(2, mViewHolder.btnPress1);
        mOperateViewList.put(3, mViewHolder.btnPress2);
        // Runs before the switch is registered and bound, so the switch already shows the mode
        // passed to getInstance.
        mViewHolder.vBinarySwitch.setCurrentSelectMode(currentMode);
        mOperateViewList.put(4, mViewHolder.vBinarySwitch);
        // Catches a map that was set before the view was made.
        if (mButtonMap != null) {
            bindActionToButtons(mButtonMap);
        }
        return view;
    }

    @Override
    public void bindActionToButtons(SparseArray<List<OfficialButtonMapInfo>> buttonMap) {
        Timber.d("bindActionToButtons");
        if (buttonMap != null && buttonMap.size() > 0) {
            // A null mPanelContainerView gives each control a null listener, and a missing key
            // gives a null list.
            mViewHolder.vDirectionOperate.bindAction(buttonMap.get(0), mPanelContainerView == null ? null : mPanelContainerView.createDirectionOperateListener());
            mViewHolder.btnClick1.bindAction(buttonMap.get(1), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.btnPress1.bindAction(buttonMap.get(2), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.btnPress2.bindAction(buttonMap.get(3), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            // Key 4, the last slot, goes to the switch with the switch listener.
            mViewHolder.vBinarySwitch.bindAction(buttonMap.get(4), mPanelContainerView == null ? null : mPanelContainerView.createSwitchViewListener());
        }
    }

    static class ViewHolder {
        @BindView(R.id.v_direction_operate)
        OfficialDirectionOperateLayout vDirectionOperate;
        @BindView(R.id.btn_click_1)
        OfficialClickButton2 btnClick1;
        @BindView(R.id.btn_press_1)
        OfficialPressButton btnPress1;
        @BindView(R.id.btn_press_2)
        OfficialPressButton btnPress2;
        @BindView(R.id.v_binary_switch)
        OfficialBinarySwitchButton vBinarySwitch;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
