/*
 * Inflates the layout, binds the view holder and registers ten controls under slot numbers in
 * mOperateViewList. It then binds to each slot the action list and listener stored under the same
 * key in the button map. Registration and binding must use the same keys, or a control would be
 * registered under one slot and run another's actions. Binding needs the holder, so a map already
 * present is applied at the end of onCreateView.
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
import com.lanbera.neuro.widget.OfficialFourPressButtonGroup;

import java.util.List;

import timber.log.Timber;

/**
 * Panel of scorpion, littleDog and sixFoot: four hold-to-run buttons (slots 0 to 3, top, left,
 * right, bottom) and six click buttons (slots 4 to 9).
 */
public class OfficialPanelMode13Fragment extends OfficialPanelBaseFragment {

    /**
     * Null until onCreateView runs; bindActionToButtons reads it without a check.
     */
    public ViewHolder mViewHolder;

    /**
     * The mode is stored in currentMode, yet this panel has no mode switch that reads it.
     */
    public static OfficialPanelMode13Fragment getInstance(int mode) {
        OfficialPanelMode13Fragment fragment = new OfficialPanelMode13Fragment();
        fragment.currentMode = mode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_official_panel_mode_13, container, false);
        mViewHolder = new ViewHolder(view);
        // Press buttons take slots 0 to 3, matching the keys bindActionToButtons uses for them.
        mOperateViewList.put(0, mViewHolder.vFourPressGroup.getTopButton());
        mOperateViewList.put(1, mViewHolder.vFourPressGroup.getLeftButton());
        mOperateViewList.put(2, mViewHolder.vFourPressGroup.getRightButton());
        mOperateViewList.put(3, mViewHolder.vFourPressGroup.getBottomButton());
        // btnClick1 to btnClick6 take slots 4 to 9, so btnClickN sits at slot N+3, the key it is
        // bound with below.
        mOperateViewList.put(4, mViewHolder.btnClick1);
        mOperateViewList.put(5, mViewHolder.btnClick2);
        mOperateViewList.put(6, mViewHolder.btnClick3);
        mOperateViewList.put(7, mViewHolder.btnClick4);
        mOperateViewList.put(8, mViewHolder.btnClick5);
        mOperateViewList.put(9, mViewHolder.btnClick6);
        // A map already set is applied here, once the holder exists for bindActionToButtons to
        // use.
        if (mButtonMap != null) {
            bindActionToButtons(mButtonMap);
        }
        return view;
    }

    @Override
    public void bindActionToButtons(SparseArray<List<OfficialButtonMapInfo>> buttonMap) {
        Timber.d("bindActionToButtons");
        // A null or empty map changes nothing. For a map holding only key 9, btnClick6 gets that
        // list and every other control gets null from SparseArray.get; keys above 9 are ignored.
        if (buttonMap != null && buttonMap.size() > 0) {
            // With no container set, the control is bound with a null listener.
            mViewHolder.vFourPressGroup.bindTopAction(buttonMap.get(0), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.vFourPressGroup.bindLeftActions(buttonMap.get(1), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.vFourPressGroup.bindRightActions(buttonMap.get(2), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.vFourPressGroup.bindBottomActions(buttonMap.get(3), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            // Each click button makes its own listener request, so sharing between buttons is up
            // to the container.
            mViewHolder.btnClick1.bindAction(buttonMap.get(4), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.btnClick2.bindAction(buttonMap.get(5), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.btnClick3.bindAction(buttonMap.get(6), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.btnClick4.bindAction(buttonMap.get(7), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.btnClick5.bindAction(buttonMap.get(8), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.btnClick6.bindAction(buttonMap.get(9), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
        }
    }

    static class ViewHolder {
        @BindView(R.id.v_four_press_group)
        OfficialFourPressButtonGroup vFourPressGroup;
        @BindView(R.id.btn_click_1)
        OfficialClickButton2 btnClick1;
        @BindView(R.id.btn_click_2)
        OfficialClickButton2 btnClick2;
        @BindView(R.id.btn_click_3)
        OfficialClickButton2 btnClick3;
        @BindView(R.id.btn_click_4)
        OfficialClickButton2 btnClick4;
        @BindView(R.id.btn_click_5)
        OfficialClickButton2 btnClick5;
        @BindView(R.id.btn_click_6)
        OfficialClickButton2 btnClick6;

        /**
         * ButterKnife.bind runs OfficialPanelMode13Fragment$ViewHolder_ViewBinding, which fills
         * all seven fields or throws if the layout lacks one.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
