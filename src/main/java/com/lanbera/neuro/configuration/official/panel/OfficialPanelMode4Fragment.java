/*
 * Builds the mode 2 panel of triwheel_robot. onCreateView inflates the layout, fills ViewHolder,
 * registers the direction pad, two press buttons and the switch, and binds a map that is already
 * held. The switch uses slot 6 and slots 3 to 5 are not registered, so the keys are 0, 1, 2 and 6.
 * bindActionToButtons reads exactly those keys from the map. Each control gets a new listener from
 * mPanelContainerView, or null when no container is set.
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
import com.lanbera.neuro.widget.OfficialDirectionOperateLayout;
import com.lanbera.neuro.widget.OfficialPressButton;
import com.lanbera.neuro.widget.OfficialTernarySwitchButton;

import java.util.List;

import timber.log.Timber;

/**
 * Mode 2 panel of triwheel_robot: the direction pad (slot 0), two hold-to-run buttons (slots 1
 * and 2) and the three-mode switch (slot 6).
 */
public class OfficialPanelMode4Fragment extends OfficialPanelBaseFragment {

    /**
     * Assigned in onCreateView. bindActionToButtons relies on it being set.
     */
    public ViewHolder mViewHolder;

    /**
     * Keeps the mode in a field so that onCreateView can preselect the switch.
     */
    public static OfficialPanelMode4Fragment getInstance(int mode) {
        OfficialPanelMode4Fragment fragment = new OfficialPanelMode4Fragment();
        fragment.currentMode = mode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_official_panel_mode_4, container, false);
        mViewHolder = new ViewHolder(view);
        mOperateViewList.put(0, mViewHolder.vDirectionOperate);
        mOperateViewList.put(1, mViewHolder.btnPress1);
        mOperateViewList.put(2, mViewHolder.btnPress2);
        // Preselects the switch before binding so that it shows the mode passed to getInstance.
        mViewHolder.vTernarySwitch.setCurrentSelectMode(currentMode);
        // Key 6 here must stay equal to the key read for the switch in bindActionToButtons. Map
        // entries under keys 3 to 5 reach no control on this panel.
        mOperateViewList.put(6, mViewHolder.vTernarySwitch);
        // Binds a map received before the view was created. This has to come after the holder is
        // filled.
        if (mButtonMap != null) {
            bindActionToButtons(mButtonMap);
        }
        return view;
    }

    @Override
    public void bindActionToButtons(SparseArray<List<OfficialButtonMapInfo>> buttonMap) {
        Timber.d("bindActionToButtons");
        // A null or empty map does nothing. Otherwise the four keys are read, and any absent key
        // gives null for its control only.
        if (buttonMap != null && buttonMap.size() > 0) {
            mViewHolder.vDirectionOperate.bindAction(buttonMap.get(0), mPanelContainerView == null ? null : mPanelContainerView.createDirectionOperateListener());
            mViewHolder.btnPress1.bindAction(buttonMap.get(1), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.btnPress2.bindAction(buttonMap.get(2), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.vTernarySwitch.bindAction(buttonMap.get(6), mPanelContainerView == null ? null : mPanelContainerView.createSwitchViewListener());
        }
    }

    /**
     * Views by id, filled by ButterKnife.bind through the matching _ViewBinding class.
     */
    static class ViewHolder {
        @BindView(R.id.v_direction_operate)
        OfficialDirectionOperateLayout vDirectionOperate;
        @BindView(R.id.btn_press_1)
        OfficialPressButton btnPress1;
        @BindView(R.id.btn_press_2)
        OfficialPressButton btnPress2;
        @BindView(R.id.v_ternary_switch)
        OfficialTernarySwitchButton vTernarySwitch;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
