/*
 * Builds a seven-control panel from a direction pad, two press buttons and a four-click group.
 * Each control is connected to the button-map list under the same slot key. onCreateView registers
 * the controls in mOperateViewList and binds at once when mButtonMap is held; bindActionToButtons
 * can rebind later with another map. The direction pad is the only control here bound with
 * createDirectionOperateListener.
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
import com.lanbera.neuro.widget.OfficialFourClickButtonGroup;
import com.lanbera.neuro.widget.OfficialPressButton;

import java.util.List;

import timber.log.Timber;

/**
 * Panel of tiny_tail: the direction pad (slot 0), two hold-to-run buttons (slots 1 and 2) and
 * four click buttons (slots 3 to 6).
 */
public class OfficialPanelMode1Fragment extends OfficialPanelBaseFragment {

    public ViewHolder mViewHolder;

    /**
     * currentMode is set on the instance directly; this file does not read it.
     */
    public static OfficialPanelMode1Fragment getInstance(int mode) {
        OfficialPanelMode1Fragment fragment = new OfficialPanelMode1Fragment();
        fragment.currentMode = mode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, as the framework attaches the returned view.
        View view = inflater.inflate(R.layout.layout_official_panel_mode_1, container, false);
        mViewHolder = new ViewHolder(view);
        // Slot 0 is the direction pad, so the press buttons shift to slots 1 and 2.
        mOperateViewList.put(0, mViewHolder.vDirectionOperate);
        mOperateViewList.put(1, mViewHolder.btnPress1);
        mOperateViewList.put(2, mViewHolder.btnPress2);
        // Hidden and left out of mOperateViewList, so the group contributes only four slots.
        mViewHolder.vFourClickGroup.getCenterButton().setVisibility(View.GONE);
        mOperateViewList.put(3, mViewHolder.vFourClickGroup.getTopButton());
        mOperateViewList.put(4, mViewHolder.vFourClickGroup.getLeftButton());
        mOperateViewList.put(5, mViewHolder.vFourClickGroup.getRightButton());
        mOperateViewList.put(6, mViewHolder.vFourClickGroup.getBottomButton());
        // Applies a map that was set before the view existed.
        if (mButtonMap != null) {
            bindActionToButtons(mButtonMap);
        }
        return view;
    }

    @Override
    public void bindActionToButtons(SparseArray<List<OfficialButtonMapInfo>> buttonMap) {
        Timber.d("bindActionToButtons");
        if (buttonMap != null && buttonMap.size() > 0) {
            // With no panel container each control gets a null listener. A key absent from the map
            // passes null as its list.
            mViewHolder.vDirectionOperate.bindAction(buttonMap.get(0), mPanelContainerView == null ? null : mPanelContainerView.createDirectionOperateListener());
            mViewHolder.btnPress1.bindAction(buttonMap.get(1), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.btnPress2.bindAction(buttonMap.get(2), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            // Keys 3 to 6 map to top, left, right and bottom, the same order as the puts. For
            // example, the list at key 6 ends up on the bottom button.
            mViewHolder.vFourClickGroup.bindTopAction(buttonMap.get(3), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.vFourClickGroup.bindLeftActions(buttonMap.get(4), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.vFourClickGroup.bindRightActions(buttonMap.get(5), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.vFourClickGroup.bindBottomActions(buttonMap.get(6), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
        }
    }

    static class ViewHolder {
        @BindView(R.id.v_direction_operate)
        OfficialDirectionOperateLayout vDirectionOperate;
        @BindView(R.id.btn_press_1)
        OfficialPressButton btnPress1;
        @BindView(R.id.btn_press_2)
        OfficialPressButton btnPress2;
        @BindView(R.id.v_four_click_group)
        OfficialFourClickButtonGroup vFourClickGroup;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
