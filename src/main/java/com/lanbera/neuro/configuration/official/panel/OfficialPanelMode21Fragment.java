/*
 * Sets up a two-control panel with a direction pad at slot 0 and a switch at slot 1. Both are
 * registered in mOperateViewList and bound to the button-map list under the same key. The switch
 * starts on currentMode. Binding runs in onCreateView when a map is already held, or later through
 * bindActionToButtons.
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
import com.lanbera.neuro.widget.OfficialDirectionOperateLayout;

import java.util.List;

import timber.log.Timber;

/**
 * Mode 0 panel of transformer: the direction pad (slot 0) and the mode switch (slot 1).
 */
public class OfficialPanelMode21Fragment extends OfficialPanelBaseFragment {

    public ViewHolder mViewHolder;

    /**
     * The currentMode set here is what the switch shows first.
     */
    public static OfficialPanelMode21Fragment getInstance(int mode) {
        OfficialPanelMode21Fragment fragment = new OfficialPanelMode21Fragment();
        fragment.currentMode = mode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the framework attaches the returned view.
        View view = inflater.inflate(R.layout.layout_official_panel_mode_21, container, false);
        mViewHolder = new ViewHolder(view);
        mOperateViewList.put(0, mViewHolder.vDirectionOperate);
        // Applied before registration and binding, so getInstance(0) makes the switch start at
        // mode 0.
        mViewHolder.vBinarySwitch.setCurrentSelectMode(currentMode);
        mOperateViewList.put(1, mViewHolder.vBinarySwitch);
        // Binds a map that arrived before the view was created.
        if (mButtonMap != null) {
            bindActionToButtons(mButtonMap);
        }
        return view;
    }

    @Override
    public void bindActionToButtons(SparseArray<List<OfficialButtonMapInfo>> buttonMap) {
        Timber.d("bindActionToButtons");
        if (buttonMap != null && buttonMap.size() > 0) {
            // A null panel container leaves both controls with null listeners, and a missing key
            // passes a null list.
            mViewHolder.vDirectionOperate.bindAction(buttonMap.get(0), mPanelContainerView == null ? null : mPanelContainerView.createDirectionOperateListener());
            mViewHolder.vBinarySwitch.bindAction(buttonMap.get(1), mPanelContainerView == null ? null : mPanelContainerView.createSwitchViewListener());
        }
    }

    static class ViewHolder {
        @BindView(R.id.v_direction_operate)
        OfficialDirectionOperateLayout vDirectionOperate;
        @BindView(R.id.v_binary_switch)
        OfficialBinarySwitchButton vBinarySwitch;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
