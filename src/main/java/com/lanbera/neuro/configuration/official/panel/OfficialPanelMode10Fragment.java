/*
 * Builds the panel for layout mode 10. It holds a direction pad in slot 0, four click buttons in
 * slots 1 to 4 and a two-way switch in slot 5. getInstance records the mode, which onCreateView
 * passes to the switch as its selected position. onCreateView registers the views by slot and then
 * binds actions if a button map is already stored. For the "fitness" name in mode 1 the
 * four-button group is hidden, but its buttons stay registered.
 */
package com.lanbera.neuro.configuration.official.panel;

import android.os.Bundle;
import android.text.TextUtils;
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

public class OfficialPanelMode10Fragment extends OfficialPanelBaseFragment {
    private static final String TAG = OfficialPanelMode10Fragment.class.getSimpleName();
    /**
     * Compared only in onCreateView, so setName must be called before the view is created to have
     * any effect.
     */
    String name;

    public void setName(String name) {
        this.name = name;
    }

    public ViewHolder mViewHolder;

    /**
     * The mode is written straight to the field rather than passed through fragment arguments.
     */
    public static OfficialPanelMode10Fragment getInstance(int mode) {
        OfficialPanelMode10Fragment fragment = new OfficialPanelMode10Fragment();
        fragment.currentMode = mode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_official_panel_mode_10, container, false);
        mViewHolder = new ViewHolder(view);
        // The switch shows the mode this fragment was created for.
        mViewHolder.vBinarySwitch.setCurrentSelectMode(currentMode);
        // TextUtils.equals accepts null, so an unset name simply fails the test.
        if (TextUtils.equals(name, "fitness")) {
            if (currentMode == 1) {
                // Only the group is hidden. Slots 1 to 4 below still hold its buttons, so mutex
                // and stop calls still reach them.
                mViewHolder.btnGroupFour.setVisibility(View.GONE);
            }
        }
        // Slot numbers here must match the buttonMap keys read in bindActionToButtons. For
        // example, key 1 feeds the top button registered at slot 1.
        mOperateViewList.put(0, mViewHolder.vDirectionOperateLeft);
        mOperateViewList.put(1, mViewHolder.btnGroupFour.getTopButton());
        mOperateViewList.put(2, mViewHolder.btnGroupFour.getLeftButton());
        mOperateViewList.put(3, mViewHolder.btnGroupFour.getRightButton());
        mOperateViewList.put(4, mViewHolder.btnGroupFour.getBottomButton());
        mOperateViewList.put(5, mViewHolder.vBinarySwitch);
        // A map set after the view exists is not bound here; the caller must then call
        // bindActionToButtons itself.
        if (mButtonMap != null) {
            bindActionToButtons(mButtonMap);
        }
        return view;
    }

    @Override
    public void bindActionToButtons(SparseArray<List<OfficialButtonMapInfo>> buttonMap) {
        Timber.d("bindActionToButtons");
        // A null or empty map leaves every view unbound. A missing key passes null from
        // SparseArray.get to that view.
        if (buttonMap != null && buttonMap.size() > 0) {
            // Each call creates a fresh listener from the container, so the click buttons each get
            // their own instance.
            mViewHolder.vDirectionOperateLeft.bindAction(buttonMap.get(0), mPanelContainerView == null ? null : mPanelContainerView.createDirectionOperateListener());
            mViewHolder.btnGroupFour.bindTopAction(buttonMap.get(1), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.btnGroupFour.bindLeftActions(buttonMap.get(2), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.btnGroupFour.bindRightActions(buttonMap.get(3), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.btnGroupFour.bindBottomActions(buttonMap.get(4), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
            mViewHolder.vBinarySwitch.bindAction(buttonMap.get(5), mPanelContainerView == null ? null : mPanelContainerView.createSwitchViewListener());
        }
    }


    /**
     * ButterKnife fills these fields from the inflated view, so the layout must contain all three
     * ids.
     */
    static class ViewHolder {
        @BindView(R.id.v_direction_operate_left)
        OfficialDirectionOperateLayout vDirectionOperateLeft;
        @BindView(R.id.v_four_click_group)
        OfficialFourClickButtonGroup btnGroupFour;
        @BindView(R.id.v_binary_switch)
        OfficialBinarySwitchButton vBinarySwitch;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
