/*
 * The constructor creates four OfficialPressButton children, each a fixed 48 dp square pinned by
 * one centring rule and one edge rule, forming a cross. The getters hand out those buttons, and
 * each bind method passes its list and listener unchanged to one of them. The group itself handles
 * no touches and has no enable state.
 */
package com.lanbera.neuro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lanbera.neuro.configuration.official.operate.OfficialButtonMapInfo;

import java.util.List;

/**
 * Four OfficialPressButton views (top, left, right, bottom) in a cross. The bind methods forward
 * to the matching button.
 */
public class OfficialFourPressButtonGroup extends RelativeLayout {

    private final OfficialPressButton mTop;
    private final OfficialPressButton mLeft;
    private final OfficialPressButton mRight;
    private final OfficialPressButton mBottom;

    public OfficialFourPressButtonGroup(Context context) {
        this(context, null);
    }

    public OfficialFourPressButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are added in the order top, left, right, bottom.
        mTop = addButton(CENTER_HORIZONTAL, ALIGN_PARENT_TOP);
        mLeft = addButton(CENTER_VERTICAL, ALIGN_PARENT_LEFT);
        mRight = addButton(CENTER_VERTICAL, ALIGN_PARENT_RIGHT);
        mBottom = addButton(CENTER_HORIZONTAL, ALIGN_PARENT_BOTTOM);
    }

    private OfficialPressButton addButton(int centerRule, int edgeRule) {
        OfficialPressButton button = new OfficialPressButton(getContext());
        // 48 dp becomes pixels through the screen density, with the fraction cut off: density 2.0
        // gives 96 pixels, 1.5 gives 72.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        // The two rules combine; for the top button, CENTER_HORIZONTAL and ALIGN_PARENT_TOP put it
        // in the middle of the top edge.
        params.addRule(centerRule);
        params.addRule(edgeRule);
        addView(button, params);
        return button;
    }

    public OfficialPressButton getTopButton() {
        return mTop;
    }

    public OfficialPressButton getLeftButton() {
        return mLeft;
    }

    public OfficialPressButton getRightButton() {
        return mRight;
    }

    public OfficialPressButton getBottomButton() {
        return mBottom;
    }

    public void bindTopAction(List<OfficialButtonMapInfo> buttonMapInfoList, OfficialPressButton.OnOperateListener listener) {
        // Nothing is checked here; OfficialPressButton.bindAction gets the list and listener as
        // given.
        mTop.bindAction(buttonMapInfoList, listener);
    }

    public void bindLeftActions(List<OfficialButtonMapInfo> buttonMapInfoList, OfficialPressButton.OnOperateListener listener) {
        mLeft.bindAction(buttonMapInfoList, listener);
    }

    public void bindRightActions(List<OfficialButtonMapInfo> buttonMapInfoList, OfficialPressButton.OnOperateListener listener) {
        mRight.bindAction(buttonMapInfoList, listener);
    }

    public void bindBottomActions(List<OfficialButtonMapInfo> buttonMapInfoList, OfficialPressButton.OnOperateListener listener) {
        mBottom.bindAction(buttonMapInfoList, listener);
    }
}
