/*
 * Inflates the face recognition hint layout and wires its confirm button to dismiss. No listener
 * is called and no value is returned.
 */
package com.lanbera.neuro.configuration.program.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFragment;
import com.lanbera.neuro.utils.ViewClickUtils;

/**
 * Tells the user how a face recognition block works; the only button closes it.
 */
public class VerifaceDialog extends BaseDialogFragment {

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.program_dialog_veriface, container, false);
        ViewClickUtils.setClick(view.findViewById(R.id.tv_program_confirm), v -> dismiss());
        return view;
    }
}
