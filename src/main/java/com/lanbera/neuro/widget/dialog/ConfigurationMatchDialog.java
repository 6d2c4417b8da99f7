/*
 * Hands both button clicks to the listener and does nothing else with them: neither handler
 * dismisses, so closing the dialog is left to the listener or other callers.
 */
package com.lanbera.neuro.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFragment;

/**
 * Asks whether to match the configuration that the brain reported: "go match" or cancel.
 */
public class ConfigurationMatchDialog extends BaseDialogFragment {
    private ConfigurationMatchListener listener;

    public ConfigurationMatchDialog() {
        // Set in the constructor so the base class's flag is already false before any view is
        // built.
        outsideCancelAble = false;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_configuration_match, container, false);
        root.findViewById(R.id.tv_goto_match).setOnClickListener(v -> {
            if (listener != null) {
                // With no listener set, a click does nothing and the dialog stays open.
                listener.onGotoMatchClick(this);
            }
        });
        root.findViewById(R.id.tv_cancel_match).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelClick(this);
            }
        });
        return root;
    }

    public void setListener(ConfigurationMatchListener listener) {
        this.listener = listener;
    }

    public interface ConfigurationMatchListener {
        void onGotoMatchClick(BaseDialogFragment dialog);

        void onCancelClick(BaseDialogFragment dialog);
    }
}
