/*
 * Builds the formula_car control panel. onCreateView inflates the layout, fills ViewHolder,
 * registers four controls under slots 0 to 3, and binds a map that is already held.
 * bindActionToButtons reads the same four keys, so map entry k reaches the control registered as
 * slot k. Each control gets a new listener from mPanelContainerView of the kind that suits it, or
 * null when no container is set. This panel has no mode switch, so the stored currentMode is not
 * read in this file.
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
import com.lanbera.neuro.widget.OfficialPressButton;

import java.util.List;

import timber.log.Timber;

/**
 * Panel of formula_car: the direction pad (slot 0), a hold-to-run button (slot 1) and two click
 * buttons (slots 2 and 3).
 */
public class OfficialPanelMode3Fragment extends OfficialPanelBaseFragment {

    /**
     * Set only in onCreateView. bindActionToButtons uses it without checking it first.
     */
    public ViewHolder mViewHolder;

    /**
     * The mode is stored even though this layout has no switch that reads it.
     */
    public static OfficialPanelMode3Fragment getInstance(int mode) {
        OfficialPanelMode3Fragment fragment = new OfficialPanelMode3Fragment();
        fragment.currentMode = mode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_official_panel_mode_3, container, false);
        mViewHolder = new ViewHolder(view);
        // Slots run 0 to 3 with no gaps and must match the keys read in bindActionToButtons.
        mOperateViewList.put(0, mViewHolder.vDirectionOperate);
        mOperateViewList.put(1, mViewHolder.btnPress1);
        mOperateViewList.put(2, mViewHolder.btnClick1);
        mOperateViewList.put(3, mViewHolder.btnClick2);
        // Binds a map that arrived before the view. This must follow the holder setup above.
        if (mButtonMap != null) {
            bindActionToButtons(mButtonMap);
        }
        return view;
    }

    @Override
    public void bindActionToButtons(SparseArray<List<OfficialButtonMapInfo>> buttonMap) {
        Timber.d("bindActionToButtons");
        // A null or empty map leaves the controls unbound. A missing key yields null from
        // SparseArray.get for that control only.
        if (buttonMap != null && buttonMap.size() > 0) {
            mViewHolder.vDirectionOperate.bindAction(buttonMap.get(0), mPanelContainerView == null ? null : mPanelContainerView.createDirectionOperateListener());
            mViewHolder.btnPress1.bindAction(buttonMap.get(1), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.btnClick1.bindAction(buttonMap.get(2), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.btnClick2.bindAction(buttonMap.get(3), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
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
        @BindView(R.id.btn_click_1)
        OfficialClickButton2 btnClick1;
        @BindView(R.id.btn_click_2)
        OfficialClickButton2 btnClick2;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
