/*
 * Builds the panel for mode 32, which has two press buttons and a group of four click buttons.
 * Slots 0 and 1 hold the top and bottom press buttons. Slots 2 to 5 hold the top, left, right and
 * bottom click buttons. onCreateView registers them in that order and then binds actions if a
 * button map is already stored, reading each view's entry from the key equal to its slot.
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

public class OfficialPanelMode32Fragment extends OfficialPanelBaseFragment {
    private static final String TAG = "OfficialPanelMode28Fragment";

    /**
     * Created in onCreateView; bindActionToButtons depends on it being set.
     */
    public ViewHolder mViewHolder;

    public static OfficialPanelMode32Fragment getInstance(int mode) {
        OfficialPanelMode32Fragment fragment = new OfficialPanelMode32Fragment();
        fragment.currentMode = mode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_official_panel_mode_32, container, false);
        mViewHolder = new ViewHolder(view);
        // Press buttons come first, so button-map keys 0 and 1 belong to them and keys 2 to 5 to
        // the click group.
        mOperateViewList.put(0, mViewHolder.btnTopPress);
        mOperateViewList.put(1, mViewHolder.btnBottomPress);
        mOperateViewList.put(2, mViewHolder.vFourClickGroup.getTopButton());
        mOperateViewList.put(3, mViewHolder.vFourClickGroup.getLeftButton());
        mOperateViewList.put(4, mViewHolder.vFourClickGroup.getRightButton());
        mOperateViewList.put(5, mViewHolder.vFourClickGroup.getBottomButton());


        // A map stored later through setButtonMap is not applied unless bindActionToButtons is
        // called again.
        if (mButtonMap != null) {
            bindActionToButtons(mButtonMap);
        }
        return view;
    }

    @Override
    public void bindActionToButtons(SparseArray<List<OfficialButtonMapInfo>> buttonMap) {

        // A null map is logged as size "0" so the log line is still written.
        Timber.d("bindActionToButtons size "+(buttonMap == null?"0":buttonMap.size()));
        if (buttonMap != null && buttonMap.size() > 0) {
            // Both press buttons get separate listeners, created on each call, from the
            // container's press-button factory.
            mViewHolder.btnTopPress.bindAction(buttonMap.get(0), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.btnBottomPress.bindAction(buttonMap.get(1), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.vFourClickGroup.bindTopAction(buttonMap.get(2), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.vFourClickGroup.bindLeftActions(buttonMap.get(3), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.vFourClickGroup.bindRightActions(buttonMap.get(4), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.vFourClickGroup.bindBottomActions(buttonMap.get(5), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
        }
    }


    /**
     * All three ids must exist in the mode 32 layout for ButterKnife to bind.
     */
    static class ViewHolder {
        @BindView(R.id.btn_top_press)
        OfficialPressButton btnTopPress;
        @BindView(R.id.btn_bottom_press)
        OfficialPressButton btnBottomPress;
        @BindView(R.id.v_four_click_group)
        OfficialFourClickButtonGroup vFourClickGroup;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
