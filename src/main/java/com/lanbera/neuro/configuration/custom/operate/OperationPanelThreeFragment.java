package com.lanbera.neuro.configuration.custom.operate;

import com.lanbera.neuro.R;

/**
 * Operation panel page 3: Two steering keys.
 */
public class OperationPanelThreeFragment extends BaseOperationPanelFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.operation_panel_three;
    }
}
