/*
 * bindAction keeps the list and listener and builds one equally wide ImageView per entry; child i
 * always stands for entry i and mode i. A click goes to select, which updates the mode, refreshes
 * the images and reports. setCurrentSelectMode changes the shown selection without telling the
 * listener. A disabled switch ignores clicks but keeps its selection.
 */
package com.lanbera.neuro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanbera.neuro.configuration.official.operate.OfficialButtonMapInfo;
import com.lanbera.neuro.configuration.official.operate.OfficialOperateViewInterface;
import com.lanbera.neuro.configuration.official.operate.OfficialSwitchViewListener;

import java.util.List;

/**
 * Mode switch of an official panel: one option per bound entry, in a row. Option i selects panel
 * mode i; the selected option shows its imageRes, the others their imageNorRes. An entry may have
 * no button (null buttonInfo): selecting it then reports button -1.
 */
public class OfficialBinarySwitchButton extends LinearLayout implements OfficialOperateViewInterface {

    private OfficialSwitchViewListener mListener;
    private List<OfficialButtonMapInfo> mOptions;
    private int mCurrentSelectMode = 0;
    private boolean isEnable = true;

    public OfficialBinarySwitchButton(Context context) {
        this(context, null);
    }

    public OfficialBinarySwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The mode is not range-checked; a mode with no option leaves every option unselected and
     * showing imageNorRes.
     */
    public void setCurrentSelectMode(int mode) {
        mCurrentSelectMode = mode;
        showState();
    }

    public void bindAction(List<OfficialButtonMapInfo> buttonMapInfoList, OfficialSwitchViewListener listener) {
        if (buttonMapInfoList == null || buttonMapInfoList.isEmpty()) {
            // A null or empty list keeps the earlier options and listener.
            return;
        }
        mOptions = buttonMapInfoList;
        mListener = listener;
        // The old options are removed, so binding again replaces them rather than adding more.
        removeAllViews();
        for (int i = 0; i < buttonMapInfoList.size(); i++) {
            // The lambda needs an effectively final copy of i.
            final int mode = i;
            ImageView option = new ImageView(getContext());
            option.setOnClickListener(v -> select(mode));
            // A width of 0 with weight 1 splits the row equally between the options.
            addView(option, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        showState();
    }

    private void select(int mode) {
        // Clicking the option already chosen, clicking while disabled, or clicking with no
        // listener changes nothing.
        if (!isEnable || mode == mCurrentSelectMode || mListener == null) {
            return;
        }
        mCurrentSelectMode = mode;
        showState();
        OfficialButtonMapInfo info = mOptions.get(mode);
        // An entry without buttonInfo reports button -1.
        mListener.onModeChanged(this, mode, info.buttonInfo == null ? -1 : info.buttonInfo.btnIndex);
    }

    private void showState() {
        // Before the first bind there are no options to show.
        if (mOptions == null) {
            return;
        }
        // The loop is bounded by both counts, so neither list is read past its end.
        for (int i = 0; i < getChildCount() && i < mOptions.size(); i++) {
            OfficialButtonMapInfo info = mOptions.get(i);
            int res = i == mCurrentSelectMode ? info.imageRes : info.imageNorRes;
            ImageView option = (ImageView) getChildAt(i);
            option.setSelected(i == mCurrentSelectMode);
            // An image id that is not positive is skipped, and the option keeps whatever image it
            // had.
            if (res > 0) {
                option.setImageResource(res);
            }
        }
    }

    @Override
    public void setEnable(boolean enable) {
        setAlpha(enable ? 1.0F : 0.6F);
        // Disabling only dims and blocks clicks; the selection stays as it is.
        isEnable = enable;
    }

    /**
     * There is no press or drag to end, so this does nothing.
     */
    @Override
    public void stopExecute() {
    }
}
