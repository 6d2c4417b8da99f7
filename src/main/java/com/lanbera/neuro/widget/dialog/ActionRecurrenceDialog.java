/*
 * Passes each of its three controls to the listener: the checkbox on every toggle, the confirm and
 * cancel buttons on click, each click followed by dismiss. With no listener set, the buttons only
 * dismiss.
 */
package com.lanbera.neuro.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFragment;

/**
 * Asks before the robot is moved to a stored pose. "Don't ask again" is reported as it is ticked;
 * either button closes the dialog after telling the listener.
 */
public class ActionRecurrenceDialog extends BaseDialogFragment {
    private ActionRecurrenceListener mListener;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.servo_dialog_recurrence, container, false);
        CheckBox cbNoPrompt = root.findViewById(R.id.cb_recurrence_no_prompt);
        // The state is reported on each change rather than read at confirm, so the listener also
        // hears of unticking.
        cbNoPrompt.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mListener != null) {
                mListener.onNoPromptStateChecked(this, isChecked);
            }
        });
        root.findViewById(R.id.tv_recurrence_confirm).setOnClickListener(v -> {
            if (mListener != null) {
                // The listener runs before dismiss, while the dialog is still showing.
                mListener.onRecurrenceClick(this);
            }
            dismiss();
        });
        root.findViewById(R.id.tv_recurrence_cancel).setOnClickListener(v -> {
            if (mListener != null) {
                // Same order as confirm: report first, then dismiss.
                mListener.onCancelClick(this);
            }
            dismiss();
        });
        return root;
    }

    public void setListener(ActionRecurrenceListener listener) {
        mListener = listener;
    }

    public interface ActionRecurrenceListener {
        void onRecurrenceClick(BaseDialogFragment dialog);

        /**
         * isRecord receives the checkbox's isChecked value.
         */
        void onNoPromptStateChecked(BaseDialogFragment dialog, boolean isRecord);

        void onCancelClick(BaseDialogFragment dialog);
    }
}
