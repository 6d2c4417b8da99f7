/*
 * Shows the panel for mode 6 as two four-button groups, one for press actions and one for click
 * actions, with the binary switch hidden. onCreateView registers each button in mOperateViewList
 * under a key id, 0–3 for the press group and 4–7 for the click group. bindActionToButtons reads
 * buttonMap with those same keys, so the two methods must keep the same numbering. When name is
 * "bigLizard", the click group's center button is also shown and gets key 8. setName must
 * therefore run before onCreateView, and bindActionToButtons depends on mViewHolder, which
 * onCreateView creates.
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
import com.lanbera.neuro.widget.OfficialFourClickButtonGroup;
import com.lanbera.neuro.widget.OfficialFourPressButtonGroup;

import java.util.List;

import timber.log.Timber;

public class OfficialPanelMode6Fragment extends OfficialPanelBaseFragment {

    private static final String TAG = "OfficialPanelMode6Fragment";

    /**
     * Created in onCreateView and read by bindActionToButtons for every bind, including later
     * binds from outside this class.
     */
    public ViewHolder mViewHolder;

    /**
     * Compared with "bigLizard" in both onCreateView and bindActionToButtons to decide whether the
     * center button and key 8 take part.
     */
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Holds the three widgets that Butter Knife binds from the inflated mode 6 layout.
     */
    static class ViewHolder {
        @BindView(R.id.v_binary_switch)
        OfficialBinarySwitchButton vBinarySwitch;
        @BindView(R.id.v_four_press_group)
        OfficialFourPressButtonGroup vFourPressGroup;
        @BindView(R.id.v_four_click_group)
        OfficialFourClickButtonGroup vFourClickGroup;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Only currentMode is set here; name stays null until setName is called, so without that call
     * the center button is never used.
     */
    public static OfficialPanelMode6Fragment getInstance(int currentMode) {
        OfficialPanelMode6Fragment fragment = new OfficialPanelMode6Fragment();
        fragment.currentMode = currentMode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is handed back to the fragment
        // framework, which attaches it to container itself.
        View mRootView = inflater.inflate(R.layout.layout_official_panel_mode_6, container, false);
        mViewHolder = new ViewHolder(mRootView);

        // hide binary switch button
        mViewHolder.vBinarySwitch.setVisibility(View.GONE);
        // build button key id to view list
        mOperateViewList.put(0, mViewHolder.vFourPressGroup.getTopButton());
        // Keys follow top, left, right, bottom within each group, so key 5 is the click group's
        // left button and matches buttonMap.get(5) below.
        mOperateViewList.put(1, mViewHolder.vFourPressGroup.getLeftButton());
        mOperateViewList.put(2, mViewHolder.vFourPressGroup.getRightButton());
        mOperateViewList.put(3, mViewHolder.vFourPressGroup.getBottomButton());
        mOperateViewList.put(4, mViewHolder.vFourClickGroup.getTopButton());
        mOperateViewList.put(5, mViewHolder.vFourClickGroup.getLeftButton());
        mOperateViewList.put(6, mViewHolder.vFourClickGroup.getRightButton());
        mOperateViewList.put(7, mViewHolder.vFourClickGroup.getBottomButton());
        // TextUtils.equals is false for a null name, so a fragment without a name keeps only keys
        // 0–7.
        if (TextUtils.equals(name, "bigLizard")) {
            mViewHolder.vFourClickGroup.getCenterButton().setVisibility(View.VISIBLE);
            mOperateViewList.put(8, mViewHolder.vFourClickGroup.getCenterButton());
        }
        // the button map may not be loaded yet
        if (mButtonMap != null) {
            bindActionToButtons(mButtonMap);
        }
        return mRootView;
    }

    @Override
    public void bindActionToButtons(SparseArray<List<OfficialButtonMapInfo>> buttonMap) {
        Timber.d("bindActionToButtons");
        // A null or empty map leaves every button with whatever binding it already had.
        if (buttonMap != null && buttonMap.size() > 0){
        // Each button gets its own new listener, press listeners for keys 0–3 and click listeners
        // for 4–7. With no mPanelContainerView, null is passed instead. SparseArray.get gives null
        // for a key the map lacks.
        mViewHolder.vFourPressGroup.bindTopAction(buttonMap.get(0), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
        mViewHolder.vFourPressGroup.bindLeftActions(buttonMap.get(1), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
        mViewHolder.vFourPressGroup.bindRightActions(buttonMap.get(2), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
        mViewHolder.vFourPressGroup.bindBottomActions(buttonMap.get(3), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
        mViewHolder.vFourClickGroup.bindTopAction(buttonMap.get(4), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
        mViewHolder.vFourClickGroup.bindLeftActions(buttonMap.get(5), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
        mViewHolder.vFourClickGroup.bindRightActions(buttonMap.get(6), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
        mViewHolder.vFourClickGroup.bindBottomActions(buttonMap.get(7), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
        // Same condition as in onCreateView, so key 8 is only bound when the center button was
        // registered and made visible.
        if (TextUtils.equals(name, "bigLizard")) {
            mViewHolder.vFourClickGroup.bindCenterActions(buttonMap.get(8), mPanelContainerView == null ? null : mPanelContainerView.createClickButtonOperateListener());
        }
        }
    }
}
