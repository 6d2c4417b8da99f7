/*
 * Inflates the layout, binds the view holder and registers each control under a slot number in
 * mOperateViewList. It then binds to each slot the action list and listener found under the same
 * key in the button map. The keys used in onCreateView and in bindActionToButtons must stay equal,
 * or a control would be registered under one slot while running another slot's actions.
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
import com.lanbera.neuro.widget.OfficialFourClickButtonGroup;
import com.lanbera.neuro.widget.OfficialFourPressButtonGroup;

import java.util.List;

import timber.log.Timber;

/**
 * Mode 1 panel of 4WD: four hold-to-run buttons (slots 0 to 3, top, left, right, bottom), four
 * click buttons (slots 4 to 7) and the mode switch (slot 8).
 */
public class OfficialPanelMode11Fragment extends OfficialPanelBaseFragment {

    /**
     * Null until onCreateView runs. bindActionToButtons reads it without a check, so that method
     * needs the view to exist first.
     */
    public ViewHolder mViewHolder;

    /**
     * Stores mode in currentMode, which onCreateView later hands to the mode switch as its
     * selected option.
     */
    public static OfficialPanelMode11Fragment getInstance(int mode) {
        OfficialPanelMode11Fragment fragment = new OfficialPanelMode11Fragment();
        fragment.currentMode = mode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_official_panel_mode_11, container, false);
        mViewHolder = new ViewHolder(view);
        // Done before any action is bound, so the switch already shows currentMode when its
        // actions arrive.
        mViewHolder.vBinarySwitch.setCurrentSelectMode(currentMode);
        // Slot 8 is the switch, matching buttonMap.get(8) below.
        mOperateViewList.put(8, mViewHolder.vBinarySwitch);
        // Press buttons take slots 0 to 3, and bindActionToButtons binds the same four keys to the
        // same four buttons.
        mOperateViewList.put(0, mViewHolder.vFourPressGroup.getTopButton());
        mOperateViewList.put(1, mViewHolder.vFourPressGroup.getLeftButton());
        mOperateViewList.put(2, mViewHolder.vFourPressGroup.getRightButton());
        mOperateViewList.put(3, mViewHolder.vFourPressGroup.getBottomButton());
        // The click group's centre button is hidden and given no slot, leaving four click controls
        // in slots 4 to 7.
        mViewHolder.vFourClickGroup.getCenterButton().setVisibility(View.GONE);
        mOperateViewList.put(4, mViewHolder.vFourClickGroup.getTopButton());
        mOperateViewList.put(5, mViewHolder.vFourClickGroup.getLeftButton());
        mOperateViewList.put(6, mViewHolder.vFourClickGroup.getRightButton());
        mOperateViewList.put(7, mViewHolder.vFourClickGroup.getBottomButton());
        // bindActionToButtons needs mViewHolder, so a map that is already non-null is applied
        // here, once the holder exists.
        if (mButtonMap != null) {
            bindActionToButtons(mButtonMap);
        }
        return view;
    }

    @Override
    public void bindActionToButtons(SparseArray<List<OfficialButtonMapInfo>> buttonMap) {
        Timber.d("bindActionToButtons");
        // A null or empty map leaves the controls untouched. For a map with only keys 0 and 8,
        // SparseArray.get returns null for keys 1 to 7, and those nulls are passed on as those
        // controls' action lists.
        if (buttonMap != null && buttonMap.size() > 0) {
            // Each slot asks the container for its own listener; with no container set, the
            // control gets a null listener.
            mViewHolder.vBinarySwitch.bindAction(buttonMap.get(8), mPanelContainerView == null ? null : mPanelContainerView.createSwitchViewListener());
            mViewHolder.vFourPressGroup.bindTopAction(buttonMap.get(0), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.vFourPressGroup.bindLeftActions(buttonMap.get(1), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.vFourPressGroup.bindRightActions(buttonMap.get(2), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.vFourPressGroup.bindBottomActions(buttonMap.get(3), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            // Click slots ask for click listeners, while slots 0 to 3 above ask for press
            // listeners; a control moved between groups needs its factory changed too.
            mViewHolder.vFourClickGroup.bindTopAction(buttonMap.get(4), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.vFourClickGroup.bindLeftActions(buttonMap.get(5), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.vFourClickGroup.bindRightActions(buttonMap.get(6), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.vFourClickGroup.bindBottomActions(buttonMap.get(7), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
        }
    }

    static class ViewHolder {
        @BindView(R.id.v_binary_switch)
        OfficialBinarySwitchButton vBinarySwitch;
        @BindView(R.id.v_four_press_group)
        OfficialFourPressButtonGroup vFourPressGroup;
        @BindView(R.id.v_four_click_group)
        OfficialFourClickButtonGroup vFourClickGroup;

        /**
         * ButterKnife.bind runs OfficialPanelMode11Fragment$ViewHolder_ViewBinding, which fills
         * the three fields or throws if the layout lacks one.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
