/*
 * Builds the walking control panel: getInstance stores the mode, and onCreateView inflates the
 * layout and fills ViewHolder. It then registers every control in mOperateViewList under a slot
 * number and, if a button map is already held, passes that map to bindActionToButtons.
 * bindActionToButtons reads the map with the same slot numbers, so map entry k goes to the control
 * registered as slot k. Each control gets its own listener from mPanelContainerView, of the kind
 * that suits the control, or null when no container is set. The switch is set to the stored mode
 * before it is registered or bound.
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
import com.lanbera.neuro.widget.OfficialClickButton2;
import com.lanbera.neuro.widget.OfficialDirectionOperateLayout;
import com.lanbera.neuro.widget.OfficialFourPressButtonGroup;
import com.lanbera.neuro.widget.OfficialPressButton;
import com.lanbera.neuro.widget.OfficialTernarySwitchButton;

import java.util.List;

import timber.log.Timber;

/**
 * Panel of walking, all three modes: four hold-to-run buttons (slots 0 to 3, top, left, right,
 * bottom), the direction pad (slot 4), two hold-to-run buttons (slots 5 and 6), a click button
 * (slot 7) and the three-mode switch (slot 8).
 */
public class OfficialPanelMode37Fragment extends OfficialPanelBaseFragment {

    /**
     * Assigned only in onCreateView. bindActionToButtons reads it without a null check, so it must
     * not run before the view has been created.
     */
    public ViewHolder mViewHolder;

    /**
     * The mode is kept in an instance field, not in the arguments Bundle. onCreateView reads it
     * later to preselect the three-mode switch.
     */
    public static OfficialPanelMode37Fragment getInstance(int mode) {
        OfficialPanelMode37Fragment fragment = new OfficialPanelMode37Fragment();
        fragment.currentMode = mode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_official_panel_mode_37, container, false);
        mViewHolder = new ViewHolder(view);
        // The group's four buttons are registered one at a time so that each has its own slot: 0
        // top, 1 left, 2 right, 3 bottom. These are the same keys that bindActionToButtons reads
        // for the group.
        mOperateViewList.put(0, mViewHolder.vFourPressGroup.getTopButton());
        mOperateViewList.put(1, mViewHolder.vFourPressGroup.getLeftButton());
        mOperateViewList.put(2, mViewHolder.vFourPressGroup.getRightButton());
        mOperateViewList.put(3, mViewHolder.vFourPressGroup.getBottomButton());
        mOperateViewList.put(4, mViewHolder.vDirectionOperate);
        mOperateViewList.put(5, mViewHolder.btnPress1);
        mOperateViewList.put(6, mViewHolder.btnPress2);
        mOperateViewList.put(7, mViewHolder.btnClick1);
        // This runs before binding so that the switch starts on the mode passed to getInstance;
        // for example, getInstance(2) preselects mode 2.
        mViewHolder.vTernarySwitch.setCurrentSelectMode(currentMode);
        mOperateViewList.put(8, mViewHolder.vTernarySwitch);
        // The map may arrive before or after the view exists. If it is already held, it is bound
        // here, which is safe because mViewHolder was set above.
        if (mButtonMap != null) {
            bindActionToButtons(mButtonMap);
        }
        return view;
    }

    @Override
    public void bindActionToButtons(SparseArray<List<OfficialButtonMapInfo>> buttonMap) {
        Timber.d("bindActionToButtons");
        // A null or empty map binds nothing and leaves earlier bindings in place. SparseArray.get
        // returns null for an absent key, so a map that holds only key 4 hands null lists to the
        // other eight controls.
        if (buttonMap != null && buttonMap.size() > 0) {
            // Every call asks the container for a new listener of the kind that suits the control:
            // press, direction, click or switch.
            mViewHolder.vFourPressGroup.bindTopAction(buttonMap.get(0), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.vFourPressGroup.bindLeftActions(buttonMap.get(1), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.vFourPressGroup.bindRightActions(buttonMap.get(2), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.vFourPressGroup.bindBottomActions(buttonMap.get(3), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.vDirectionOperate.bindAction(buttonMap.get(4), mPanelContainerView == null ? null : mPanelContainerView.createDirectionOperateListener());
            mViewHolder.btnPress1.bindAction(buttonMap.get(5), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.btnPress2.bindAction(buttonMap.get(6), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.btnClick1.bindAction(buttonMap.get(7), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.vTernarySwitch.bindAction(buttonMap.get(8), mPanelContainerView == null ? null : mPanelContainerView.createSwitchViewListener());
        }
    }

    /**
     * Holds the panel's views by id. ButterKnife.bind fills these fields by looking up the class
     * named after this holder with the _ViewBinding suffix.
     */
    static class ViewHolder {
        @BindView(R.id.v_four_press_group)
        OfficialFourPressButtonGroup vFourPressGroup;
        @BindView(R.id.v_direction_operate)
        OfficialDirectionOperateLayout vDirectionOperate;
        @BindView(R.id.btn_press_1)
        OfficialPressButton btnPress1;
        @BindView(R.id.btn_press_2)
        OfficialPressButton btnPress2;
        @BindView(R.id.btn_click_1)
        OfficialClickButton2 btnClick1;
        @BindView(R.id.v_ternary_switch)
        OfficialTernarySwitchButton vTernarySwitch;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
