package com.lanbera.neuro.configuration.custom.operate;

import com.lanbera.neuro.R;

/**
 * Operation panel page 2: Eight click keys in two rows.
 */
public class OperationPanelTwoFragment extends BaseOperationPanelFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.operation_panel_two;
    }
}
