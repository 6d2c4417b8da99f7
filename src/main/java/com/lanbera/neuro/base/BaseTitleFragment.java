/*
 * Adds a shared back button to title-bar fragments: when the root view holds a view with id
 * base_back, initView aligns it with the page margin and makes a tap pop the navigation back stack
 * found through that view.
 */
package com.lanbera.neuro.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.zyhang.damon.rxjava.RxMvpPresenter;

/**
 * fragment基类
 */
public abstract class BaseTitleFragment<P extends RxMvpPresenter> extends BaseFragment<P> {

    public ImageView baseBack;

    @Override
    public void initView(Bundle savedInstanceState) {
        if (mRootView != null) {
            baseBack = mRootView.findViewById(R.id.base_back);
            if (baseBack != null) {
                // The left margin is the activity's page margin minus the dp_5 dimension, which
                // puts the icon slightly left of the content edge.
                ViewLayoutUtils.setLeftMargen(baseBack, ViewLayoutUtils.getMargin(mActivity) - ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_5));
                ViewClickUtils.setClick(baseBack, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppDataManager.getInstance().getNavigation(baseBack).popBackStack();
                    }
                });
            }

        }
    }


}
