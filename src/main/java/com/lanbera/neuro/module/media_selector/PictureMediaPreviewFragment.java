/*
 * Shows the media preview layout with no setup of its own and pops the navigation back stack on
 * back press.
 */
package com.lanbera.neuro.module.media_selector;

import android.os.Bundle;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseFragment;
import com.lanbera.neuro.data.AppDataManager;

public class PictureMediaPreviewFragment extends BaseFragment {

    @Override
    public int setContentView() {
        return R.layout.fragment_picture_media_preview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }
    @Override
    public boolean onBackPressed() {
        // Uses getView, so the pop relies on the fragment's view still existing.
        AppDataManager.getInstance().getNavigation(getView()).popBackStack();
        return true;
    }
}
