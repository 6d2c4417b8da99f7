package com.lanbera.neuro.configuration.official.operate;

import com.lanbera.neuro.base.BaseView;

/**
 * The screen that OfficialCommonOperatePresenter drives.
 */
public interface OfficialCommonOperateView extends BaseView {
    void exitCommonOperateView();

    void preButtonCommandList();

    void stopExecuteAll();
}
