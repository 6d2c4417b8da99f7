/*
 * Builds the amphibianRobot mode-1 panel from three press buttons and a mode switch. onCreateView
 * registers them under slots 0 to 3 and sets the switch to the mode stored by getInstance.
 * bindActionToButtons hands each slot the list under the same map key, with press listeners for
 * the buttons and a switch listener for the switch.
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
import com.lanbera.neuro.widget.OfficialPressButton;

import java.util.List;

import timber.log.Timber;

/**
 * Mode 1 panel of amphibianRobot: three hold-to-run buttons (slots 0 to 2) and the mode switch
 * (slot 3).
 */
public class OfficialPanelMode34Fragment extends OfficialPanelBaseFragment {

    public ViewHolder mViewHolder;

    public static OfficialPanelMode34Fragment getInstance(int mode) {
        OfficialPanelMode34Fragment fragment = new OfficialPanelMode34Fragment();
        fragment.currentMode = mode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding the ViewHolder next requires this layout to contain btn_press_1 to btn_press_3
        // and v_binary_switch.
        View view = inflater.inflate(R.layout.layout_official_panel_mode_34_1, container, false);
        mViewHolder = new ViewHolder(view);
        mOperateViewList.put(0, mViewHolder.btnPress1);
        mOperateViewList.put(1, mViewHolder.btnPress2);
        mOperateViewList.put(2, mViewHolder.btnPress3);
        // Needs vBinarySwitch bound, so it must stay after the ViewHolder creation.
        mViewHolder.vBinarySwitch.setCurrentSelectMode(currentMode);
        mOperateViewList.put(3, mViewHolder.vBinarySwitch);
        if (mButtonMap != null) {
            bindActionToButtons(mButtonMap);
        }
        return view;
    }

    @Override
    public void bindActionToButtons(SparseArray<List<OfficialButtonMapInfo>> buttonMap) {
        Timber.d("bindActionToButtons");
        // A null or empty map leaves all four views as they were; a missing key passes null for
        // that view.
        if (buttonMap != null && buttonMap.size() > 0) {
            mViewHolder.btnPress1.bindAction(buttonMap.get(0), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.btnPress2.bindAction(buttonMap.get(1), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.btnPress3.bindAction(buttonMap.get(2), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            // The switch is the only view here bound with a switch listener; it is null when there
            // is no panel container.
            mViewHolder.vBinarySwitch.bindAction(buttonMap.get(3), mPanelContainerView == null ? null : mPanelContainerView.createSwitchViewListener());
        }
    }

    static class ViewHolder {
        @BindView(R.id.btn_press_1)
        OfficialPressButton btnPress1;
        @BindView(R.id.btn_press_2)
        OfficialPressButton btnPress2;
        @BindView(R.id.btn_press_3)
        OfficialPressButton btnPress3;
        @BindView(R.id.v_binary_switch)
        OfficialBinarySwitchButton vBinarySwitch;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
