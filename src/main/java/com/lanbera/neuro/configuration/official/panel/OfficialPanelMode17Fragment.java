/*
 * Builds a seven-control panel and ties each control to one entry of a button map by a fixed slot
 * key. onCreateView registers the controls in mOperateViewList under those keys, and it binds at
 * once if mButtonMap is already set. bindActionToButtons can rebind later with a new map. The keys
 * match on both sides, so key 4 in the map goes to the group's left binding, which is the same
 * view stored under key 4.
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
import com.lanbera.neuro.widget.OfficialFourClickButtonGroup;
import com.lanbera.neuro.widget.OfficialPressButton;

import java.util.List;

import timber.log.Timber;

/**
 * Panel of Godzilla and skater: three hold-to-run buttons (slots 0 to 2) and four click buttons
 * (slots 3 to 6).
 */
public class OfficialPanelMode17Fragment extends OfficialPanelBaseFragment {

    public ViewHolder mViewHolder;

    /**
     * Stores the mode straight into currentMode before returning; nothing in this file reads it.
     */
    public static OfficialPanelMode17Fragment getInstance(int mode) {
        OfficialPanelMode17Fragment fragment = new OfficialPanelMode17Fragment();
        fragment.currentMode = mode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.layout_official_panel_mode_17, container, false);
        mViewHolder = new ViewHolder(view);
        mOperateViewList.put(0, mViewHolder.btnPress1);
        mOperateViewList.put(1, mViewHolder.btnPress2);
        mOperateViewList.put(2, mViewHolder.btnPress3);
        // The center button is hidden and never registered, so the group fills exactly four slots.
        mViewHolder.vFourClickGroup.getCenterButton().setVisibility(View.GONE);
        mOperateViewList.put(3, mViewHolder.vFourClickGroup.getTopButton());
        mOperateViewList.put(4, mViewHolder.vFourClickGroup.getLeftButton());
        mOperateViewList.put(5, mViewHolder.vFourClickGroup.getRightButton());
        mOperateViewList.put(6, mViewHolder.vFourClickGroup.getBottomButton());
        // Applies a map that was set before the view existed; without this the buttons stay
        // unbound until the next bindActionToButtons call.
        if (mButtonMap != null) {
            bindActionToButtons(mButtonMap);
        }
        return view;
    }

    /**
     * This method reads mViewHolder, so it only works after onCreateView has run. A null or empty
     * map leaves every widget as it was.
     */
    @Override
    public void bindActionToButtons(SparseArray<List<OfficialButtonMapInfo>> buttonMap) {
        Timber.d("bindActionToButtons");
        if (buttonMap != null && buttonMap.size() > 0) {
            // With no panel container each widget gets a null listener. A key missing from the map
            // makes SparseArray.get return null, and that null is passed on as the list.
            mViewHolder.btnPress1.bindAction(buttonMap.get(0), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.btnPress2.bindAction(buttonMap.get(1), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.btnPress3.bindAction(buttonMap.get(2), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            // Keys 3 to 6 go top, left, right and bottom, in the same order as the puts. For
            // example, the list under key 5 lands on the right button.
            mViewHolder.vFourClickGroup.bindTopAction(buttonMap.get(3), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.vFourClickGroup.bindLeftActions(buttonMap.get(4), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.vFourClickGroup.bindRightActions(buttonMap.get(5), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.vFourClickGroup.bindBottomActions(buttonMap.get(6), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
        }
    }

    static class ViewHolder {
        @BindView(R.id.btn_press_1)
        OfficialPressButton btnPress1;
        @BindView(R.id.btn_press_2)
        OfficialPressButton btnPress2;
        @BindView(R.id.btn_press_3)
        OfficialPressButton btnPress3;
        @BindView(R.id.v_four_click_group)
        OfficialFourClickButtonGroup vFourClickGroup;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
