/*
 * Serves the given panel fragments to a view pager by position; the list is kept by reference, not
 * copied.
 */
package com.lanbera.neuro.configuration.custom.operate;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages the operation panels in list order.
 */
public class OperationPanelPagerAdapter extends FragmentPagerAdapter {
    private final List<BaseOperationPanelFragment> mPanelList;

    public OperationPanelPagerAdapter(FragmentManager fm, List<BaseOperationPanelFragment> panelList) {
        // Only the visible page is resumed; the other pages stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mPanelList = panelList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the list's own instance; the pager asks for it only for pages it has not yet
        // added.
        return mPanelList.get(position);
    }

    @Override
    public int getCount() {
        return mPanelList.size();
    }
}
