/*
 * Builds the mode 24 control panel from layout_official_panel_mode_24 and wires each of its three
 * rockers to one entry of a button mapping. onCreateView registers the rockers under keys 0 to 2
 * in the inherited mOperateViewList, then applies any mapping already held in mButtonMap.
 * bindActionToButtons reads the same keys 0 to 2 from the mapping and gives each rocker a listener
 * made by the panel container view, or null when there is none. It needs mViewHolder, which only
 * onCreateView sets, so it must not run before the view is created.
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
import com.lanbera.neuro.widget.ArmCircleRocker;
import com.lanbera.neuro.widget.ArmLineRocker;
import com.lanbera.neuro.widget.TwoLinkArmRocker;

import java.util.List;

import timber.log.Timber;

/**
 * Panel of twoboneArm: the turning base rocker (slot 0), the two-link arm rocker (slot 1) and the
 * slider of the last joint (slot 2), each bound to one button.
 */
public class OfficialPanelMode24Fragment extends OfficialPanelBaseFragment {

    /**
     * Holds the bound views and stays null until onCreateView runs.
     */
    public ViewHolder mViewHolder;

    /**
     * Stores mode in the inherited currentMode before returning the new fragment.
     */
    public static OfficialPanelMode24Fragment getInstance(int mode) {
        OfficialPanelMode24Fragment fragment = new OfficialPanelMode24Fragment();
        fragment.currentMode = mode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_official_panel_mode_24, container, false);
        mViewHolder = new ViewHolder(view);
        // These keys must match the mapping keys in bindActionToButtons: key 1 is both the
        // two-link rocker's slot and the buttonMap entry it binds.
        mOperateViewList.put(0, mViewHolder.vArmCircleRocker);
        mOperateViewList.put(1, mViewHolder.vTwoLinkArmRocker);
        mOperateViewList.put(2, mViewHolder.vArmLineRocker);
        // Applies a mapping delivered before the view existed; otherwise the rockers would stay
        // unbound until bindActionToButtons is called again.
        if (mButtonMap != null) {
            bindActionToButtons(mButtonMap);
        }
        return view;
    }

    @Override
    public void bindActionToButtons(SparseArray<List<OfficialButtonMapInfo>> buttonMap) {
        Timber.d("bindActionToButtons");
        // A null or empty mapping changes nothing. A key missing from a non-empty mapping yields
        // null from SparseArray.get, and that null goes to bindAction.
        if (buttonMap != null && buttonMap.size() > 0) {
            mViewHolder.vArmCircleRocker.bindAction(buttonMap.get(0), mPanelContainerView == null ? null : mPanelContainerView.createArmRockerOperateListener());
            mViewHolder.vTwoLinkArmRocker.bindAction(buttonMap.get(1), mPanelContainerView == null ? null : mPanelContainerView.createTwoLinkArmRockerOperateListener());
            mViewHolder.vArmLineRocker.bindAction(buttonMap.get(2), mPanelContainerView == null ? null : mPanelContainerView.createArmLineRockerOperateListener());
        }
    }

    static class ViewHolder {
        @BindView(R.id.v_arm_circle_rocker)
        ArmCircleRocker vArmCircleRocker;
        @BindView(R.id.v_two_link_arm_rocker)
        TwoLinkArmRocker vTwoLinkArmRocker;
        @BindView(R.id.v_arm_line_rocker)
        ArmLineRocker vArmLineRocker;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
