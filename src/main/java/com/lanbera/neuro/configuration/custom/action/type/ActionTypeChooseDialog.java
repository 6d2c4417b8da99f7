/*
 * Inflates four type tiles and a close button. Each tile only forwards the tap, together with this
 * dialog, to the matching listener method, and close dismisses. A tile tap does not dismiss the
 * dialog, so the listener decides whether it closes.
 */
package com.lanbera.neuro.configuration.custom.action.type;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFragment;

/**
 * Dialog form of the action-type chooser (servo, rotate, steering, pro), used from the
 * graphical-programming page; the listener decides what a tile does.
 */
public class ActionTypeChooseDialog extends BaseDialogFragment {
    /**
     * Must be set before any tile is tapped: the click lambdas read it at tap time and call it
     * without a null check.
     */
    private OnSelectListener onSelectListener;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_action_type_choose, container, false);
        // Passing this gives the listener the dialog itself, so it can dismiss it or open
        // something over it.
        root.findViewById(R.id.action_type_servo).setOnClickListener(v -> onSelectListener.onSelectServoAction(this));
        root.findViewById(R.id.action_type_rotate).setOnClickListener(v -> onSelectListener.onSelectRotateAction(this));
        root.findViewById(R.id.action_type_steering).setOnClickListener(v -> onSelectListener.onSelectSteeringAction(this));
        root.findViewById(R.id.action_type_pro).setOnClickListener(v -> onSelectListener.onSelectProAction(this));
        root.findViewById(R.id.action_type_close).setOnClickListener(v -> dismiss());
        return root;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelectServoAction(BaseDialogFragment dialogFragment);

        void onSelectRotateAction(BaseDialogFragment dialogFragment);

        void onSelectSteeringAction(BaseDialogFragment dialogFragment);

        void onSelectProAction(BaseDialogFragment dialogFragment);
    }
}
