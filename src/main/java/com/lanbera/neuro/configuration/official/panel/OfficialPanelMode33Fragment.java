/*
 * Builds the amphibianRobot mode-0 panel from a direction pad, four click buttons and a mode
 * switch, six slots in all. onCreateView registers each view in mOperateViewList under its slot
 * and sets the switch to the mode stored by getInstance. bindActionToButtons gives each slot its
 * list from the map key of the same number. The pad asks the panel container for a direction
 * listener, the click buttons for click listeners and the switch for a switch listener.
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
import com.lanbera.neuro.widget.OfficialFourClickButtonGroup;

import java.util.List;

import timber.log.Timber;

/**
 * Mode 0 panel of amphibianRobot: the direction pad (slot 0), four click buttons (slots 1 to 4) and
 * the mode switch (slot 5).
 */
public class OfficialPanelMode33Fragment extends OfficialPanelBaseFragment {

    /**
     * Null before onCreateView, and bindActionToButtons assumes it is set.
     */
    public ViewHolder mViewHolder;

    /**
     * currentMode is stored on the instance and used in onCreateView as the switch's starting
     * selection.
     */
    public static OfficialPanelMode33Fragment getInstance(int mode) {
        OfficialPanelMode33Fragment fragment = new OfficialPanelMode33Fragment();
        fragment.currentMode = mode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_official_panel_mode_33, container, false);
        mViewHolder = new ViewHolder(view);
        // The whole direction pad is one slot, key 0, rather than one slot per direction.
        mOperateViewList.put(0, mViewHolder.vDirectionOperate);
        // The centre button is hidden and gets no slot, so the click group fills only slots 1 to
        // 4.
        mViewHolder.vFourClickGroup.getCenterButton().setVisibility(View.GONE);
        mOperateViewList.put(1, mViewHolder.vFourClickGroup.getTopButton());
        mOperateViewList.put(2, mViewHolder.vFourClickGroup.getLeftButton());
        mOperateViewList.put(3, mViewHolder.vFourClickGroup.getRightButton());
        mOperateViewList.put(4, mViewHolder.vFourClickGroup.getBottomButton());
        // Runs after ViewHolder creation, when vBinarySwitch is already bound.
        mViewHolder.vBinarySwitch.setCurrentSelectMode(currentMode);
        mOperateViewList.put(5, mViewHolder.vBinarySwitch);
        if (mButtonMap != null) {
            bindActionToButtons(mButtonMap);
        }
        return view;
    }

    @Override
    public void bindActionToButtons(SparseArray<List<OfficialButtonMapInfo>> buttonMap) {
        Timber.d("bindActionToButtons");
        // A null or empty map returns at once and leaves earlier bindings in place; an absent key
        // passes null to that view's bind call.
        if (buttonMap != null && buttonMap.size() > 0) {
            // With a null panel container every view here is bound with a null listener.
            mViewHolder.vDirectionOperate.bindAction(buttonMap.get(0), mPanelContainerView == null ? null : mPanelContainerView.createDirectionOperateListener());
            mViewHolder.vFourClickGroup.bindTopAction(buttonMap.get(1), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.vFourClickGroup.bindLeftActions(buttonMap.get(2), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.vFourClickGroup.bindRightActions(buttonMap.get(3), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.vFourClickGroup.bindBottomActions(buttonMap.get(4), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.vBinarySwitch.bindAction(buttonMap.get(5), mPanelContainerView == null ? null : mPanelContainerView.createSwitchViewListener());
        }
    }

    static class ViewHolder {
        @BindView(R.id.v_direction_operate)
        OfficialDirectionOperateLayout vDirectionOperate;
        @BindView(R.id.v_four_click_group)
        OfficialFourClickButtonGroup vFourClickGroup;
        @BindView(R.id.v_binary_switch)
        OfficialBinarySwitchButton vBinarySwitch;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
