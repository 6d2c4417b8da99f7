package com.lanbera.neuro.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbera.neuro.R;

/**
 * Shows a web page's alert or confirm message with confirm and cancel buttons. Each button tells
 * the listener first and then dismisses the dialog, so the page's result is settled before the
 * dismiss listener runs.
 */
public class WebViewAlertDialog extends BaseNoTitleDialogFragment2 {

    private AlertDialogListener mAlertDialogListener;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setConfirmClickListener(R.string.cr_confirm, v -> {
            if (mAlertDialogListener != null) {
                mAlertDialogListener.onConfirmClick(this);
            }
            dismiss();
        });
        setCancelClickListener(R.string.cr_cancel, v -> {
            if (mAlertDialogListener != null) {
                mAlertDialogListener.onCancelClick(this);
            }
            dismiss();
        });
        return super.initView(inflater, container, savedInstanceState);
    }

    public void setAlertDialogClickListener(AlertDialogListener alertDialogListener) {
        mAlertDialogListener = alertDialogListener;
    }

    public interface AlertDialogListener {
        void onConfirmClick(WebViewAlertDialog dialog);

        void onCancelClick(WebViewAlertDialog dialog);
    }
}
