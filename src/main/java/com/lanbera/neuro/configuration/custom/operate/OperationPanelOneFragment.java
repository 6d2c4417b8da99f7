package com.lanbera.neuro.configuration.custom.operate;

import com.lanbera.neuro.R;

/**
 * Operation panel page 1: A steering key on the left and four click keys on the right.
 */
public class OperationPanelOneFragment extends BaseOperationPanelFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.operation_panel_one;
    }
}
