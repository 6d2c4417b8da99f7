/*
 * Builds the littleBear panel from four standalone press buttons and a click group that keeps its
 * centre button, nine slots in all. onCreateView registers the views in mOperateViewList under
 * slots 0 to 8. bindActionToButtons gives each slot the list under the same key in the map,
 * through bindAction on the press buttons and the side and centre bind methods on the group. Press
 * buttons ask the panel container for press listeners, and group buttons ask for click listeners.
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
 * Panel of littleBear: two hold-to-run buttons (slots 0 and 1), five click buttons (slots 2 to 6,
 * top, left, right, bottom, centre) and two more hold-to-run buttons (slots 7 and 8).
 */
public class OfficialPanelMode36Fragment extends OfficialPanelBaseFragment {

    /**
     * Null until onCreateView; bindActionToButtons reads it without a check.
     */
    public ViewHolder mViewHolder;

    /**
     * Stores the mode in currentMode; this panel does not read it.
     */
    public static OfficialPanelMode36Fragment getInstance(int mode) {
        OfficialPanelMode36Fragment fragment = new OfficialPanelMode36Fragment();
        fragment.currentMode = mode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_official_panel_mode_36, container, false);
        mViewHolder = new ViewHolder(view);
        // Press buttons 1 and 2 take slots 0 and 1, before the click group.
        mOperateViewList.put(0, mViewHolder.btnPress1);
        mOperateViewList.put(1, mViewHolder.btnPress2);
        mOperateViewList.put(2, mViewHolder.vFourClickGroup.getTopButton());
        mOperateViewList.put(3, mViewHolder.vFourClickGroup.getLeftButton());
        mOperateViewList.put(4, mViewHolder.vFourClickGroup.getRightButton());
        mOperateViewList.put(5, mViewHolder.vFourClickGroup.getBottomButton());
        // Unlike the mode 31 and 33 panels, the centre button is not hidden here and takes slot 6.
        // This pushes press buttons 3 and 4 to slots 7 and 8.
        mOperateViewList.put(6, mViewHolder.vFourClickGroup.getCenterButton());
        mOperateViewList.put(7, mViewHolder.btnPress3);
        mOperateViewList.put(8, mViewHolder.btnPress4);
        // With no stored map, binding waits for a direct bindActionToButtons call.
        if (mButtonMap != null) {
            bindActionToButtons(mButtonMap);
        }
        return view;
    }

    @Override
    public void bindActionToButtons(SparseArray<List<OfficialButtonMapInfo>> buttonMap) {
        Timber.d("bindActionToButtons");
        // A null or empty map leaves all nine views untouched; an absent key passes null to that
        // view's bind call.
        if (buttonMap != null && buttonMap.size() > 0) {
            mViewHolder.btnPress1.bindAction(buttonMap.get(0), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.btnPress2.bindAction(buttonMap.get(1), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.vFourClickGroup.bindTopAction(buttonMap.get(2), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.vFourClickGroup.bindLeftActions(buttonMap.get(3), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.vFourClickGroup.bindRightActions(buttonMap.get(4), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.vFourClickGroup.bindBottomActions(buttonMap.get(5), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            // bindCenterActions is the extra call that the mode 31 and 33 panels leave out,
            // matching the centre slot registered in onCreateView.
            mViewHolder.vFourClickGroup.bindCenterActions(buttonMap.get(6), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            // Press buttons 3 and 4 read keys 7 and 8, after the group's five keys, and are bound
            // with press listeners again.
            mViewHolder.btnPress3.bindAction(buttonMap.get(7), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.btnPress4.bindAction(buttonMap.get(8), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
        }
    }

    static class ViewHolder {
        @BindView(R.id.btn_press_1)
        OfficialPressButton btnPress1;
        @BindView(R.id.btn_press_2)
        OfficialPressButton btnPress2;
        @BindView(R.id.v_four_click_group)
        OfficialFourClickButtonGroup vFourClickGroup;
        @BindView(R.id.btn_press_3)
        OfficialPressButton btnPress3;
        @BindView(R.id.btn_press_4)
        OfficialPressButton btnPress4;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
