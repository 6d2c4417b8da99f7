package com.lanbera.neuro.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFragment;

/**
 * Tells the user that the brain cut the power of a short-circuited module; "I know" closes it.
 */
public class ShortCircuitProtectionDialog extends BaseDialogFragment {
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_short_circuit_protection, container, false);
        root.findViewById(R.id.tv_short_circuit_know).setOnClickListener(v -> dismiss());
        return root;
    }
}
