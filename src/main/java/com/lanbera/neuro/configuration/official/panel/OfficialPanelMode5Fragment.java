/*
 * Builds the panel for mode 5. It has two direction pads, two press buttons and a three-way switch
 * whose selected position comes from the mode passed to getInstance. onCreateView configures the
 * right pad and registers the views in slots 0 to 4. It then binds actions if a button map is
 * already stored, giving each view the entry keyed by its slot and a matching listener from the
 * container.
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
import com.lanbera.neuro.widget.OfficialPressButton;
import com.lanbera.neuro.widget.OfficialTernarySwitchButton;

import java.util.List;

import timber.log.Timber;

public class OfficialPanelMode5Fragment extends OfficialPanelBaseFragment {
    private static final String TAG = OfficialPanelMode5Fragment.class.getSimpleName();

    public ViewHolder mViewHolder;

    public static OfficialPanelMode5Fragment getInstance(int mode){
        OfficialPanelMode5Fragment fragment = new OfficialPanelMode5Fragment();
        fragment.currentMode = mode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_official_panel_mode_5, container, false);
        mViewHolder = new ViewHolder(view);
        // The switch starts at the position given by currentMode, which getInstance stored before
        // the view existed.
        mViewHolder.vTernarySwitch.setCurrentSelectMode(currentMode);
        // Only the right pad is given clip direction 2; the left pad keeps its own setting.
        mViewHolder.vDirectionOperateRight.setClipDirection(2);
        // Slot order fixes the map layout: keys 0 and 1 are the pads, 2 and 3 the press buttons,
        // and 4 the switch.
        mOperateViewList.put(0, mViewHolder.vDirectionOperateLeft);
        mOperateViewList.put(1, mViewHolder.vDirectionOperateRight);
        mOperateViewList.put(2, mViewHolder.btnLeftPress);
        mOperateViewList.put(3, mViewHolder.btnRightPress);
        mOperateViewList.put(4, mViewHolder.vTernarySwitch);
        // Binding here covers only a map that was stored before the view was created.
        if(mButtonMap != null){
            bindActionToButtons(mButtonMap);
        }
        return view;
    }

    @Override
    public void bindActionToButtons(SparseArray<List<OfficialButtonMapInfo>> buttonMap) {
        Timber.d("bindActionToButtons");
        // Requires mViewHolder, so it must not run before onCreateView. A missing key binds its
        // view with null.
        if (buttonMap != null && buttonMap.size() > 0) {
            mViewHolder.vDirectionOperateLeft.bindAction(buttonMap.get(0), mPanelContainerView == null ? null : mPanelContainerView.createDirectionOperateListener());
            mViewHolder.vDirectionOperateRight.bindAction(buttonMap.get(1), mPanelContainerView == null ? null : mPanelContainerView.createDirectionOperateListener());
            mViewHolder.btnLeftPress.bindAction(buttonMap.get(2), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            mViewHolder.btnRightPress.bindAction(buttonMap.get(3), mPanelContainerView == null ? null : mPanelContainerView.createPressButtonOperateListener());
            // The switch uses the switch listener factory, unlike the pads and press buttons
            // above.
            mViewHolder.vTernarySwitch.bindAction(buttonMap.get(4), mPanelContainerView == null ? null : mPanelContainerView.createSwitchViewListener());
        }
    }


    /**
     * The mode 5 layout must contain all five ids for ButterKnife to fill these fields.
     */
    static class ViewHolder {
        @BindView(R.id.v_direction_operate_left)
        OfficialDirectionOperateLayout vDirectionOperateLeft;
        @BindView(R.id.v_direction_operate_right)
        OfficialDirectionOperateLayout vDirectionOperateRight;
        @BindView(R.id.v_ternary_switch)
        OfficialTernarySwitchButton vTernarySwitch;
        @BindView(R.id.btn_left_press)
        OfficialPressButton btnLeftPress;
        @BindView(R.id.btn_right_press)
        OfficialPressButton btnRightPress;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
