package com.lanbera.neuro.configuration.custom.operate;

import com.lanbera.neuro.R;

/**
 * Operation panel page 4: A steering key on the left and four press-and-hold keys on the right.
 */
public class OperationPanelFourFragment extends BaseOperationPanelFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.operation_panel_four;
    }
}
